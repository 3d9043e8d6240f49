/*
 * Shows four fixed tabs in a ViewPager bound to a SlidingTabLayout, each tab a HuaXuFragment with
 * category 1 to 4. At start dictList fetches the match list into matchListBeans. Reselecting the
 * current tab opens a filter popup built from that list. Picking a match there posts a
 * MatchIdEvent on the default EventBus rather than calling a fragment directly. The filter icon is
 * made visible and shifted right by about a quarter of the screen width.
 */
package com.torlatec.suyu.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dorverex.yashiji.common.util.ControllerUtils;
import com.dorverex.yashiji.common.util.ScreenPxdpUtils;
import com.torlatec.suyu.R;
import com.torlatec.suyu.adapter.BaseTabAdapter;
import com.torlatec.suyu.bean.HomeMatchBean;
import com.torlatec.suyu.dialog.HuaXuDialog;
import com.torlatec.suyu.event.MatchIdEvent;
import com.torlatec.suyu.network.NetObserver;
import com.torlatec.suyu.ui.fragment.HuaXuFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 花絮
 */

public class HuaXuActivity extends BaseActivity {
    private SlidingTabLayout stl_home;
    private ViewPager vp_home;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> strings = new ArrayList<>();
    private BaseTabAdapter adapter;
    private ImageView iv_shaixuan;
    private HuaXuDialog dialog;
    /**
     * Filled in place by dictList with clear and addAll, so the list object handed to the popup is
     * always this same field.
     */
    private List<HomeMatchBean.MatchListBean> matchListBeans = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_district;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        vp_home = findViewById(R.id.vp_home);
        iv_shaixuan = findViewById(R.id.iv_shaixuan);
        stl_home = findViewById(R.id.stl_home);

        // Titles and fragments are added in the same order, so the title at index i labels the
        // fragment created with category i + 1.
        strings.add("参赛花絮");
        strings.add("选手采访");
        strings.add("八卦娱乐");
        strings.add("明星互动");

        fragments.add(HuaXuFragment.getInstance(1));
        fragments.add(HuaXuFragment.getInstance(2));
        fragments.add(HuaXuFragment.getInstance(3));
        fragments.add(HuaXuFragment.getInstance(4));
        adapter = new BaseTabAdapter(getSupportFragmentManager());

        adapter.setData(fragments, strings);
        vp_home.setAdapter(adapter);
        stl_home.setViewPager(vp_home);
        iv_shaixuan.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_shaixuan.getLayoutParams();
        // The left margin is a quarter of the screen width minus 30. On a screen 1080 wide that is
        // 270 - 30 = 240.
        params.setMargins(ScreenPxdpUtils.getScreenWidth(this) / 4 - 30, 0, 0, 0);
        stl_home.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {

            }

            @Override
            public void onTabReselect(int i) {
                // The popup is created on the first reselect and reused after that. If dictList
                // has not returned yet, it is built over the still-empty list.
                if (dialog == null) {
                    dialog = new HuaXuDialog(HuaXuActivity.this, matchListBeans,
                            matchId -> EventBus.getDefault().post(new MatchIdEvent(matchId)));
                }
                // The popup is anchored to the tab strip.
                dialog.showPopupWindow(stl_home);
            }
        });
        dictList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the title text to white on every resume, after the base class has run its own
        // onResume.
        tv_basetitle.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected String setTitle() {
        return "花絮";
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
    public boolean isBottomVisibility() {
        return true;
    }

    private void dictList() {

        ControllerUtils.getHomeControllerInstance().dictList(new NetObserver<HomeMatchBean>(HomeMatchBean.class) {
            @Override
            protected void onSuccess(HomeMatchBean bean) {
                hideLoadingText();
                matchListBeans.clear();
                // Clear followed by addAll replaces the old contents, so a repeated response would
                // not leave duplicate entries.
                matchListBeans.addAll(bean.getMatchLists());
            }

            @Override
            protected void onFail(String code, String message) {
                hideLoadingText();
            }

            @Override
            protected void onError(String error) {
                hideLoadingText();
            }
        });
    }
}
