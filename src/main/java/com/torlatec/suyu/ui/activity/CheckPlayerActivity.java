/*
 * Container screen that adds a CheckPlayerFragment into fl_baselayout during initView. Its other
 * base-class hooks give no title, no right button and false for setStatusBarColor, and onClick
 * only defers to the base class.
 */
package com.torlatec.suyu.ui.activity;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torlatec.suyu.R;
import com.torlatec.suyu.ui.fragment.CheckPlayerFragment;

public class CheckPlayerActivity extends BaseActivity{
    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_player;
    }

    @Override
    protected void initView() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fl_baselayout, CheckPlayerFragment.getInstance());
        // Committing this way allows state loss, so the add is not rejected if state was already
        // saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected boolean setStatusBarColor() {
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected String setRightButton() {
        return null;
    }
}
