/*
 * Shows paged search results in a two-column pull-to-refresh list, driven by the text in the input
 * box and a chosen type id. A search starts from the keyboard's search action or the search icon.
 * Pull-to-refresh also starts one, and all three reset the page to 1. Load-more advances the page.
 * Every path calls workList, whose callbacks read the shared pageNum field to choose between
 * replacing and appending rows and to pick which completion to signal on the list. Tapping the
 * type label fetches the types and opens a popup; the type picked there relabels the control and
 * sets the typeId sent by later searches.
 */
package com.torlatec.suyu.ui.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dorverex.yashiji.common.util.ControllerUtils;
import com.dorverex.yashiji.common.util.ToastUtil;
import com.torlatec.suyu.FenLeidialog;
import com.torlatec.suyu.R;
import com.torlatec.suyu.adapter.HomeCategoryAdapter;
import com.torlatec.suyu.app.SYApplication;
import com.torlatec.suyu.bean.HomeBean;
import com.torlatec.suyu.network.NetObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面
 */

public class SearchActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    private ImageView iv_base_backs;
    private XRecyclerView xRecyclerView;
    /**
     * Page sent with the next request. Value 1 means a fresh search that replaces the list, and
     * higher values append. The callbacks read the field when the response arrives, not the value
     * that was sent.
     */
    private int pageNum = 1;
    /**
     * The list handed to the adapter, cleared and refilled in place so the adapter keeps the same
     * list object.
     */
    private List<HomeBean.RowsBean> dataBean = new ArrayList<>();
    private HomeCategoryAdapter adapter;
    private TextView tv_search;
    private EditText et_search;
    private ImageView iv_search;
    private LinearLayout ll_search;
    /**
     * Built on the first successful type fetch and reused on later taps.
     */
    private FenLeidialog fenLeidialog;
    /**
     * Stays 0 until a type is picked in the popup, and is sent with every search request.
     */
    private int typeId = 0;

    @Override
    protected void initView() {
        //引用
        ll_search = findViewById(R.id.ll_search);
        tv_search = findViewById(R.id.tv_search);
        et_search = findViewById(R.id.et_search);
        iv_search = findViewById(R.id.iv_search);
        iv_base_backs = findViewById(R.id.iv_base_backs);
        xRecyclerView = findViewById(R.id.xRecyclerview);
        GridLayoutManager manager = new GridLayoutManager(SearchActivity.this, 2);
        xRecyclerView.setLayoutManager(manager);
        manager.setAutoMeasureEnabled(true);
        xRecyclerView.setRefreshProgressStyle(22);
        xRecyclerView.setLaodingMoreProgressStyle(17);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        xRecyclerView.setArrowImageView(R.drawable.icon_header);
        xRecyclerView.setRefreshProgressStyle(-2);
        xRecyclerView.setNoMoreText("没有更多了哟~");
        xRecyclerView.setLoadingListener(this);
        //点击事件
        iv_search.setOnClickListener(this);
        iv_base_backs.setOnClickListener(this);
        tv_search.setOnClickListener(this);

        // Only the IME search action is handled here. Returning true consumes it, and returning
        // false leaves other editor actions to default handling.
        et_search.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {//判断是否是"搜索"键
                InputMethodManager imm = (InputMethodManager) SYApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); //隐藏键盘

                // An empty query shows a toast and consumes the key without sending any request.
                if (TextUtils.isEmpty(et_search.getText().toString())) {
                    //为空
                    ToastUtil.showCenterToast(this, "请输入搜索内容");
                    return true;
                }
                showLoadingText();
                // Resetting to page 1 makes the response replace the current rows instead of
                // appending to them.
                pageNum = 1;
                workList();
                return true;
            }
            return false;
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Clicks are acted on only when clickTime() returns true.
        if (clickTime()) {
            switch (view.getId()) {
                case R.id.iv_base_backs:
                    //返回
                    finish();
                    break;
                case R.id.tv_search:
                    // Opens the type picker instead of searching.
                    matchTypes();
                    break;
                case R.id.iv_search:
                    //搜索
                    if (TextUtils.isEmpty(et_search.getText().toString())) {
                        //为空
                        ToastUtil.showCenterToast(this, "请输入搜索内容");
                        return;
                    }
                    showLoadingText();
                    pageNum = 1;
                    workList();
                    break;
            }
        }

    }

    //搜索请求
    private void workList() {
        // The query text is read from the box at call time, so a later load-more uses whatever
        // text is there then, together with the current typeId and pageNum.
        ControllerUtils.getHomeControllerInstance().workList(typeId, et_search.getText().toString(), pageNum, new NetObserver<HomeBean>(HomeBean.class) {
            @Override
            protected void onSuccess(HomeBean homeBean) {
                hideLoadingText();
                // Stops the refresh or load-more indicator before the rows are applied.
                loadFinish(pageNum, xRecyclerView);
                setAdapter(homeBean.getRows());
            }

            @Override
            protected void onFail(String code, String message) {
                hideLoadingText();
                loadFinish(pageNum, xRecyclerView);
                // A failed load-more asks for the same page again next time.
                if (pageNum > 1) {
                    pageNum--;
                }
            }

            @Override
            protected void onError(String message) {
                hideLoadingText();
                loadFinish(pageNum, xRecyclerView);
                // Same rollback as onFail. If page 3 fails, pageNum goes back to 2, so the next
                // load-more asks for page 3 again.
                if (pageNum > 1) {
                    pageNum--;
                }
            }
        });
    }

    //设置刷新控件
    protected void loadFinish(int page, XRecyclerView xRecyclerView) {
        if (xRecyclerView == null) {
            return;
        }
        if (page == 1) {
            xRecyclerView.refreshComplete();
            xRecyclerView.MoreGone();
        } else {
            xRecyclerView.loadMoreComplete();
        }
    }

    private void setAdapter(List<HomeBean.RowsBean> rows) {
        // On page 1 the old rows are dropped. After 10 rows on page 1 and 10 rows on page 2, the
        // list holds 20 rows.
        if (pageNum == 1) {
            dataBean.clear();
            dataBean.addAll(rows);
        } else {
            dataBean.addAll(rows);
        }
        // The adapter is created and attached on the first result. Later results only notify it,
        // because it shares dataBean.
        if (adapter == null) {
            adapter = new HomeCategoryAdapter(SearchActivity.this, dataBean, R.layout.home_adapter);
            xRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    //视频类型请求
    private void matchTypes() {
        showLoadingText();
        ControllerUtils.getHomeControllerInstance().searchTypes(new NetObserver<HomeBean>(HomeBean.class) {
            @Override
            protected void onSuccess(HomeBean homeBean) {
                hideLoadingText();
                // The dialog is built only once, from the types in the first successful response.
                // Later taps reshow that same dialog without using the fresh types.
                if (fenLeidialog == null) {
                    fenLeidialog = new FenLeidialog(SearchActivity.this, homeBean.getSearchTypes(), (name, id) -> {
                        tv_search.setText(name);
                        typeId = id;
                    });
                }
                // The popup is anchored to the search bar layout.
                fenLeidialog.showPopupWindow(ll_search);
            }

            @Override
            protected void onFail(String code, String message) {
                hideLoadingText();

            }

            @Override
            protected void onError(String message) {
                hideLoadingText();

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return (R.layout.activity_search);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected boolean setStatusBarColor() {
        return false;
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected String setRightButton() {
        return null;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the current query from page 1 without showing the loading text.
        pageNum = 1;
        workList();
    }

    @Override
    public void onLoadMore() {
        // The page is incremented before the request. The failure callbacks undo the increment, so
        // a failed page is retried.
        pageNum++;
        workList();
    }
}
