/*
 * Shows a paged list of circle posts under the title 小鱼圈, with the back image hidden. circleList
 * fetches pages from the home controller and setAdapter replaces the list or appends to it,
 * depending on the shared pageNum. The class also holds tab handling: matchTypes fetches match
 * types and passes them to setTabAdapter. setTabAdapter builds one ReportCategoryFragment per type
 * into vp_home and links stl_home to it. setTabAdapter needs vp_home and stl_home to be bound
 * before it runs.
 */
package com.torlatec.suyu.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dorverex.yashiji.common.base.BaseDataFragment;
import com.dorverex.yashiji.common.util.ControllerUtils;
import com.torlatec.suyu.R;
import com.torlatec.suyu.adapter.BaseTabAdapter;
import com.torlatec.suyu.adapter.CircleListAdapter;
import com.torlatec.suyu.bean.CircleListBean;
import com.torlatec.suyu.bean.HomeBean;
import com.torlatec.suyu.network.NetObserver;

import java.util.ArrayList;
import java.util.List;

public class EventReportFragment extends BaseDataFragment implements XRecyclerView.LoadingListener {
    private ImageView iv_base_back;
    private TextView tv_basetitle;
    private SlidingTabLayout stl_home;
    private ViewPager vp_home;
    private BaseTabAdapter tabAdapter;
    private List<String> title=new ArrayList<>();
    private ArrayList<Fragment> fragments=new ArrayList<>();
    private LinearLayout ll_eventreport_search;
    private XRecyclerView xRecyclerView;
    private CircleListAdapter adapter;
    private int pageNum=1;
    private List<CircleListBean.RowsBean> dataBean=new ArrayList<>();
    public static EventReportFragment getInstance(){
        return new EventReportFragment();
    }
    @Override
    protected boolean onClickImageReload() {
        return false;
    }

    @Override
    protected void onReloadData(int i) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.eventreport_fragment;
    }

    @Override
    public void initView() {
        iv_base_back= bindView(R.id.iv_base_back);
        tv_basetitle= bindView(R.id.tv_basetitle);
        iv_base_back.setVisibility(View.GONE);
        tv_basetitle.setText("小鱼圈");
        xRecyclerView = bindView(R.id.xRecyclerview);
        // This is a single-column list, unlike the two-column grids in the other list fragments.
        initRecyclerView(xRecyclerView,true,true,null);
        // Pull-to-refresh and load-more call onRefresh and onLoadMore below.
        xRecyclerView.setLoadingListener(this);
        circleList();
    }
    private void circleList(){
        ControllerUtils.getHomeControllerInstance().circleList(pageNum, new NetObserver<CircleListBean>(CircleListBean.class) {
            @Override
            protected void onSuccess(CircleListBean bean) {
                // Clears the first-load view before ending loading, then fills the list.
                onFirstLoadSuccess();
                loadFinish(pageNum,xRecyclerView);
                setAdapter(bean.getRows());
            }

            @Override
            protected void onFail(String code, String message) {
                pageNum = loadFailed(pageNum, xRecyclerView);
            }

            // Unlike the other lists, a network error only ends loading and shows no failure view.
            // setAdapter also has no empty state. A failed later page is stepped back, so the next
            // load-more asks for it again.
            @Override
            protected void onError(String message) {
                pageNum = loadFailed(pageNum, xRecyclerView);
            }
        });
    }
    /**
     * Page 1 replaces and later pages append. For example, after two pages of 20 posts there are
     * 40 items, and a refresh brings the list back to the new page's 20.
     */
    private void setAdapter(List<CircleListBean.RowsBean>list){
        if(pageNum==1){
            dataBean.clear();
            dataBean.addAll(list);
        }else{
            dataBean.addAll(list);
        }
        // The adapter is created on the first success and shares dataBean, so later pages only
        // need a notify.
        if(adapter==null){
            adapter=new CircleListAdapter(getActivity(), dataBean, R.layout.circlelist_adapter);
            xRecyclerView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }
    private void matchTypes(){
        // Both failure callbacks do nothing, so the tabs stay as they were.
        ControllerUtils.getHomeControllerInstance().matchTypes(new NetObserver<HomeBean>(HomeBean.class) {
            @Override
            protected void onSuccess(HomeBean bean) {
                setTabAdapter(bean.getMatchTypes());
            }

            @Override
            protected void onFail(String code, String message) {

            }

            @Override
            protected void onError(String message) {

            }
        });
    }
    private void setTabAdapter(List<HomeBean.MatchTypesBean>list){
        // Both lists are cleared and then filled in the same loop, so fragment j and title j stay
        // at the same index for tab j.
        fragments.clear();
        title.clear();
        for (int j = 0; j < list.size(); j++) {
            // Each page is built from the type's id; the type's name becomes its tab title.
            fragments.add(ReportCategoryFragment.getInstance(list.get(j).getId()));
            title.add(list.get(j).getName());
        }

        // A new adapter is made on every call, using the child fragment manager, so the tab pages
        // belong to this fragment.
        tabAdapter=new BaseTabAdapter(getChildFragmentManager());
        tabAdapter.setData(fragments,title);
        vp_home.setAdapter(tabAdapter);
        // Linked after the pager has its adapter, so the tab strip can read its pages and titles.
        stl_home.setViewPager(vp_home);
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
        pageNum=1;
        circleList();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request, so circleList and setAdapter see the requested page.
        pageNum++;
        circleList();
    }
}
