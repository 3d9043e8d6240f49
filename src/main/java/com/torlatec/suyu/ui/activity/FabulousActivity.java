/*
 * Shows the works the user has liked by hosting a FabulousFragment in the shared base layout. The
 * title is "我点赞的作品", and the title text is reset to white on every resume.
 */
package com.torlatec.suyu.ui.activity;

import androidx.fragment.app.FragmentTransaction;

import com.torlatec.suyu.R;
import com.torlatec.suyu.ui.fragment.FabulousFragment;

public class FabulousActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.base_layout;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        // A recreated screen (e.g. after rotation) gets its fragment back from the fragment manager.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_baselayout) != null) {
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Runs only when the container is still empty, so a recreated screen keeps its one
        // restored fragment instead of gaining another.
        fragmentTransaction.add(R.id.fl_baselayout, FabulousFragment.getInstance());
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Run on every resume, so the white title colour is applied each time the screen returns.
        tv_basetitle.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public boolean isBottomVisibility() {
        return true;
    }

    @Override
    protected String setRightButton() {
        return null;
    }

    @Override
    protected String setTitle() {
        return "我点赞的作品";
    }

    @Override
    protected boolean setStatusBarColor() {
        return false;
    }
}
