/*
 * Shows a list of search types as a full-width drop-down popup under a given view and reports the
 * chosen entry. The constructor inflates the layout, sets up the window and builds a SearchAdapter
 * over the passed list. Tapping a row closes the popup and hands that row's text and value to the
 * onClick callback. showPopupWindow opens the popup when it is hidden and closes it when it is
 * open.
 */
package com.torlatec.suyu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torlatec.suyu.adapter.SearchAdapter;
import com.torlatec.suyu.bean.HomeBean;

import java.util.List;

public class FenLeidialog extends PopupWindow implements View.OnClickListener {
    private XRecyclerView xRecyclerView;
    private List<HomeBean.SearchTypesBean> beans;
    private Context context;
    private onClick click;
    private SearchAdapter adapter;

    /**
     * The row callback indexes the passed list directly by the position the adapter reports, so
     * the list must stay in step with what the adapter shows.
     */
    public FenLeidialog(Context context, List<HomeBean.SearchTypesBean> beans, onClick click) {
        super();
        this.context = context;
        this.click = click;
        this.beans = beans;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.fenlei_dialog, null);
        // 设置弹出窗体的View
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        this.setContentView(view);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        xRecyclerView = view.findViewById(R.id.xRecyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setRefreshProgressStyle(22);
        xRecyclerView.setLaodingMoreProgressStyle(17);
        // Pull-to-refresh and load-more are both turned off, so the list shows only the passed
        // entries and offers neither gesture.
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingMoreEnabled(false);
        //设置item动画
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        xRecyclerView.setArrowImageView(R.drawable.icon_header);
        xRecyclerView.setRefreshProgressStyle(-2);
        if (adapter == null) {
            // The popup is closed first, and only then is the callback run with the tapped row's
            // data. For example, tapping the row the adapter reports as position 2 sends
            // beans.get(2)'s text and value.
            adapter = new SearchAdapter(context, beans, position -> {
                FenLeidialog.this.dismiss();
                click.onClick(beans.get(position).getText(),beans.get(position).getValue());
            }, R.layout.search_text);
            xRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    public interface onClick {
        void onClick(String text,int value);
    }

    /**
     * The popup is anchored below parent with zero offset. Two calls in a row open it and then
     * close it again.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            this.showAsDropDown(parent, 0, 0);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

}
