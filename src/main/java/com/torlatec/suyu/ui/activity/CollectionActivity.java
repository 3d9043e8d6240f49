/*
 * Shows the user's collected works by hosting a CollectionFragment in the shared base layout. The
 * title is "我收藏的作品", and the title text turns white on each resume.
 */
package com.torlatec.suyu.ui.activity;

import androidx.fragment.app.FragmentTransaction;

import com.torlatec.suyu.R;
import com.torlatec.suyu.ui.fragment.CollectionFragment;

public class CollectionActivity extends BaseActivity {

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
        // The fragment is added only on a fresh start; a recreated screen returns early above, so
        // this never adds a second copy.
        fragmentTransaction.add(R.id.fl_baselayout, CollectionFragment.getInstance());
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume rather than once, so the white title colour is applied again each
        // time the screen returns to the front.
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
        return "我收藏的作品";
    }

    @Override
    protected boolean setStatusBarColor() {
        return false;
    }
}
