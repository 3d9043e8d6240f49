/*
 * Shows the works of the category whose id comes from the fragment arguments, paged into a grid
 * list that supports pull-to-refresh and load-more. initView reads the id before the first
 * workList call, because every request sends it. Refresh restarts at page 1, while load-more asks
 * for the next page only when the list size is a multiple of 10. Each reply goes to setAdapter,
 * which replaces or extends dataBean depending on pageNum.
 */
package com.torlatec.suyu.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dorverex.yashiji.common.base.BaseDataFragment;
import com.dorverex.yashiji.common.util.ControllerUtils;
import com.torlatec.suyu.R;
import com.torlatec.suyu.adapter.HomeCategoryAdapter;
import com.torlatec.suyu.bean.HomeBean;
import com.torlatec.suyu.network.NetObserver;

import java.util.ArrayList;
import java.util.List;

public class HomeCategoryFragment extends BaseDataFragment implements XRecyclerView.LoadingListener {

    private int pageNum = 1;
    /**
     * Read from the arguments in initView, so it stays 0 until initView runs.
     */
    private int id;

    private XRecyclerView xRecyclerView;
    private List<HomeBean.RowsBean> dataBean = new ArrayList<>();
    private HomeCategoryAdapter adapter;

    /**
     * The id is kept in the arguments, so it survives recreation.
     */
    public static HomeCategoryFragment getInstance(int id){
        HomeCategoryFragment fragment = new HomeCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void initView() {
        // The fragment must be created through getInstance, because getArguments() is null
        // otherwise and this call would throw a NullPointerException.
        id = getArguments().getInt("id");
        xRecyclerView = bindView(R.id.xRecyclerview);
        initGridRecyclerView(xRecyclerView,true,true,2,null);
        xRecyclerView.setLoadingListener(this);
        workList();
    }

    /**
     * onFail and onError call onFirstLoadSuccess and stop the indicator. A failed request therefore
     * leaves the current list on screen instead of showing an error page, and a failed later page
     * is asked for again by the next load-more.
     */
    private void workList(){
        ControllerUtils.getHomeControllerInstance().workList(id, pageNum, new NetObserver<HomeBean>(HomeBean.class) {
            @Override
            protected void onSuccess(HomeBean homeBean) {
                onFirstLoadSuccess();
                loadFinish(pageNum,xRecyclerView);
                setAdapter(homeBean.getRows());
            }

            @Override
            protected void onFail(String code, String message) {
                onFirstLoadSuccess();
                pageNum = loadFailed(pageNum, xRecyclerView);
            }

            @Override
            protected void onError(String message) {
                onFirstLoadSuccess();
                pageNum = loadFailed(pageNum, xRecyclerView);
            }
        });
    }

    /**
     * Page 1 clears and refills dataBean, and later pages append to it. There is no empty check
     * here, so an empty first page, after onFirstLoadSuccess, just leaves an empty grid.
     */
    private void setAdapter(List<HomeBean.RowsBean> dataNewBeans){

        if (pageNum == 1){
            dataBean.clear();
            dataBean.addAll(dataNewBeans);
        }else {
            dataBean.addAll(dataNewBeans);
        }

        // The adapter is built once around dataBean itself, so later replies, which change the
        // list in place, only need notifyDataSetChanged.
        if (adapter == null){
            adapter = new HomeCategoryAdapter(getActivity(),dataBean,R.layout.home_adapter);
            xRecyclerView.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Every click routed to this fragment goes through the base handling and then clickTime.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        clickTime();
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        workList();
    }

    @Override
    public void onLoadMore() {
        // Asks for the next page only when the item count is a multiple of 10. With 20 items,
        // pageNum goes from 2 to 3 and a request is sent. With 17 items, no request is sent and
        // loadFinish only stops the indicator. An empty list also passes, because 0 % 10 is 0.
        if (dataBean.size() %10 == 0){
            pageNum++;
            workList();
        }else {
            loadFinish(pageNum,xRecyclerView);
        }
    }

    @Override
    protected void onReloadData(int statusCode) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.base_recyclerview;
    }

    @Override
    protected boolean onClickImageReload() {
        return false;
    }
}
