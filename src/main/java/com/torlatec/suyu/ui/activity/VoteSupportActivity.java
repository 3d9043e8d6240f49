/*
 * Hosts the vote support screen by adding a VoteSupportFragment to the fl_baselayout container of
 * the base layout. The activity keeps the fragment so that results of activities launched from the
 * screen reach it through onActivityResult.
 */
package com.torlatec.suyu.ui.activity;

import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torlatec.suyu.R;
import com.torlatec.suyu.ui.fragment.VoteSupportFragment;

public class VoteSupportActivity extends BaseActivity {


    /**
     * Assigned in initView. onActivityResult dereferences it, so a result arriving before initView
     * would find it null.
     */
    VoteSupportFragment voteSupportFragment;

    @Override
    protected void initView() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        voteSupportFragment = VoteSupportFragment.getInstance();
        ft.add(R.id.fl_baselayout, voteSupportFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the request code, result code and data unchanged to the hosted fragment.
        voteSupportFragment.onActivityResult(requestCode, resultCode, data);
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
        return "投票支持";
    }

    @Override
    protected String setRightButton() {
        return null;
    }
}
