/*
 * Shows the works of the match given by matchId in a grid list that supports pull-to-refresh and
 * load-more, fetched page by page from the home controller. onRefresh sets pageNum to 1 and
 * onLoadMore increments it before each calls matchWorkList. A successful reply hands its rows to
 * setAdapter, which reads the same pageNum to decide whether the rows replace dataBean or extend
 * it.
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

public class GengDuoSaiShiFragment extends BaseDataFragment implements XRecyclerView.LoadingListener {

    private int pageNum = 1;

    private XRecyclerView xRecyclerView;
    private List<HomeMatchBean.MatchListBean.WorkListBean> dataBean = new ArrayList<>();
    private MatchListAdapter adapter;

    /**
     * getInstance sets this field directly rather than through the arguments, so an instance
     * rebuilt by the system through the no-argument constructor holds 0.
     */
    public int matchId;

    public static GengDuoSaiShiFragment getInstance(int matchId) {
        GengDuoSaiShiFragment fragment = new GengDuoSaiShiFragment();
        fragment.matchId = matchId;
        return fragment;
    }

    @Override
    public void initView() {
        xRecyclerView = bindView(R.id.xRecyclerview);
        initGridRecyclerView(xRecyclerView, true, true, 2, null);
        xRecyclerView.setLoadingListener(this);
        // The first page is requested as soon as the view is ready, using pageNum's initial value
        // of 1.
        matchWorkList();
    }

    /**
     * Requests page pageNum for matchId. onFail leaves the list as it is. onError shows the
     * no-network image. Both stop the indicator and step a failed later page back, so the next
     * load-more asks for it again.
     */
    private void matchWorkList() {
        ControllerUtils.getHomeControllerInstance().matchWorkList(matchId, pageNum, new NetObserver<HomeMatchBean.MatchListBean>(HomeMatchBean.MatchListBean.class) {
            @Override
            protected void onSuccess(HomeMatchBean.MatchListBean homeBean) {
                onFirstLoadSuccess();
                loadFinish(pageNum, xRecyclerView);
                // getRows supplies this page's works, and setAdapter reads pageNum as it stands
                // when the reply arrives.
                setAdapter(homeBean.getRows());
            }

            @Override
            protected void onError(String message) {
                pageNum = loadFailed(pageNum, xRecyclerView);
                onFirstLoadDataFailed("", R.drawable.icon_no_network);
            }

            @Override
            protected void onFail(String code, String message) {
                pageNum = loadFailed(pageNum, xRecyclerView);
            }
        });
    }

    /**
     * Page 1 replaces the contents and any later page appends. For example, with 10 works shown, a
     * page-2 reply of 8 gives 18, while a refresh reply of 10 gives 10. The list is changed in
     * place, because the adapter is built once around this same list object, so
     * notifyDataSetChanged is enough to show later replies.
     */
    private void setAdapter(List<HomeMatchBean.MatchListBean.WorkListBean> dataNewBean) {
        if (pageNum == 1) {
            dataBean.clear();
            dataBean.addAll(dataNewBean);
        } else {
            dataBean.addAll(dataNewBean);
        }

        // The check runs on the merged list, so the no-data page appears only when nothing at all
        // is shown, not when a later page comes back empty.
        if (dataBean.size() == 0) {
            onFirstLoadNoData("暂无数据", "", R.drawable.icon_no_data);
        }

        if (adapter == null) {
            adapter = new MatchListAdapter(getActivity(), dataBean, R.layout.matchlist_adapter);
            xRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        matchWorkList();
    }

    @Override
    public void onLoadMore() {
        // Every load-more asks for the next page; there is no check on the list size here.
        pageNum++;
        matchWorkList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_recyclerview;
    }

    /**
     * Does nothing, so loading happens only through initView, refresh and load-more.
     */
    @Override
    protected void onReloadData(int statusCode) {

    }

    @Override
    protected boolean onClickImageReload() {
        return false;
    }
}
