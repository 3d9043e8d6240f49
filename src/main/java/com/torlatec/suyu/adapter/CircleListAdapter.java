/*
 * Shows each circle with its name as a title and its description rendered as HTML in a WebView
 * inside the row.
 */
package com.torlatec.suyu.adapter;

import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorverex.yashiji.common.adapter.CommonAdapter;
import com.dorverex.yashiji.common.adapter.CommonViewHolder;
import com.torlatec.suyu.R;
import com.torlatec.suyu.bean.CircleListBean;

import java.util.List;

//圈子列表
public class CircleListAdapter extends CommonAdapter<CircleListBean.RowsBean> {
    public CircleListAdapter(Context context, List<CircleListBean.RowsBean> dataList, int layoutId) {
        super(context, dataList, layoutId);
    }

    @Override
    protected void bindData(CommonViewHolder holder, CircleListBean.RowsBean rowsBean, int position) {
        TextView tvCircleListTitle = holder.getView(R.id.tv_circleList_title);
        WebView webView = holder.getView(R.id.webview);

        tvCircleListTitle.setText(rowsBean.getName());
        // With a null base URL the WebView treats the content as coming from about:blank. The HTML
        // is decoded as UTF-8 and reloaded on every bind.
        webView.loadDataWithBaseURL(null, rowsBean.getCircleDesc(),  "text/html",  "utf-8", null);
    }
}
