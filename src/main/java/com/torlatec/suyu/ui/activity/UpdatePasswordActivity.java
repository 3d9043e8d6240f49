/*
 * Hosts the password change screen. initView adds the UpdatePasswordFragment to the fl_baselayout
 * container of the shared base layout, and setTitle supplies the page title.
 */
package com.torlatec.suyu.ui.activity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torlatec.suyu.R;
import com.torlatec.suyu.ui.fragment.UpdatePasswordFragment;

public class UpdatePasswordActivity extends BaseActivity {


    @Override
    protected void initView() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.fl_baselayout, UpdatePasswordFragment.getInstance());
        // Commits even if the activity state has already been saved, so the fragment is added
        // without throwing in that case.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {

        return R.layout.base_layout;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected boolean setStatusBarColor() {
        return false;
    }

    @Override
    protected String setTitle() {
        return "密码修改";
    }

    @Override
    protected String setRightButton() {
        return null;
    }

}
