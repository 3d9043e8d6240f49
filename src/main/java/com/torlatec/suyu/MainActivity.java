/*
 * Hosts a bottom tab bar and keeps one fragment at a time visible in the fl_main container. Tab
 * clicks, the start-up call in initView and the integer "tab" extra of a new intent all go through
 * showPagerDependButton. That method hides every fragment already created, adds the chosen tab's
 * fragment the first time or shows it on later visits, and then recolours the bar through
 * onTabData. Fragments are created lazily and cached in fields. onAttachFragment refills those
 * fields when fragments attach, so attached instances are reused instead of added twice. Pressing
 * back exits only on a second press within two seconds.
 */
package com.torlatec.suyu;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorverex.yashiji.common.Constants;
import com.dorverex.yashiji.common.util.ToastUtil;
import com.torlatec.suyu.ui.activity.BaseActivity;
import com.torlatec.suyu.ui.fragment.EventReportFragment;
import com.torlatec.suyu.ui.fragment.HomeFragment;
import com.torlatec.suyu.ui.fragment.LiveFragment;
import com.torlatec.suyu.ui.fragment.MyFragment;
import com.torlatec.suyu.ui.fragment.WoYaoBaoMingFragment;
import com.torlatec.suyu.utils.ColorUtils;
import com.torlatec.suyu.utils.SharedUtils;

public class MainActivity extends BaseActivity {

    private FragmentManager fragmentManager;

    /**
     * These cached tab fragments stay null until first shown or attached. liveFragment is assigned
     * only in onAttachFragment.
     */
    private HomeFragment homeFragment;
    private EventReportFragment eventReportFragment;
    private MyFragment myFragment;
    private LiveFragment liveFragment;
    private WoYaoBaoMingFragment woYaoBaoMingFragment;
    private LinearLayout ll_main_home;
    private LinearLayout ll_main_eventReport;
    private LinearLayout ll_main_zhibo;
    private LinearLayout ll_main_my;
    private LinearLayout ll_main_woyaobaoming;

    private ImageView iv_main_home;
    private ImageView iv_main_eventReport;
    private ImageView iv_main_zhibo;
    private ImageView iv_main_my;

    private TextView tv_main_home;
    private TextView tv_main_eventReport;
    private TextView tv_main_zhibo;
    private TextView tv_main_my;

    /**
     * Index of the highlighted tab, passed to onTabData: 0 for home, 1 for event report, 2 for my,
     * and 4 for ll_main_woyaobaoming.
     */
    private int position;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so
     * the first press always shows the hint.
     */
    private long mExitTime;
    /**
     * Last value read from a new intent's "tab" extra.
     */
    private int tab = 0;

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected String setRightButton() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean setStatusBarColor() {
        return false;
    }

    @Override
    protected void initPresenter() {

    }

