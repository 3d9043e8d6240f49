/*
 * Shows a two-column, paged grid of works for the user whose int id arrives in the host activity's
 * intent. Each page is fetched from the home controller. The first load, a pull-to-refresh and a
 * reload all request page 1, and load-more raises pageNum before asking. The shared pageNum is
 * read again in setAdapter to decide between replacing and appending, so it must already hold the
 * requested page when a response arrives. A single adapter wraps dataBean and is only notified
 * after it is first built.
 */
package com.torlatec.suyu.ui.fragment;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dorverex.yashiji.common.base.BaseDataFragment;
import com.dorverex.yashiji.common.util.ControllerUtils;
import com.torlatec.suyu.R;
import com.torlatec.suyu.adapter.AttentionAdapter;
import com.torlatec.suyu.bean.HomeMatchBean;
import com.torlatec.suyu.network.NetObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：  关注
 */
public class AttentionFragment extends BaseDataFragment implements XRecyclerView.LoadingListener {
    private XRecyclerView xRecyclerView;
    private int pageNum=1;
    private int userId;
    private AttentionAdapter adapter;
    private List<HomeMatchBean.MatchListBean.WorkListBean> dataBean=new ArrayList<>();
    public static AttentionFragment getInstance(){return new AttentionFragment();}
    @Override
    protected boolean onClickImageReload() {
        return true;
    }

    @Override
    protected void onReloadData(int reloadType) {
        pageNum=1;
        userWorkList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_recyclerview;
    }

    @Override
    public void initView() {
        xRecyclerView = bindView(R.id.xRecyclerview);
        initGridRecyclerView(xRecyclerView,true,true,2,null);
        // Read before the first request because userWorkList sends it. If the extra is absent, the
        // default 0 is sent.
        userId = getActivity().getIntent().getIntExtra("userId",0);
        xRecyclerView.setLoadingListener(this);
        userWorkList();
    }
    private void userWorkList(){
        ControllerUtils.getHomeControllerInstance().userWorkList(userId,pageNum, new NetObserver<HomeMatchBean.MatchListBean>(HomeMatchBean.MatchListBean.class) {
            @Override
            protected void onSuccess(HomeMatchBean.MatchListBean bean) {
                // Every callback, success or not, finishes loading with the page that was
                // requested. Failure and error step a failed later page back, so the next load-more
                // asks for it again.
                loadFinish(pageNum,xRecyclerView);
                onFirstLoadSuccess();
                setAdapter(bean.getRows());
            }

            @Override
            protected void onFail(String code, String message) {
                pageNum = loadFailed(pageNum, xRecyclerView);
            }

            @Override
            protected void onError(String message) {
                pageNum = loadFailed(pageNum, xRecyclerView);
                // Only a network error shows the no-network view, with empty text; a server
                // failure just ends loading.
                onFirstLoadDataFailed("",R.drawable.icon_no_network);
            }
        });
    }
    private void setAdapter(List<HomeMatchBean.MatchListBean.WorkListBean>list){
        // Page 1 replaces and later pages append. For example, pages 1 and 2 of 10 rows hold 20
        // items, and a refresh leaves only the new page's 10.
        if(pageNum==1){
            dataBean.clear();
            dataBean.addAll(list);
        }else{
            dataBean.addAll(list);
        }
        // dataBean keeps earlier pages, so this shows only when nothing is held at all, for
        // example when page 1 comes back with no rows.
        if(dataBean.size()==0){
            onFirstLoadDataFailed("暂无数据",R.drawable.icon_no_data);
        }
        // The adapter keeps a reference to dataBean, so changes to that same list show after a
        // notify. Assigning a new list to the field would not.
        if(adapter==null){
            adapter=new AttentionAdapter(getActivity(), dataBean, R.layout.attention_adapter);
            xRecyclerView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        pageNum=1;
        userWorkList();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request, so the callback and setAdapter see the page that was asked
        // for.
        pageNum++;
        userWorkList();
    }
}
