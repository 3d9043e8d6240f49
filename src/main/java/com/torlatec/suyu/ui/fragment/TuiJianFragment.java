/*
 * Shows recommended works as a paged grid, loaded through the home controller's recommendList
 * call, which takes only a page number. A refresh and the base class's reload both restart at page
 * 1, and load-more always moves one page on. Each response either replaces (page 1) or extends the
 * dataBean list, which the adapter holds once it is created and is only notified about afterwards.
 * A failed request puts the fragment into its no-data or no-network state, and so does an empty
 * merged list.
 */
package com.torlatec.suyu.ui.fragment;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dorverex.yashiji.common.base.BaseDataFragment;
import com.dorverex.yashiji.common.util.ControllerUtils;
import com.torlatec.suyu.R;
import com.torlatec.suyu.adapter.MatchListAdapter;
import com.torlatec.suyu.bean.HomeMatchBean;
import com.torlatec.suyu.network.NetObserver;

import java.util.ArrayList;
import java.util.List;

public class TuiJianFragment extends BaseDataFragment implements XRecyclerView.LoadingListener{
    private XRecyclerView xRecyclerView;
    private int pageNum = 1;
    private List<HomeMatchBean.MatchListBean.WorkListBean> dataBean = new ArrayList<>();
    private MatchListAdapter adapter;

    public static TuiJianFragment getInstance(){
        return new TuiJianFragment();
    }

    @Override
    protected void onReloadData(int reloadType) {
        // reloadType is ignored, and loading restarts from page 1 just as a pull-to-refresh does.
        pageNum = 1;
        recommendList();
    }

    @Override
    public void initView() {
        xRecyclerView = bindView(R.id.xRecyclerview);
        initGridRecyclerView(xRecyclerView,true,true,2,null);
        xRecyclerView.setLoadingListener(this);
        recommendList();
    }

    private void recommendList() {
        ControllerUtils.getHomeControllerInstance().recommendList(pageNum,new NetObserver<HomeMatchBean.MatchListBean>(HomeMatchBean.MatchListBean.class) {
            @Override
            protected void onSuccess(HomeMatchBean.MatchListBean bean) {
                onFirstLoadSuccess();
                loadFinish(pageNum,xRecyclerView);
                setAdapter(bean.getRows());
            }

            @Override
            protected void onFail(String code, String message) {
                // loadFinish stops the refresh or load-more indicator before the failure state is
                // shown. A failed later page is stepped back, so the next load-more asks for it
                // again.
                pageNum = loadFailed(pageNum, xRecyclerView);
                onFirstLoadDataFailed("暂无数据",R.drawable.icon_no_data);
            }

            @Override
            protected void onError(String message) {
                pageNum = loadFailed(pageNum, xRecyclerView);
                // A transport error shows the no-network image with an empty message, while onFail
                // shows the no-data text and image.
                onFirstLoadDataFailed("",R.drawable.icon_no_network);
            }
        });
    }

    private void setAdapter(List<HomeMatchBean.MatchListBean.WorkListBean> list) {
        if(pageNum == 1){
            dataBean.clear();
            dataBean.addAll(list);
        }else{
            dataBean.addAll(list);
        }
        // This is checked on the merged list, so an empty later page keeps the earlier rows on
        // screen. Only an empty page 1 reaches the no-data state, and the adapter is still set
        // afterwards.
        if(dataBean.size() == 0){
            onFirstLoadDataFailed("暂无数据",R.drawable.icon_no_data);
        }
        //如果适配器为空 进行适配 不为空刷新适配器
        if(adapter == null){
            adapter = new MatchListAdapter(getActivity(),dataBean,R.layout.matchlist_adapter);
            xRecyclerView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        recommendList();
    }

    @Override
    public void onLoadMore() {
        // No row-count check is made here, unlike the category list. The next page is always
        // requested, and an empty answer simply adds nothing.
        pageNum++;
        recommendList();
    }
    @Override
    public int getLayoutId() {
        return R.layout.base_recyclerview;
    }

    @Override
    protected boolean onClickImageReload() {
        return true;
    }
}
