/*
 * Shows the user's liked works in a two-column, paged grid, fed by likeList from the home
 * controller. The first load, a pull-to-refresh and a reload request page 1, and load-more moves
 * to the next page. The shared pageNum tells setAdapter whether to replace the list or append to
 * it. Unlike the collection and attention lists, a server failure here also shows the no-data
 * view.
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

/**
 * 描述：  点赞
 */
public class FabulousFragment extends BaseDataFragment implements XRecyclerView.LoadingListener{
    private XRecyclerView xRecyclerView;
    private int pageNum=1;
    private MatchListAdapter adapter;
    private List<HomeMatchBean.MatchListBean.WorkListBean> dataBean=new ArrayList<>();
    public static FabulousFragment getInstance(){
        return new FabulousFragment();
    }
    @Override
    protected boolean onClickImageReload() {
        return true;
    }

    @Override
    protected void onReloadData(int reloadType) {
        pageNum=1;
        likeList();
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
        likeList();
    }

    @Override
    public void onRefresh() {
        pageNum=1;
        likeList();
    }

    /**
     * The page moves forward before the request, so setAdapter appends. A failed page is stepped
     * back, so the next load-more asks for it again.
     */
    @Override
    public void onLoadMore() {
        pageNum++;
        likeList();
    }
    private void likeList(){
        ControllerUtils.getHomeControllerInstance().likeList(pageNum, new NetObserver<HomeMatchBean.MatchListBean>(HomeMatchBean.MatchListBean.class) {
            @Override
            protected void onSuccess(HomeMatchBean.MatchListBean bean) {
                // The first-load view is cleared before loading ends, then the rows are applied.
                onFirstLoadSuccess();
                loadFinish(pageNum,xRecyclerView);
                setAdapter(bean.getRows());
            }

            @Override
            protected void onFail(String code, String message) {
                // A server failure is shown the same as an empty list, with the 暂无数据 text, and
                // only then is the page stepped back.
                onFirstLoadDataFailed("暂无数据",R.drawable.icon_no_data);
                pageNum = loadFailed(pageNum, xRecyclerView);
            }

            @Override
            protected void onError(String message) {
                pageNum = loadFailed(pageNum, xRecyclerView);
                // A network error shows the no-network view instead.
                onFirstLoadDataFailed("",R.drawable.icon_no_network);
            }
        });
    }
    private void setAdapter(List<HomeMatchBean.MatchListBean.WorkListBean>list){
        // Page 1 replaces and later pages append. For example, pages 1 and 2 of 10 rows give 20
        // items, and a refresh leaves only the new page's 10.
        if(pageNum==1){
            dataBean.clear();
            dataBean.addAll(list);
        }else{
            dataBean.addAll(list);
        }
        // Checked on the accumulated list, so an empty later page after earlier rows does not
        // trigger it.
        if(dataBean.size()==0){
            onFirstLoadDataFailed("暂无数据",R.drawable.icon_no_data);
        }
        // Created once, on the first success. It wraps dataBean, so the list is changed in place
        // and then notified.
        if(adapter==null){
            adapter=new MatchListAdapter(getActivity(), dataBean, R.layout.matchlist_adapter);
            xRecyclerView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }
}
