/*
 * Builds a tabbed pager of match sign-up pages. initView sets up the title bar and asks the server
 * for the match list. setAdapter then turns each entry into one tab title and one
 * WoYaoBaoMingCateFragment for that match's id. The page is marked loaded before the request, and
 * a failed request leaves the pager empty with no retry.
 */
package com.torlatec.suyu.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

public class WoYaoBaoMingFragment extends BaseDataFragment {


    private ViewPager vp_home;
    private SlidingTabLayout stl_home;
    private BaseTabAdapter adapter;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> strings = new ArrayList<>();
    private ImageView iv_base_back;
    private TextView tv_basetitle;

    public static WoYaoBaoMingFragment getInstance() {
        return new WoYaoBaoMingFragment();
    }
    @Override
    public int getLayoutId() {
        return R.layout.woyaobaoming_fragment;
    }

    @Override
    public void initView() {
        // Called before the request, so the base class leaves its loading state at once; onSuccess
        // calls it again.
        onFirstLoadSuccess();
        vp_home = bindView(R.id.vp_home);
        stl_home = bindView(R.id.stl_home);
        iv_base_back = bindView(R.id.iv_base_back);
        tv_basetitle = bindView(R.id.tv_basetitle);
        iv_base_back.setVisibility(View.GONE);
        tv_basetitle.setText("我要报名");
        tv_basetitle.setTextColor(getResources().getColor(R.color.white));
        dictList();
    }

    @Override
    protected boolean onClickImageReload() {
        return false;
    }

    @Override
    protected void onReloadData(int status) {

    }
    private void dictList() {
        ControllerUtils.getHomeControllerInstance().dictList(new NetObserver<HomeMatchBean>(HomeMatchBean.class){
            @Override
            protected void onSuccess(HomeMatchBean bean) {
                onFirstLoadSuccess();
                setAdapter(bean.getMatchLists());
            }

            @Override
            protected void onError(String msg) {

            }

            @Override
            protected void onFail(String errCode, String errMsg) {

            }
        });

    }
    private void setAdapter(List<HomeMatchBean.MatchListBean> matchLists) {
        // Titles and pages are added in the same order, so tab i shows the match at list position
        // i; both lists are appended to, not cleared first.
        for (HomeMatchBean.MatchListBean bean : matchLists){
            strings.add(bean.getMatchName());
            fragments.add(WoYaoBaoMingCateFragment.getInstance(bean.getId()));
        }
        // The child fragment manager nests the match pages in this fragment rather than in the
        // activity.
        adapter = new BaseTabAdapter(getChildFragmentManager());
        adapter.setData(fragments,strings);
        vp_home.setAdapter(adapter);
        // Bound after the adapter is set, so the tab strip reads its titles from that adapter.
        stl_home.setViewPager(vp_home);
    }
}