    /**
     * Every click that reaches this activity is routed by view id after the base class has handled
     * it.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        showPagerDependButton(view.getId());
    }

    @Override
    protected void initView() {
        // This must be set before the showPagerDependButton call at the end of initView, because
        // that method begins a transaction on it.
        fragmentManager = getSupportFragmentManager();
        ll_main_woyaobaoming = findViewById(R.id.ll_main_woyaobaoming);
        iv_main_zhibo = findViewById(R.id.iv_main_zhibo);
        ll_main_zhibo = findViewById(R.id.ll_main_zhibo);
        tv_main_zhibo = findViewById(R.id.tv_main_zhibo);

        iv_main_eventReport = findViewById(R.id.iv_main_eventReport);
        iv_main_home = findViewById(R.id.iv_main_home);
        iv_main_my = findViewById(R.id.iv_main_my);

        ll_main_eventReport = findViewById(R.id.ll_main_eventReport);
        ll_main_home = findViewById(R.id.ll_main_home);
        ll_main_my = findViewById(R.id.ll_main_my);

        tv_main_eventReport = findViewById(R.id.tv_main_eventReport);
        tv_main_home = findViewById(R.id.tv_main_home);
        tv_main_my = findViewById(R.id.tv_main_my);

        ll_main_eventReport.setOnClickListener(this);
        ll_main_home.setOnClickListener(this);
        ll_main_my.setOnClickListener(this);
        ll_main_woyaobaoming.setOnClickListener(this);
        ll_main_zhibo.setOnClickListener(this);
        // Copies the stored authorization into the shared Constants field before any tab fragment
        // is created.
        Constants.authorization = SharedUtils.getAuthorization();
        // The start-up page is home, which is created and added with position 0.
        showPagerDependButton(R.id.ll_main_home);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra falls back to 0, the home tab. Tab numbers differ from position numbers:
        // tab 2 gives position 4 and tab 4 gives position 2. Tab 1 only shows the toast, and
        // values outside 0 to 4 change nothing.
        tab = intent.getIntExtra("tab", 0);
        switch (tab) {
            case 0:
                showPagerDependButton(R.id.ll_main_home);
                break;
            case 1:
                showPagerDependButton(R.id.ll_main_zhibo);
                break;
            case 2:
                showPagerDependButton(R.id.ll_main_woyaobaoming);
                break;
            case 3:
                showPagerDependButton(R.id.ll_main_eventReport);
                break;
            case 4:
                showPagerDependButton(R.id.ll_main_my);
                break;
        }
    }

    /**
     * Switches the visible page for the clicked tab id and records its position. The ll_main_zhibo
     * id returns right after its toast and never commits, so the hides queued on the transaction
     * are dropped and the current page stays visible.
     */
    public void showPagerDependButton(int id) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding first means that only the chosen fragment is visible once the transaction is
        // committed.
        hideFragment(transaction);
        switch (id) {
            case R.id.ll_main_eventReport:
                // On the first visit the fragment is created with getInstance and added to
                // fl_main. Later visits only show the same instance, so its state is kept.
                if (eventReportFragment == null) {
                    eventReportFragment = EventReportFragment.getInstance();
                    transaction.add(R.id.fl_main, eventReportFragment);
                } else {
                    transaction.show(eventReportFragment);
                }
                position = 1;
                break;
            case R.id.ll_main_home:
                if (homeFragment == null) {
                    homeFragment = HomeFragment.getInstance();
                    transaction.add(R.id.fl_main, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                position = 0;
                break;
            case R.id.ll_main_my:
                if (myFragment == null) {
                    myFragment = MyFragment.getInstance();
                    transaction.add(R.id.fl_main, myFragment);
                } else {
                    transaction.show(myFragment);
                }
                position = 2;
                break;
            case R.id.ll_main_woyaobaoming:
                if (woYaoBaoMingFragment == null) {
                    woYaoBaoMingFragment = WoYaoBaoMingFragment.getInstance();
                    transaction.add(R.id.fl_main, woYaoBaoMingFragment);
                } else {
                    transaction.show(woYaoBaoMingFragment);
                }
                position = 4;
                break;
            case R.id.ll_main_zhibo:
                ToastUtil.showCenterToast(this, "亲，本功能只对评委老师评选时进行直播，参赛选手只有前100名方可开通直播...");
                return;
        }
        // commitAllowingStateLoss lets the switch go ahead even after the activity's state has
        // been saved, but that change may then be lost when the state is restored.
        transaction.commitAllowingStateLoss();
        //designate the item selected
        onTabData(position);
        // MyFragment is asked to reload user info every time the my tab is selected, including the
        // call that first creates it.
        if (myFragment != null && position == 2) {
            myFragment.userInfo();
        }
    }


    /**
     * All four icons and labels are first reset to the unselected look in color333, then the tab
     * for position is highlighted in colorE60. Any position other than 0 to 3 leaves every tab
     * unselected.
     */
    private void onTabData(int position) {
        tv_main_zhibo.setTextColor(ColorUtils.getTextColor(this, R.color.color333));
        tv_main_eventReport.setTextColor(ColorUtils.getTextColor(this, R.color.color333));
        tv_main_my.setTextColor(ColorUtils.getTextColor(this, R.color.color333));
        tv_main_home.setTextColor(ColorUtils.getTextColor(this, R.color.color333));
        iv_main_zhibo.setImageResource(R.mipmap.tab_zhibo_unselected);
        iv_main_my.setImageResource(R.mipmap.tab_my_unselected);
        iv_main_home.setImageResource(R.mipmap.tab_home_unselected);
        iv_main_eventReport.setImageResource(R.mipmap.tab_quanzi_unselected);
        switch (position) {
            case 0:
                iv_main_home.setImageResource(R.mipmap.tab_home_selected);
                tv_main_home.setTextColor(ColorUtils.getTextColor(this, R.color.colorE60));
                break;
            case 1:
                iv_main_eventReport.setImageResource(R.mipmap.tab_quanzi_selected);
                tv_main_eventReport.setTextColor(ColorUtils.getTextColor(this, R.color.colorE60));
                break;
            case 2:
                iv_main_my.setImageResource(R.mipmap.tab_my_selected);
                tv_main_my.setTextColor(ColorUtils.getTextColor(this, R.color.colorE60));
                break;
            case 3:
                iv_main_zhibo.setImageResource(R.mipmap.tab_zhibo_selected);
                tv_main_zhibo.setTextColor(ColorUtils.getTextColor(this, R.color.colorE60));
                break;
        }
    }

    /**
     * Only fragments that have been created are hidden. The null checks skip tabs that were never
     * opened.
     */
    void hideFragment(FragmentTransaction transaction) {
        if (null != homeFragment) {
            transaction.hide(homeFragment);
        }

        if (null != eventReportFragment) {
            transaction.hide(eventReportFragment);
        }

        if (null != myFragment) {
            transaction.hide(myFragment);
        }
        if (null != liveFragment) {
            transaction.hide(liveFragment);
        }
        if (null != woYaoBaoMingFragment) {
            transaction.hide(woYaoBaoMingFragment);
        }

    }

    /**
     * Runs as fragments attach, including ones the FragmentManager brings back after recreation.
     * Filling an empty field here lets showPagerDependButton show that instance instead of adding
     * a second copy. Fields that are already set are kept.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        if (homeFragment == null && fragment instanceof HomeFragment) {
            homeFragment = (HomeFragment) fragment;
        }
        if (eventReportFragment == null && fragment instanceof EventReportFragment) {
            eventReportFragment = (EventReportFragment) fragment;
        }

        if (myFragment == null && fragment instanceof MyFragment) {
            myFragment = (MyFragment) fragment;
        }

        if (liveFragment == null && fragment instanceof LiveFragment) {
            liveFragment = (LiveFragment) fragment;
        }
        if (woYaoBaoMingFragment == null && fragment instanceof WoYaoBaoMingFragment) {
            woYaoBaoMingFragment = (WoYaoBaoMingFragment) fragment;
        }
    }

    // 点击两次返回按钮,退出app
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press counts. Key repeats and every other key return
        // false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK //监控/拦截/屏蔽返回键
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            // For example, presses at 10,000 ms and 11,500 ms are 1,500 ms apart, so the second
            // press exits. A gap of exactly 2,000 ms also exits, since the test is strictly
            // greater. A gap of 2,500 ms only shows the hint again and restarts the window.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                mExitTime = System.currentTimeMillis();
                ToastUtil.showToast(this, "再按一次退出应用程序");
            } else {
                ToastUtil.cancelAll();
                removeALLActivity();//退出程序
            }
            // Back is consumed in both branches, so this method never lets the system finish the
            // activity on a back press.
            return true;
        }
        return false;
    }

}
