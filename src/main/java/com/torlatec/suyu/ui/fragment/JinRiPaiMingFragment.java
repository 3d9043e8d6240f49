/*
 * Builds a tab bar of matches. dictList fetches the match list, and on success setAdapter makes
 * one tab for each match, titled with the match name, whose page is a JinRiPaiMingCateFragment for
 * that match id. The pages sit in a ViewPager, and SlidingTabLayout draws the tabs from it. On
 * failure the base failed page is shown, and reloading calls dictList again.
 */
package com.torlatec.suyu.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.dorverex.yashiji.common.base.BaseDataFragment;
import com.dorverex.yashiji.common.util.ControllerUtils;
import com.torlatec.suyu.R;
import com.torlatec.suyu.adapter.BaseTabAdapter;
import com.torlatec.suyu.bean.HomeMatchBean;
import com.torlatec.suyu.network.NetObserver;

import java.util.ArrayList;
import java.util.List;

public class JinRiPaiMingFragment extends BaseDataFragment {
    private ViewPager vp_home;
    private SlidingTabLayout stl_home;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> strings = new ArrayList<>();
    private BaseTabAdapter adapter;

    public static JinRiPaiMingFragment getInstance() {
        return new JinRiPaiMingFragment();
    }

    @Override
    protected void onReloadData(int currStatus) {
        // Reload only fetches the match list again. The tabs are rebuilt in setAdapter.
        dictList();
    }

    @Override
    public void initView() {
        vp_home = bindView(R.id.vp_home);
        stl_home = bindView(R.id.stl_home);
        // Tabs are built only when dictList succeeds. onFail and onError show the failed page,
        // whose tap loads the tabs again.
        dictList();
    }

    private void dictList() {
        ControllerUtils.getHomeControllerInstance().dictList(new NetObserver<HomeMatchBean>(HomeMatchBean.class) {
            @Override
            protected void onSuccess(HomeMatchBean homeMatchBean) {
                onFirstLoadSuccess();
                setAdapter(homeMatchBean.getMatchLists());
            }

            @Override
            protected void onFail(String errorCode, String errorMsg) {
                // A failure shows the server's message with the no-data icon. An error shows a
                // blank message with the no-network icon.
                onFirstLoadDataFailed(errorMsg, R.drawable.icon_no_data);
            }

            @Override
            protected void onError(String message) {
                onFirstLoadDataFailed("", R.drawable.icon_no_network);
            }
        });
    }

    private void setAdapter(List<HomeMatchBean.MatchListBean> matchLists) {
        // Titles and pages are added in the same order, so strings[i] labels fragments[i]. Both
        // lists are cleared first, so a recreated view does not repeat the tabs.
        strings.clear();
        fragments.clear();
        // An empty match list gives a pager with no tabs, and this still counts as a successful
        // load.
        for (HomeMatchBean.MatchListBean bean : matchLists) {
            strings.add(bean.getMatchName());
            fragments.add(JinRiPaiMingCateFragment.getInstance(bean.getId()));
        }
        // A fresh adapter is made on each success. It uses the child fragment manager, so the
        // pages belong to this fragment.
        adapter = new BaseTabAdapter(getChildFragmentManager());
        adapter.setData(fragments, strings);
        vp_home.setAdapter(adapter);
        // The tab layout reads its tabs from the pager's adapter, so the adapter is set first.
        stl_home.setViewPager(vp_home);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_district;
    }

    @Override
    protected boolean onClickImageReload() {
        return true;
    }
}
