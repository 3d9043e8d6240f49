/*
 * Shows the rows of one category as a paged grid, loaded through the home controller's matchList
 * call. initView reads the category id from the arguments and loads page 1. Pull-to-refresh resets
 * pageNum to 1, and load-more advances it only when the list looks full. Each response either
 * replaces the list (page 1) or adds to it. The dataBean list is given to the adapter once and is
 * only changed in place after that, so the adapter keeps seeing the same object.
 */
package com.torlatec.suyu.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dorverex.yashiji.common.base.BaseDataFragment;
import com.dorverex.yashiji.common.util.ControllerUtils;
import com.torlatec.suyu.R;
import com.torlatec.suyu.adapter.ReportCategoryAdapter;
import com.torlatec.suyu.bean.HomeBean;
import com.torlatec.suyu.network.NetObserver;

import java.util.ArrayList;
import java.util.List;

public class ReportCategoryFragment extends BaseDataFragment implements XRecyclerView.LoadingListener{

    private XRecyclerView xRecyclerView;
    private int pageNum = 1;
    private List<HomeBean.RowsBean> dataBean = new ArrayList<>();
    private ReportCategoryAdapter adapter;
    private int id;

    /**
     * The id is kept in the arguments, so it survives recreation, and is sent with every matchList
     * request.
     */
    public static ReportCategoryFragment getInstance(int id){
        ReportCategoryFragment fragment = new ReportCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        id = getArguments().getInt("id");
        xRecyclerView = bindView(R.id.xRecyclerview);
        initGridRecyclerView(xRecyclerView,true,true,2,null);
        xRecyclerView.setLoadingListener(this);
        matchList();
    }

    private void matchList() {
        ControllerUtils.getHomeControllerInstance().matchList(id,pageNum,new NetObserver<HomeBean>(HomeBean.class) {
            @Override
            protected void onSuccess(HomeBean bean) {
                onFirstLoadSuccess();
                // Stops the refresh or load-more indicator for the current pageNum before the rows
                // are merged.
                loadFinish(pageNum,xRecyclerView);
                setAdapter(bean.getRows());
            }

            // A failed later page is asked for again by the next load-more.
            @Override
            protected void onFail(String code, String message) {
                // Failure paths make the same onFirstLoadSuccess call that success makes, and
                // never call onFirstLoadDataFailed, so this list shows no failure view.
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

    private void setAdapter(List<HomeBean.RowsBean> list) {
        // Page 1 replaces the contents, so a refresh drops rows from earlier pages, and any later
        // page appends. The same list object is kept because the adapter holds it.
        if(pageNum == 1){
            dataBean.clear();
            dataBean.addAll(list);
        }else{
            dataBean.addAll(list);
        }
        //如果适配器为空 进行适配 不为空刷新适配器
        if(adapter == null){
            adapter = new ReportCategoryAdapter(getActivity(),dataBean,R.layout.report_adapter);
            xRecyclerView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if(clickTime()){
            switch (view.getId()){
            }
        }
    }
    @Override
    public void onRefresh() {
        pageNum = 1;
        matchList();
    }

    @Override
    public void onLoadMore() {
        // The check treats 10 rows as a full page. At pageNum 2 with 20 rows, page 3 is requested.
        // With 17 rows only the indicator is stopped. An empty list also passes, since 0 % 10 is
        // 0.
        if(dataBean.size() % 10 == 0){
            pageNum++;
            matchList();
        }else{
            loadFinish(pageNum,xRecyclerView);
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.reportcate_recyclerview;
    }

    @Override
    protected boolean onClickImageReload() {
        return false;
    }

    @Override
    protected void onReloadData(int reloadType) {
    }
}
