/*
 * Shows the user's scored-works list by placing a new MyScoringWorkFragment into the shared
 * base_layout container when the view is built, under the title "我的打分作品". There is no right-hand
 * button and no presenter setup. The add is committed with commitAllowingStateLoss, so it does not
 * throw if the activity's state has already been saved, though the add may then be lost.
 */
package com.torlatec.suyu.ui.activity;

import androidx.fragment.app.FragmentTransaction;

import com.torlatec.suyu.R;
import com.torlatec.suyu.ui.fragment.MyScoringWorkFragment;

/**
 * 描述：我的打分作品界面
 */
public class MyScoringWorkActivity extends BaseActivity {

    @Override
    protected void initView() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_baselayout, MyScoringWorkFragment.getInstance());
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_layout;
    }

    @Override
    protected String setTitle() {
        return "我的打分作品";
    }

    @Override
    protected String setRightButton() {
        return null;
    }

    @Override
    protected boolean setStatusBarColor() {
        return false;
    }

    @Override
    protected void initPresenter() {

    }
}
