/*
 * Shows the works the current user has scored as a grid with pull-to-refresh and load-more, ten
 * rows per request. pageNum is shared state: refresh and reload set it to 1, load-more raises it
 * before the request, and a failure steps it back through loadFailed. setAdapter replaces the list
 * on page 1 and appends on later pages. The adapter is built once over dataBean and only notified
 * after that.
 */
package com.torlatec.suyu.ui.fragment;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dorverex.yashiji.common.base.BaseDataFragment;
import com.dorverex.yashiji.common.util.ControllerUtils;
import com.torlatec.suyu.R;
import com.torlatec.suyu.adapter.MyScoringWorkAdapter;
import com.torlatec.suyu.bean.HomeBean;
import com.torlatec.suyu.network.NetObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的打分
 *
 */

public class MyScoringWorkFragment extends BaseDataFragment implements XRecyclerView.LoadingListener {
    /**
     * One-based page index sent with each request.
     */
    private int pageNum = 1;
    private XRecyclerView xRecyclerView;
    /**
     * The same list instance is handed to the adapter, so changing it and calling
     * notifyDataSetChanged updates the grid.
     */
    private List<HomeBean.RowsBean> dataBean = new ArrayList<>();
    private MyScoringWorkAdapter adapter;

    public static MyScoringWorkFragment getInstance() {
        return new MyScoringWorkFragment();
    }

    @Override
    protected void onReloadData(int status) {
        pageNum = 1;
        judgesWorkList();
    }

    @Override
    public void initView() {
        xRecyclerView = bindView(R.id.xRecyclerview);
        initGridRecyclerView(xRecyclerView, true, true, 3, null);
        xRecyclerView.setLoadingListener(this);
        // Loads the first page as soon as the view is bound.
        judgesWorkList();
    }

    /**
     * 获取评委打分作品
     */
    private void judgesWorkList() {
        // Every outcome calls loadFinish with the current page so the refresh or load-more
        // indicator stops. A failed later page is stepped back, so the next load-more asks for it
        // again.
        ControllerUtils.getUserControllerInstance().judgesWorkList(pageNum, 10, new NetObserver<HomeBean>(HomeBean.class) {
            @Override
            protected void onSuccess(HomeBean bean) {
                onFirstLoadSuccess();
                loadFinish(pageNum, xRecyclerView);
                setAdapter(bean.getRows());
            }

            @Override
            protected void onFail(String code, String message) {
                // onFail shows the no-data placeholder, and onError below shows the no-network
                // one.
                onFirstLoadDataFailed("暂无数据", R.drawable.icon_no_data);
                pageNum = loadFailed(pageNum, xRecyclerView);
            }

            @Override
            protected void onError(String message) {
                pageNum = loadFailed(pageNum, xRecyclerView);
                onFirstLoadDataFailed("", R.drawable.icon_no_network);
            }
        });
    }

    private void setAdapter(List<HomeBean.RowsBean> list) {
        // Page 1 replaces the rows and later pages append. For example, 10 rows plus a second page
        // of 10 makes 20.
        if (pageNum == 1) {
            dataBean.clear();
            dataBean.addAll(list);
        } else {
            dataBean.addAll(list);
        }
        // An empty merged list shows the no-data placeholder; the adapter is still set or
        // notified.
        if (dataBean.size() == 0) {
            onFirstLoadDataFailed("暂无数据", R.drawable.icon_no_data);
        }
        if (adapter == null) {
            adapter = new MyScoringWorkAdapter(getActivity(), dataBean, R.layout.myscoringwork_adapter);
            xRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        judgesWorkList();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request, so judgesWorkList asks for the next page.
        pageNum++;
        judgesWorkList();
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
