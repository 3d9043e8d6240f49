package com.dorverex.yashiji.common.base;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dorverex.yashiji.common.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * 数据页面基类。fragment_base_data wraps the page layout (getLayoutId) with a first-load state: the
 * content stays hidden behind a progress bar until onFirstLoadSuccess(), and
 * onFirstLoadDataFailed/onFirstLoadNoData replace it with an image and a message.
 */
public abstract class BaseDataFragment extends Fragment implements View.OnClickListener {

    /**
     * Status passed to onReloadData: the error page or the no-data page was tapped.
     */
    private static final int STATUS_FAILED = 1;
    private static final int STATUS_NO_DATA = 2;

    private View contentView;
    private View pb_base_data_loading;
    private View ll_base_data_state;
    private ImageView iv_base_data_state;
    private TextView tv_base_data_state;
    private TextView tv_base_data_loading;
    private int status;
    private long lastClickTime;

    public abstract int getLayoutId();

    public abstract void initView();

    /**
     * @return true to reload (onReloadData) when the failed / no-data page is tapped
     */
    protected abstract boolean onClickImageReload();

    protected abstract void onReloadData(int status);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_data, container, false);
        FrameLayout fl_base_data_content = view.findViewById(R.id.fl_base_data_content);
        contentView = inflater.inflate(getLayoutId(), fl_base_data_content, false);
        // Hidden until onFirstLoadSuccess().
        contentView.setVisibility(View.INVISIBLE);
        fl_base_data_content.addView(contentView);
        pb_base_data_loading = view.findViewById(R.id.pb_base_data_loading);
        ll_base_data_state = view.findViewById(R.id.ll_base_data_state);
        iv_base_data_state = view.findViewById(R.id.iv_base_data_state);
        tv_base_data_state = view.findViewById(R.id.tv_base_data_state);
        tv_base_data_loading = view.findViewById(R.id.tv_base_data_loading);
        ll_base_data_state.setOnClickListener(v -> {
            if (onClickImageReload()) {
                ll_base_data_state.setVisibility(View.GONE);
                pb_base_data_loading.setVisibility(View.VISIBLE);
                onReloadData(status);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Looks a view up in the page layout.
     */
    public <T extends View> T bindView(int id) {
        return contentView.findViewById(id);
    }

    /**
     * 列表: vertical list, optional header.
     */
    public void initRecyclerView(XRecyclerView xRecyclerView, boolean refresh, boolean loadMore, View headerView) {
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        setUpRecyclerView(xRecyclerView, refresh, loadMore, headerView);
    }

    /**
     * 网格列表: spanCount columns, optional header.
     */
    public void initGridRecyclerView(XRecyclerView xRecyclerView, boolean refresh, boolean loadMore, int spanCount, View headerView) {
        xRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
        setUpRecyclerView(xRecyclerView, refresh, loadMore, headerView);
    }

    private void setUpRecyclerView(XRecyclerView xRecyclerView, boolean refresh, boolean loadMore, View headerView) {
        xRecyclerView.setPullRefreshEnabled(refresh);
        xRecyclerView.setLoadingMoreEnabled(loadMore);
        if (headerView != null) {
            xRecyclerView.addHeaderView(headerView);
        }
    }

    /**
     * Stops the refresh indicator for page 1, the load-more indicator for later pages.
     */
    public void loadFinish(int page, XRecyclerView xRecyclerView) {
        if (page == 1) {
            xRecyclerView.refreshComplete();
        } else {
            xRecyclerView.loadMoreComplete();
        }
    }

    /**
     * A failed page: stops its indicator as loadFinish does and returns the page to keep. A failed
     * later page steps back, so the next load-more asks for it again.
     */
    public int loadFailed(int page, XRecyclerView xRecyclerView) {
        loadFinish(page, xRecyclerView);
        return page > 1 ? page - 1 : page;
    }

    /**
     * Shows the page content.
     */
    public void onFirstLoadSuccess() {
        pb_base_data_loading.setVisibility(View.GONE);
        ll_base_data_state.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * 加载失败: hides the content and shows the image with the message.
     */
    public void onFirstLoadDataFailed(String msg, int drawableRes) {
        showState(STATUS_FAILED, msg, drawableRes);
    }

    /**
     * 暂无数据: like onFirstLoadDataFailed, with an optional second line.
     */
    public void onFirstLoadNoData(String msg, String subMsg, int drawableRes) {
        showState(STATUS_NO_DATA, TextUtils.isEmpty(subMsg) ? msg : msg + "\n" + subMsg, drawableRes);
    }

    private void showState(int status, String msg, int drawableRes) {
        this.status = status;
        contentView.setVisibility(View.INVISIBLE);
        pb_base_data_loading.setVisibility(View.GONE);
        iv_base_data_state.setImageResource(drawableRes);
        tv_base_data_state.setText(msg);
        tv_base_data_state.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        ll_base_data_state.setVisibility(View.VISIBLE);
    }

    public void showLoadingText() {
        tv_base_data_loading.setVisibility(View.VISIBLE);
    }

    public void hideLoadingText() {
        tv_base_data_loading.setVisibility(View.GONE);
    }

    /**
     * 防止重复点击: false when the previous accepted click was less than 500 ms ago.
     */
    protected boolean clickTime() {
        long now = SystemClock.uptimeMillis();
        if (lastClickTime != 0 && now - lastClickTime < 500) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    @Override
    public void onClick(View v) {

    }
}
