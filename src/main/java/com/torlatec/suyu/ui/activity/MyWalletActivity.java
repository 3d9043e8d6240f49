/*
 * Hosts the wallet screen by adding a MyWalletFragment to the base_layout container in initView,
 * with the title "我的钱包". It also recolours the title text on every resume.
 */
package com.torlatec.suyu.ui.activity;

import androidx.fragment.app.FragmentTransaction;

import com.torlatec.suyu.R;
import com.torlatec.suyu.ui.fragment.MyWalletFragment;

/**
 * 描述：我的钱包界面
 */
public class MyWalletActivity extends BaseActivity {

    @Override
    protected void initView() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_baselayout, MyWalletFragment.getInstance());
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_layout;
    }

    @Override
    protected String setTitle() {
        return "我的钱包";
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

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so the base title view is white whenever the
        // screen returns to the foreground.
        tv_basetitle.setTextColor(getResources().getColor(R.color.white));
    }
}
