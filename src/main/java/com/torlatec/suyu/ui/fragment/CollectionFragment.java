/*
 * Shows the user's collected works in a two-column, paged grid, paging exactly as the other list
 * fragments do through the shared pageNum. Each row's listener reports its position, and
 * unCollection sends that row's id to the collection endpoint. On success the row is removed from
 * dataBean and the adapter is notified. The adapter, and its row listener, are created once on the
 * first successful page and reused after that.
 */
package com.torlatec.suyu.ui.fragment;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dorverex.yashiji.common.base.BaseDataFragment;
import com.dorverex.yashiji.common.util.ControllerUtils;
import com.dorverex.yashiji.common.util.ToastUtil;
import com.torlatec.suyu.R;
import com.torlatec.suyu.adapter.MatchListAdapter;
import com.torlatec.suyu.bean.HomeMatchBean;
import com.torlatec.suyu.network.NetObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：  收藏
 */
public class CollectionFragment extends BaseDataFragment implements XRecyclerView.LoadingListener{
    private XRecyclerView xRecyclerView;
    private int pageNum=1;
    private MatchListAdapter adapter;
    private List<HomeMatchBean.MatchListBean.WorkListBean> dataBean=new ArrayList<>();
    public static CollectionFragment getInstance(){return new CollectionFragment();}
    @Override
    protected boolean onClickImageReload() {
        return true;
    }

    @Override
    protected void onReloadData(int reloadType) {
        pageNum=1;
        collectionList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_recyclerview;
    }

    @Override
    public void initView() {
        xRecyclerView = bindView(R.id.xRecyclerview);
        initGridRecyclerView(xRecyclerView,true,true,2,null);
        xRecyclerView.setLoadingListener(this);
        collectionList();
    }

    @Override
    public void onRefresh() {
        pageNum=1;
        collectionList();
    }

    @Override
    public void onLoadMore() {
        pageNum++;
        collectionList();
    }
    private void collectionList(){
        ControllerUtils.getHomeControllerInstance().collectionList(pageNum, new NetObserver<HomeMatchBean.MatchListBean>(HomeMatchBean.MatchListBean.class) {
            @Override
            protected void onSuccess(HomeMatchBean.MatchListBean bean) {
                // The first-load view is cleared before loading ends, which is the reverse of the
                // order AttentionFragment uses.
                onFirstLoadSuccess();
                loadFinish(pageNum,xRecyclerView);
                setAdapter(bean.getRows());
            }

            // A failed later page is stepped back, so the next load-more asks for it again.
            @Override
            protected void onFail(String code, String message) {
                pageNum = loadFailed(pageNum, xRecyclerView);
            }

            @Override
            protected void onError(String message) {
                pageNum = loadFailed(pageNum, xRecyclerView);
                // Only a network error shows the no-network view.
                onFirstLoadDataFailed("",R.drawable.icon_no_network);
            }
        });
    }
    private void setAdapter(List<HomeMatchBean.MatchListBean.WorkListBean>list){
        // Page 1 replaces and later pages append. For example, after three pages of 10 rows there
        // are 30 items, and a refresh resets the list to 10.
        if(pageNum==1){
            dataBean.clear();
            dataBean.addAll(list);
        }else{
            dataBean.addAll(list);
        }
        // The check is on the whole list, so it shows only when nothing is held at all.
        if(dataBean.size()==0){
            onFirstLoadDataFailed("暂无数据",R.drawable.icon_no_data);
        }
        if(adapter==null){
            adapter=new MatchListAdapter(getActivity(), dataBean, R.layout.matchlist_adapter);
            // Attached only on creation. The position it passes indexes dataBean, which the
            // adapter shows.
            adapter.setListener(position -> {
                unCollection(position);
            });
            xRecyclerView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }
    private void unCollection(int position){
        showLoadingText();
        // The row is taken before the request, from the position that was clicked, and removed
        // by itself: a refresh or a new page meanwhile moves the positions.
        HomeMatchBean.MatchListBean.WorkListBean bean = dataBean.get(position);
        // Sends the row's id with 1. Only a success removes the row and shows the 取消收藏 toast.
        ControllerUtils.getHomeControllerInstance().collection(bean.getId(), 1, new NetObserver<Object>(Object.class) {
            @Override
            protected void onSuccess(Object o) {
                hideLoadingText();
                ToastUtil.showCenterToast(getActivity(),"取消收藏");
                // Removed by object rather than index. If the row is gone by then, for example
                // after a refresh cleared the list, ArrayList.remove finds nothing and the list is
                // unchanged.
                dataBean.remove(bean);
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onFail(String code, String message) {
                hideLoadingText();
                // A server failure shows the server's message; a network error only closes the
                // loading text.
                ToastUtil.showCenterToast(getActivity(),message);
            }

            @Override
            protected void onError(String message) {
                hideLoadingText();
            }
        });
    }
}
