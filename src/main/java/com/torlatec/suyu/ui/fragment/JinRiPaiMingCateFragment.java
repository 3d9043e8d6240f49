/*
 * Shows the ranked works of one match as a paged grid and fetches them again on pull-to-refresh,
 * load-more and reload. getInstance stores the match id in the arguments, and initView reads it,
 * wires the list and requests page 1. Refresh and reload reset pageNum to 1, and load-more raises
 * it before each request, so sortedList always asks for the current pageNum. setAdapter replaces
 * the rows for page 1 and appends them for later pages, into the one list the adapter holds.
 */
package com.torlatec.suyu.ui.fragment;

import android.os.Bundle;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dorverex.yashiji.common.base.BaseDataFragment;
import com.dorverex.yashiji.common.util.ControllerUtils;
import com.torlatec.suyu.R;
import com.torlatec.suyu.adapter.JinRiPaiMingAdapter;
import com.torlatec.suyu.bean.HomeMatchBean;
import com.torlatec.suyu.network.NetObserver;

import java.util.ArrayList;
import java.util.List;

public class JinRiPaiMingCateFragment extends BaseDataFragment implements XRecyclerView.LoadingListener {

    private XRecyclerView xRecyclerView;
    private int pageNum = 1;
    private JinRiPaiMingAdapter adapter;
    /**
     * The adapter is built over this very list, so rows are cleared and added in place and the
     * list is never reassigned.
     */
    private List<HomeMatchBean.MatchListBean.WorkListBean> dataBean = new ArrayList<>();
    private int matchId;

    public static JinRiPaiMingCateFragment getInstance(int matchId) {
        JinRiPaiMingCateFragment jinRiPaiMingCateFragment = new JinRiPaiMingCateFragment();
        // Every request sends matchId. It is kept in the arguments, so a recreated page still has
        // it, and read back in initView.
        Bundle bundle = new Bundle();
        bundle.putInt("matchId", matchId);
        jinRiPaiMingCateFragment.setArguments(bundle);
        return jinRiPaiMingCateFragment;
    }

    @Override
    protected void onReloadData(int currStatus) {
        pageNum = 1;
        sortedList();
    }

    @Override
    public void initView() {
        // Arguments exist only when the fragment was made through getInstance.
        matchId = getArguments().getInt("matchId");
        xRecyclerView = bindView(R.id.xRecyclerview);
        initGridRecyclerView(xRecyclerView, true, true, 2, null);
        xRecyclerView.setLoadingListener(this);
        sortedList();
    }

    private void sortedList() {
        ControllerUtils.getHomeControllerInstance().sortedList(pageNum, matchId, new NetObserver<HomeMatchBean.MatchListBean>(HomeMatchBean.MatchListBean.class) {
            @Override
            protected void onSuccess(HomeMatchBean.MatchListBean homeMatchBean) {
                onFirstLoadSuccess();
                // Runs on success, failure and error alike, so the refresh or load-more indicator
                // always stops. Failure and error step a failed later page back, so the next
                // load-more asks for it again.
                loadFinish(pageNum, xRecyclerView);
                setAdapter(homeMatchBean.getRows());
            }

            @Override
            protected void onFail(String errorCode, String errorMsg) {
                pageNum = loadFailed(pageNum, xRecyclerView);
            }

            @Override
            protected void onError(String message) {
                pageNum = loadFailed(pageNum, xRecyclerView);
                onFirstLoadDataFailed("",R.drawable.icon_no_network);
            }
        });
    }

    private void setAdapter(List<HomeMatchBean.MatchListBean.WorkListBean> rows) {
        // Page 1 replaces the rows and later pages append to them. Pages 1 and 2 of 10 rows give
        // 20 rows, and a refresh then brings the list back to 10.
        if (pageNum == 1) {
            dataBean.clear();
            dataBean.addAll(rows);
        } else {
            dataBean.addAll(rows);
        }
        // Only an empty total shows the no-data page. An empty later page leaves the rows already
        // shown.
        if (dataBean.size() == 0) {
            onFirstLoadDataFailed("暂无数据",R.drawable.icon_no_data);
        }
        // The adapter is built on the first successful load. Later loads only notify it, because
        // it already holds dataBean.
        if (adapter == null) {
            adapter = new JinRiPaiMingAdapter(getActivity(), dataBean, R.layout.jinripaiming_adapter);
            xRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        sortedList();
    }

    @Override
    public void onLoadMore() {
        pageNum++;
        sortedList();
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
