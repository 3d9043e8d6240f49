/*
 * Loads pages from the controller's attentionWorkList into a grid list that supports
 * pull-to-refresh and load-more. onRefresh and onReloadData reset pageNum to 1 and onLoadMore
 * increments it, and each then calls attentionWorkList. Its success handler passes the rows to
 * setAdapter, which replaces or extends dataBean depending on pageNum. Failures leave the list
 * data untouched and show a status page instead.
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

public class GuanZhuFragment extends BaseDataFragment implements XRecyclerView.LoadingListener {

    private int pageNum = 1;

    private XRecyclerView xRecyclerView;
    private List<HomeMatchBean.MatchListBean.WorkListBean> dataBean = new ArrayList<>();
    private MatchListAdapter adapter;

    public static GuanZhuFragment getInstance() {
        return new GuanZhuFragment();
    }

    /**
     * Restarts from the first page, so the reply replaces whatever dataBean holds.
     */
    @Override
    protected void onReloadData(int statusCode) {
        pageNum = 1;
        attentionWorkList();
    }

    @Override
    public void initView() {
        xRecyclerView = bindView(R.id.xRecyclerview);
        initGridRecyclerView(xRecyclerView, true, true, 2, null);
        xRecyclerView.setLoadingListener(this);
        // The first request goes out from initView, with pageNum at its initial 1.
        attentionWorkList();
    }

    private void attentionWorkList() {
        ControllerUtils.getHomeControllerInstance().attentionWorkList(pageNum, new NetObserver<HomeMatchBean.MatchListBean>(HomeMatchBean.MatchListBean.class) {
            @Override
            protected void onSuccess(HomeMatchBean.MatchListBean bean) {
                onFirstLoadSuccess();
                loadFinish(pageNum,xRecyclerView);
                setAdapter(bean.getRows());
            }

            @Override
            protected void onFail(String code, String message) {
                loadFinish(pageNum,xRecyclerView);
                // A failed response shows the same no-data text and image that an empty list
                // shows, while onError below shows the no-network image with no text.
                onFirstLoadDataFailed("暂无数据",R.drawable.icon_no_data);
            }

            @Override
            protected void onError(String message) {
                loadFinish(pageNum,xRecyclerView);
                onFirstLoadDataFailed("",R.drawable.icon_no_network);
            }
        });
    }

    /**
     * pageNum 1 clears dataBean before refilling it, and any other page appends to it. The list is
     * changed in place because the adapter holds this same list object, so after the first reply
     * only notifyDataSetChanged is needed.
     */
    private void setAdapter(List<HomeMatchBean.MatchListBean.WorkListBean> dataNewBean){
        if (pageNum == 1){
            dataBean.clear();
            dataBean.addAll(dataNewBean);
        }else {
            dataBean.addAll(dataNewBean);
        }

        // The check runs on the merged list, so an empty later page never brings up the empty page
        // while rows are already shown.
        if (dataBean.size() == 0){
            onFirstLoadDataFailed("暂无数据",R.drawable.icon_no_data);
        }

        if (adapter == null){
            adapter = new MatchListAdapter(getActivity(),dataBean,R.layout.matchlist_adapter);
            xRecyclerView.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        attentionWorkList();
    }

    @Override
    public void onLoadMore() {
        pageNum++;
        attentionWorkList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_recyclerview;
    }

    /**
     * Returns true, where GengDuoSaiShiFragment and HomeCategoryFragment return false; what the
     * value changes is up to the base class.
     */
    @Override
    protected boolean onClickImageReload() {
        return true;
    }
}
