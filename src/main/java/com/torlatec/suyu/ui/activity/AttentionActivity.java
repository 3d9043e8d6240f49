/*
 * Screen that shows an AttentionFragment in fl_baselayout and uses four text views as shortcuts to
 * other screens. initView binds the views, makes the activity their click listener and adds the
 * fragment in one transaction. onClick sends each view to an ActivityUtils launcher when
 * clickTime() allows it. The title comes from the launching intent's nickName extra, and onResume
 * turns the inherited title view white.
 */
package com.torlatec.suyu.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torlatec.suyu.R;
import com.torlatec.suyu.ui.fragment.AttentionFragment;
import com.torlatec.suyu.utils.ActivityUtils;

public class AttentionActivity extends BaseActivity{
    private TextView tv_attention_huaxu;
    private TextView tv_attention_tuijian;
    private TextView tv_attention_guanzhu;
    private TextView tv_attention_jinripaiming;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_attention;
    }

    @Override
    protected void initView() {
        tv_attention_huaxu = findViewById(R.id.tv_attention_huaxu);
        tv_attention_tuijian = findViewById(R.id.tv_attention_tuijian);
        tv_attention_guanzhu = findViewById(R.id.tv_attention_guanzhu);
        tv_attention_jinripaiming = findViewById(R.id.tv_attention_jinripaiming);

        // Every tap on these four views lands in onClick below, which needs a case for each id.
        tv_attention_jinripaiming.setOnClickListener(this);
        tv_attention_guanzhu.setOnClickListener(this);
        tv_attention_tuijian.setOnClickListener(this);
        tv_attention_huaxu.setOnClickListener(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fl_baselayout,AttentionFragment.getInstance());
        // The add still goes ahead after state has been saved, but it can be lost if the activity
        // is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected boolean setStatusBarColor() {
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The switch runs only when clickTime() returns true; otherwise the tap is ignored after
        // the base handler.
        if (clickTime()) {
            switch (v.getId()) {
                case R.id.tv_attention_tuijian:
                    ActivityUtils.startDistrictActivity(this, 2);
                    break;
                case R.id.tv_attention_guanzhu:
                    ActivityUtils.startDistrictActivity(this, 1);
                    break;
                case R.id.tv_attention_jinripaiming:
                    ActivityUtils.startJinRiPaiMingActivity(this);
                    break;
                case R.id.tv_attention_huaxu:
                    ActivityUtils.startHuaxuActivity(this);
                    break;
            }
        }
    }

    @Override
    protected String setRightButton() {
        return null;
    }

    @Override
    public boolean isBottomVisibility() {
        return true;
    }

    @Override
    protected String setTitle() {
        // This is null when the intent has no nickName extra.
        return getIntent().getStringExtra("nickName");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just once in initView.
        tv_basetitle.setTextColor(getResources().getColor(R.color.white));
    }
}
