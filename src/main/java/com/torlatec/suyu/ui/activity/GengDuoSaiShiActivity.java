/*
 * Hosts one GengDuoSaiShiFragment in the base layout's container, built from the integer "matchId"
 * intent extra (0 when absent). The screen title comes from the "title" intent extra, and
 * isBottomVisibility reports true.
 */
package com.torlatec.suyu.ui.activity;

import androidx.fragment.app.FragmentTransaction;

import com.torlatec.suyu.R;
import com.torlatec.suyu.ui.fragment.GengDuoSaiShiFragment;

/**
 * 更多赛事
 */

public class GengDuoSaiShiActivity extends BaseActivity {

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
        transaction.add(R.id.fl_baselayout,GengDuoSaiShiFragment.getInstance(getIntent().getIntExtra("matchId",0)));
        // commitAllowingStateLoss lets the add go through even if the activity state has already
        // been saved.
        transaction.commitAllowingStateLoss();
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
    protected String setTitle() {
        return getIntent().getStringExtra("title");
    }

    @Override
    public boolean isBottomVisibility() {
        return true;
    }
}
