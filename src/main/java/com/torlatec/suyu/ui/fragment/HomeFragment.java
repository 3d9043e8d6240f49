/*
 * Builds the home screen: a list whose header holds a banner carousel and four entry rows,
 * followed by pages of matches. initView inflates the header, hands it to initRecyclerView, wires
 * up clicks and paging, then sends the banner request and the first match-list request side by
 * side. The banner reply fills bannersBean and listPath in the same order, so a tap at a given
 * position opens that banner's link. Match pages flow from getMatchList into setAdapter, which
 * replaces or extends matchListBeans depending on pageNum, and onReloadData repeats both requests.
 */
package com.torlatec.suyu.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dorverex.yashiji.common.base.BaseDataFragment;
import com.dorverex.yashiji.common.util.ControllerUtils;
import com.torlatec.suyu.MainActivity;
import com.torlatec.suyu.R;
import com.torlatec.suyu.adapter.HomeMatchAdapter;
import com.torlatec.suyu.bean.HomeBannerBean;
import com.torlatec.suyu.bean.HomeMatchBean;
import com.torlatec.suyu.dialog.UserAgreementDialog;
import com.torlatec.suyu.network.NetObserver;
import com.torlatec.suyu.ui.activity.SearchActivity;
import com.torlatec.suyu.utils.ActivityUtils;
import com.torlatec.suyu.utils.RoundImageLoader;
import com.torlatec.suyu.utils.SharedUtils;
import com.torlatec.suyu.view.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseDataFragment implements XRecyclerView.LoadingListener {

    private LinearLayout ll_home_huaxu,ll_home_tuijian,ll_home_guanzhu,ll_home_jinripaiming,ll_home_search;
    private Banner banner;

    private int pageNum = 1;

    private View view ;
    private XRecyclerView xRecyclerView;
    private HomeMatchAdapter adapter;
    private List<HomeMatchBean.MatchListBean> matchListBeans = new ArrayList<>();
    private List<HomeBannerBean.BannersBean> bannersBean = new ArrayList<>();
    private List<String> listPath = new ArrayList<>();

    public static HomeFragment getInstance(){
        return new HomeFragment();
    }

    @Override
    public void initView() {
        xRecyclerView = bindView(R.id.xRecyclerview);
        ll_home_search = bindView(R.id.ll_home_search);
        // The header is inflated with a null parent and handed to initRecyclerView. Its entry rows
        // and banner are looked up in this local view, while the search row comes from the
        // fragment layout through bindView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_headerlayout,null);
        initRecyclerView(xRecyclerView,true,true, view);
        ll_home_huaxu = view.findViewById(R.id.ll_home_huaxu);
        ll_home_tuijian = view.findViewById(R.id.ll_home_tuijian);
        ll_home_guanzhu = view.findViewById(R.id.ll_home_guanzhu);
        ll_home_jinripaiming = view.findViewById(R.id.ll_home_jinripaiming);
        banner = view.findViewById(R.id.banner);

        ll_home_tuijian.setOnClickListener(this);
        ll_home_huaxu.setOnClickListener(this);
        ll_home_guanzhu.setOnClickListener(this);
        ll_home_jinripaiming.setOnClickListener(this);
        ll_home_search.setOnClickListener(this);
        xRecyclerView.setLoadingListener(this);

        // The two requests are independent and neither waits for the other. Only the match list
        // calls onFirstLoadSuccess, so the banner has no effect on the page's load state.
        getBanner();
        getMatchList();
        // position indexes bannersBean, which setBannerData keeps in the same order as the image
        // list given to the banner. A banner with a null or empty link does nothing when tapped.
        banner.setOnBannerListener(position -> {
            if (!TextUtils.isEmpty(bannersBean.get(position).getLinkUrl())){
                ActivityUtils.startWebActivity(getActivity(),bannersBean.get(position).getLinkUrl());
            }
        });

        // The dialog appears whenever isFirstLoad returns false. seeAgreement casts the host to
        // MainActivity, so this fragment must be hosted there, and agreement does nothing.
        if (!SharedUtils.isFirstLoad()){
            new UserAgreementDialog(getActivity(), new UserAgreementDialog.UserAgreementCallBack() {
                @Override
                public void seeAgreement() {
                    ((MainActivity) getActivity()).removeALLActivity();
                }

                @Override
                public void agreement() {

                }
            }).show();
        }
    }

    /**
     * 赛事列表
     */
    private void getMatchList(){
        // onFail only stops the loading indicators. onError also shows the no-network page. Both
        // step a failed later page back, so the next load-more asks for it again.
        ControllerUtils.getHomeControllerInstance().getMatchList(pageNum, new NetObserver<HomeMatchBean>(HomeMatchBean.class) {
            @Override
            protected void onSuccess(HomeMatchBean homeMatchBean) {
                onFirstLoadSuccess();
                loadFinish(pageNum,xRecyclerView);
                // getMatchList gives this page's matches, and setAdapter reads pageNum to choose
                // between replacing and appending.
                setAdapter(homeMatchBean.getMatchList());
            }

            @Override
            protected void onFail(String code, String message) {
                pageNum = loadFailed(pageNum, xRecyclerView);
            }

            @Override
            protected void onError(String message) {
                pageNum = loadFailed(pageNum, xRecyclerView);
                onFirstLoadDataFailed("",R.drawable.icon_no_network);
            }
        });
    }

    /**
     * matchListBeans is changed in place and never reassigned, because the adapter made on the
     * first reply keeps this list object. For example, with 10 matches shown, a page-2 reply of 8
     * gives 18, while a refresh reply of 10 gives 10. There is no empty check here, so no no-data
     * page is shown.
     */
    private void setAdapter(List<HomeMatchBean.MatchListBean> dataNewBeans){
        if (pageNum == 1){
            matchListBeans.clear();
            matchListBeans.addAll(dataNewBeans);
        }else {
            matchListBeans.addAll(dataNewBeans);
        }

        if (adapter == null){
            adapter = new HomeMatchAdapter(getActivity(),matchListBeans,R.layout.home_match_adapter);
            xRecyclerView.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
    }

    //获取banner
    private void getBanner(){
        // Both failure handlers are empty, so the banner keeps whatever it last showed and nothing
        // else on the screen changes.
        ControllerUtils.getHomeControllerInstance().getBanner(new NetObserver<HomeBannerBean>(HomeBannerBean.class) {
            @Override
            protected void onSuccess(HomeBannerBean homeBannerBean) {
                setBannerData(homeBannerBean.getBanners());
            }

            @Override
            protected void onError(String message) {

            }

            @Override
            protected void onFail(String code, String message) {

            }
        });
    }

    /**
     * The old list is cleared and the field then points at the reply's list, so the click listener
     * indexes the same list that produced listPath. listPath is rebuilt in place with one image
     * URL per banner, in order.
     */
    private void setBannerData(List<HomeBannerBean.BannersBean> bannersBean){
        this.bannersBean.clear();
        this.bannersBean = bannersBean;
        listPath.clear();
        for (int i=0;i<bannersBean.size();i++){
            listPath.add(bannersBean.get(i).getImageUrl());
        }
        // Style, loader, animation, the 3000 ms delay and the indicator position are applied again
        // on every banner reply, before start() runs with the new images.
        banner.setBannerStyle(1);
        banner.setImageLoader(new RoundImageLoader());
        banner.setImages(listPath);
        banner.setBannerAnimation(Transformer.Default);
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(6);
        banner.start();
    }

    /**
     * Each entry row opens its own screen. The recommended and followed entries open the same
     * district activity, with 2 and 1 respectively.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ll_home_huaxu://花絮
                ActivityUtils.startHuaxuActivity(getActivity());
                break;
            case R.id.ll_home_tuijian://推荐赛事
                ActivityUtils.startDistrictActivity(getActivity(),2);
                break;
            case R.id.ll_home_guanzhu://关注赛事
                ActivityUtils.startDistrictActivity(getActivity(),1);
                break;
            case R.id.ll_home_jinripaiming://今日排名
                ActivityUtils.startJinRiPaiMingActivity(getActivity());
                break;
            case R.id.ll_home_search://搜索
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
        }
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        getMatchList();
    }

    /**
     * Every load-more asks for the next page; there is no check on the list size.
     */
    @Override
    public void onLoadMore() {
        pageNum++;
        getMatchList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_fragment;
    }

    /**
     * Reloads the banner and the matches at the current pageNum; pageNum is not reset to 1 here.
     */
    @Override
    protected void onReloadData(int statusCode) {
        getBanner();
        getMatchList();
    }

    @Override
    protected boolean onClickImageReload() {
        return true;
    }
}
