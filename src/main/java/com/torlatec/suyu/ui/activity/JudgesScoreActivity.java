/*
 * Shows the judges' scoring screen by adding one JudgesScoreFragment to the base layout's
 * container in initView, committed with commitAllowingStateLoss, under the fixed title 评委评分.
 * setRightButton returns null and setStatusBarColor returns false.
 */
package com.torlatec.suyu.ui.activity;

import androidx.fragment.app.FragmentTransaction;

import com.torlatec.suyu.R;
import com.torlatec.suyu.ui.fragment.JudgesScoreFragment;

/**
 * 评委评分
 */

public class JudgesScoreActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.base_layout;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_baselayout, JudgesScoreFragment.getInstance());
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected String setTitle() {
        return "评委评分";
    }

    @Override
    protected String setRightButton() {
        return null;
    }

    @Override
    protected boolean setStatusBarColor() {
        return false;
    }

}
