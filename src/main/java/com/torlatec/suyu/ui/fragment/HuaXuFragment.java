/*
 * Requests highLightList pages for this fragment's type and the current matchId, and shows them in
 * a grid list that supports refresh and load-more. initView registers the fragment with the
 * default EventBus and onDestroy unregisters it. While it is registered, a MatchIdEvent makes a
 * type-1 instance store the new match id, restart at page 1 and reload while the loading text
 * shows. Each reply goes to setAdapter, which replaces or extends dataBean depending on pageNum.
 */
package com.torlatec.suyu.ui.fragment;

import android.os.Bundle;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dorverex.yashiji.common.base.BaseDataFragment;
import com.dorverex.yashiji.common.util.ControllerUtils;
import com.torlatec.suyu.R;
import com.torlatec.suyu.adapter.HuaXuAdapter;
import com.torlatec.suyu.bean.HomeMatchBean;
import com.torlatec.suyu.event.MatchIdEvent;
import com.torlatec.suyu.network.NetObserver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Two-column grid of highlight works. type is fixed by getInstance, kept in the arguments so it
 * survives recreation, and sent with every request.
 */
public class HuaXuFragment extends BaseDataFragment implements XRecyclerView.LoadingListener {

    private int pageNum = 1;
    /**
     * matchId starts at -1 and is sent as -1 until a MatchIdEvent arrives, and only a type-1
     * instance ever changes it. It is not stored in the arguments, so a recreated fragment starts
     * again at -1.
     */
    private int type, matchId = -1;

    private XRecyclerView xRecyclerView;
    private List<HomeMatchBean.MatchListBean.WorkListBean> dataBean = new ArrayList<>();
    private HuaXuAdapter adapter;

    public static HuaXuFragment getInstance(int type) {
        HuaXuFragment fragment = new HuaXuFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Restarts at page 1, keeping the current matchId.
     */
    @Override
    protected void onReloadData(int statusCode) {
        pageNum = 1;
        highLightList(matchId);
    }

    @Override
    public void initView() {
        type = getArguments().getInt("type");
        xRecyclerView = bindView(R.id.xRecyclerview);
        initGridRecyclerView(xRecyclerView, true, true, 2, null);
        xRecyclerView.setLoadingListener(this);
        // The first request goes out before registration, so it always uses matchId -1. A
        // non-sticky event posted before register() runs is not delivered to this instance.
        highLightList(matchId);
        EventBus.getDefault().register(this);
    }

    /**
     * Other types ignore the event, so their list never depends on a selected match.
     * showLoadingText is called only here, and every reply path in highLightList hides it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MatchIdEvent event) {
        if (type == 1) {
            matchId = event.getMatchId();
            pageNum = 1;
            showLoadingText();
            highLightList(matchId);
        }
    }

    /**
     * Unregistering in onDestroy means the subscription lasts as long as the fragment object, not
     * just its view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every caller here passes the matchId field. The loading text is hidden on every outcome, and
     * only onError shows the no-network page. A failed later page is stepped back, so the next
     * load-more asks for it again.
     */
    private void highLightList(int matchId) {
        ControllerUtils.getHomeControllerInstance().highLightList(type, matchId, pageNum, new NetObserver<HomeMatchBean.MatchListBean>(HomeMatchBean.MatchListBean.class) {
            @Override
            protected void onSuccess(HomeMatchBean.MatchListBean homeBean) {
                onFirstLoadSuccess();
                hideLoadingText();
                loadFinish(pageNum, xRecyclerView);
                setAdapter(homeBean.getRows());
            }

            @Override
            protected void onFail(String code, String message) {
                hideLoadingText();
                pageNum = loadFailed(pageNum, xRecyclerView);
            }

            @Override
            protected void onError(String message) {
                pageNum = loadFailed(pageNum, xRecyclerView);
                hideLoadingText();
                onFirstLoadDataFailed("", R.drawable.icon_no_network);
            }
        });
    }

    /**
     * Page 1 replaces dataBean and later pages append to it, with the list changed in place
     * because the adapter holds the same list object.
     */
    private void setAdapter(List<HomeMatchBean.MatchListBean.WorkListBean> dataNewBeans){
        if (pageNum == 1){
            dataBean.clear();
            dataBean.addAll(dataNewBeans);
        }else {
            dataBean.addAll(dataNewBeans);
        }

        // The check runs on the merged list. For example, a page-2 reply with no rows after 10
        // shown leaves 10 and shows no empty page.
        if (dataBean.size() == 0){
            onFirstLoadDataFailed("暂无数据",R.drawable.icon_no_data);
        }

        if (adapter == null){
            adapter = new HuaXuAdapter(getActivity(),dataBean,R.layout.huaxu_adapter);
            xRecyclerView.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        highLightList(matchId);
    }

    /**
     * Every load-more asks for the next page with the current type and matchId; there is no check
     * on the list size.
     */
    @Override
    public void onLoadMore() {
        pageNum++;
        highLightList(matchId);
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
