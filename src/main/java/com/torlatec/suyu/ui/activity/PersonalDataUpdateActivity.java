/*
 * Hosts the profile-editing screen by adding a PersonalDataUpdateFragment to the base_layout
 * container in initView. It keeps a reference to that fragment so it can pass every activity
 * result to it directly. The fragment must be created in initView before any result arrives,
 * because onActivityResult dereferences the field.
 */
package com.torlatec.suyu.ui.activity;

import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import com.torlatec.suyu.R;
import com.torlatec.suyu.ui.fragment.PersonalDataUpdateFragment;

/**
 * 描述：个人资料修改界面
 */
public class PersonalDataUpdateActivity extends BaseActivity {

    /**
     * Set in initView; read in onActivityResult to forward results to the fragment.
     */
    private PersonalDataUpdateFragment personalDataUpdateFragment;

    @Override
    protected void initView() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        personalDataUpdateFragment = PersonalDataUpdateFragment.getInstance();
        transaction.add(R.id.fl_baselayout, personalDataUpdateFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the request code, result code and intent to the fragment unchanged, so the
        // fragment can handle results from activities started for this screen.
        personalDataUpdateFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_layout;
    }

    @Override
    protected String setTitle() {
        return "个人资料修改";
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
