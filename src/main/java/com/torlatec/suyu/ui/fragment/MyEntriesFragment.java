/*
 * Lists the user's entered works in a paged grid of 10 rows per page, with refresh, load-more and
 * deleting a row. initView wires the list and loads page 1. Refresh and reload reset pageNum to 1,
 * load-more raises it, and joinMatchList requests the current page. setAdapter replaces the rows
 * on page 1 and appends them afterwards, into the list the adapter holds. The adapter calls
 * deleteWork with a tapped position, and a confirmed delete drops that row from the list.
 */
package com.torlatec.suyu.ui.fragment;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dorverex.yashiji.common.base.BaseDataFragment;
import com.dorverex.yashiji.common.util.ControllerUtils;
import com.dorverex.yashiji.common.util.ToastUtil;
import com.torlatec.suyu.R;
import com.torlatec.suyu.adapter.MyEntriesAdapter;
import com.torlatec.suyu.bean.HomeBean;
import com.torlatec.suyu.network.NetObserver;

import java.util.ArrayList;
import java.util.List;

public class MyEntriesFragment extends BaseDataFragment implements XRecyclerView.LoadingListener {

    private XRecyclerView xRecyclerView;
    private int pageNum = 1;
    private MyEntriesAdapter adapter;
    /**
     * The adapter shares this list, so it is changed in place and never reassigned.
     */
    private List<HomeBean.RowsBean> dataBean = new ArrayList<>();

    public static MyEntriesFragment getInstance() {
        return new MyEntriesFragment();
    }

    @Override
    protected void onReloadData(int currStatus) {
        pageNum = 1;
        joinMatchList();
    }

    @Override
    public void initView() {
        xRecyclerView = bindView(R.id.xRecyclerview);
        initGridRecyclerView(xRecyclerView, true, true, 2, null);
        xRecyclerView.setLoadingListener(this);
        joinMatchList();
    }

    private void joinMatchList() {
        // Each request asks for a page of 10 rows. pageNum selects which page. A failed later page
        // is stepped back, so the next load-more asks for it again.
        ControllerUtils.getUserControllerInstance().joinMatchList(pageNum, 10, new NetObserver<HomeBean>(HomeBean.class) {
            @Override
            protected void onSuccess(HomeBean matchWorksBean) {
                onFirstLoadSuccess();
                loadFinish(pageNum, xRecyclerView);
                setAdapter(matchWorksBean.getRows());
            }

            @Override
            protected void onFail(String errorCode, String errorMsg) {
                // Only a failed first page shows the failed page with the server's message, and a
                // failed later page keeps the loaded rows. An error shows the no-network page on
                // any page.
                if (pageNum == 1) {
                    onFirstLoadDataFailed(errorMsg, R.drawable.icon_no_data);
                }
                pageNum = loadFailed(pageNum, xRecyclerView);
            }

            @Override
            protected void onError(String message) {
                pageNum = loadFailed(pageNum, xRecyclerView);
                onFirstLoadDataFailed("", R.drawable.icon_no_network);
            }
        });
    }


    private void setAdapter(List<HomeBean.RowsBean> rows) {
        // For example, two pages of 10 give 20 rows. A refresh clears them and starts again from
        // 10.
        if (pageNum == 1) {
            dataBean.clear();
            dataBean.addAll(rows);
        } else {
            dataBean.addAll(rows);
        }
        // Only an empty total shows the no-data page, not an empty later page.
        if (dataBean.size() == 0) {
            onFirstLoadDataFailed("暂无数据", R.drawable.icon_no_data);
        }
        if (adapter == null) {
            // The lambda is how a row's delete reaches deleteWork, with the position the adapter
            // passes.
            adapter = new MyEntriesAdapter(getActivity(), dataBean, position -> deleteWork(position), R.layout.myentries_adapter);
            xRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    //删除作品
    private void deleteWork(int position) {
        // The loading text is hidden in every callback. A failed delete shows no message and keeps
        // the row.
        showLoadingText();
        // The row is taken when the delete starts. It stays in the list until the server confirms
        // the delete.
        HomeBean.RowsBean bean = dataBean.get(position);
        ControllerUtils.getHomeControllerInstance().deleteWork(bean.getId(), new NetObserver<Object>(Object.class) {
            @Override
            protected void onSuccess(Object result) {
                hideLoadingText();
                ToastUtil.showCenterToast(getActivity(), "删除成功");
                // Removed by the row itself, not by its index: a refresh or a new page meanwhile
                // moves the positions.
                dataBean.remove(bean);
                // adapter is already set here, since deleteWork is reached only through its
                // callback.
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onFail(String errorCode, String errorMsg) {
                hideLoadingText();
            }

            @Override
            protected void onError(String message) {
                hideLoadingText();
            }
        });

    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        joinMatchList();

    }

    @Override
    public void onLoadMore() {
        pageNum++;
        joinMatchList();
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
