/*
 * Builds its tabs from the server: dictList fetches the match list, and on success setAdapter
 * creates one tab per match. Each tab is titled with the match name and holds a
 * JinRiPaiMingCateFragment for that match's id. Until that response arrives, and after a failure
 * or error, no adapter is set and the pager stays empty.
 */
package com.torlatec.suyu.ui.activity;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.dorverex.yashiji.common.util.ControllerUtils;
import com.torlatec.suyu.R;
import com.torlatec.suyu.adapter.BaseTabAdapter;
import com.torlatec.suyu.bean.HomeMatchBean;
import com.torlatec.suyu.network.NetObserver;
import com.torlatec.suyu.ui.fragment.JinRiPaiMingCateFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日排名
 */

public class JinRiPaiMingActivity extends BaseActivity {
    private SlidingTabLayout stl_home;
    private ViewPager vp_home;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> strings = new ArrayList<>();
    private BaseTabAdapter adapter;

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
        stl_home = findViewById(R.id.stl_home);
        dictList();
    }

    private void dictList() {
        ControllerUtils.getHomeControllerInstance().dictList(new NetObserver<HomeMatchBean>(HomeMatchBean.class) {
            @Override
            protected void onSuccess(HomeMatchBean bean) {
                setAdapter(bean.getMatchLists());
            }

            @Override
            protected void onFail(String code, String message) {

            }

            @Override
            protected void onError(String error) {

            }
        });
    }

    private void setAdapter(List<HomeMatchBean.MatchListBean> list) {
        // Appends to the fields without clearing them, so the fragment and the title at index i
        // come from the same match. With three matches the pager gets three tabs in server order.
        for (HomeMatchBean.MatchListBean listBean : list) {
            strings.add(listBean.getMatchName());
            fragments.add(JinRiPaiMingCateFragment.getInstance(listBean.getId()));
        }
        // A new adapter is made and handed the filled lists. The tab strip is bound to the pager
        // only after the pager has its adapter.
        adapter = new BaseTabAdapter(getSupportFragmentManager());
        adapter.setData(fragments, strings);
        vp_home.setAdapter(adapter);
        stl_home.setViewPager(vp_home);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the title text to white each time the screen resumes.
        tv_basetitle.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected String setTitle() {
        return "今日排名";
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
}
