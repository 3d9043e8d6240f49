/*
 * Popup window that lists HomeMatchBean.MatchListBean items in a vertical RecyclerView and drops
 * down under an anchor view. Tapping a row sends that item's id to the onClick callback, marks
 * only that item as selected, refreshes the adapter and closes the popup. The selection flags are
 * set on the list object passed in, so the caller's own data keeps the selection for the next
 * popup built from it.
 */
package com.torlatec.suyu.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlatec.suyu.R;
import com.torlatec.suyu.adapter.HuaXuDialogAdapter;
import com.torlatec.suyu.bean.HomeMatchBean;

import java.util.List;

public class HuaXuDialog extends PopupWindow implements View.OnClickListener {

    private RecyclerView xRecyclerView;
    private Context context;
    private HuaXuDialogAdapter dialogAdapter;
    private onClick click;
    /**
     * The same list instance the caller passed in, not a copy, so the selection changes below are
     * visible to the caller.
     */
    private List<HomeMatchBean.MatchListBean> dataBean;

    public HuaXuDialog(Context context, List<HomeMatchBean.MatchListBean> dataBean, onClick click) {
        this.context = context;
        this.click = click;
        this.dataBean = dataBean;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_recyclerview, null);
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setContentView(view);
        /* 设置弹出窗体的宽和高 */
        setWidth(RelativeLayout.LayoutParams.WRAP_CONTENT);
        setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Focusable and outside-touchable together let a touch outside the popup close it and let
        // the popup take key events such as back.
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        /*透明背景*/
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        xRecyclerView = view.findViewById(R.id.xRecyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        xRecyclerView.setLayoutManager(layoutManager);

        // Always null at this point in the constructor, so each popup creates its own adapter
        // exactly once.
        if (dialogAdapter == null) {
            dialogAdapter = new HuaXuDialogAdapter(context, this.dataBean, position -> {
                // The callback gets the item's id, not its position, and it runs before the
                // selection flags change and before the popup closes.
                click.onClick(this.dataBean.get(position).getId());

                // Clears every flag and then sets only the tapped one. For example, tapping
                // position 2 leaves item 2 as the single selected entry.
                for (HomeMatchBean.MatchListBean bean : this.dataBean) {
                    bean.setSelected(false);
                }

                this.dataBean.get(position).setSelected(true);
                dialogAdapter.notifyDataSetChanged();
                this.dismiss();
            }, R.layout.huaxudialog_adapter);
        }
        xRecyclerView.setAdapter(dialogAdapter);
    }

    public void showPopupWindow(View view) {
        // Acts as a toggle: calling it while the popup is showing closes it instead. When opening,
        // the -25 y offset shifts the popup 25 pixels up, so it overlaps the bottom edge of the
        // anchor.
        if (this.isShowing()) {
            this.dismiss();
        } else {
            //三个形参分别是:参照物,x轴,y轴的偏移
            this.showAsDropDown(view, 0, -25);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            default:
                break;
        }
    }

    /**
     * Receives the id of the tapped item.
     */
    public interface onClick {
        void onClick(int id);
    }
}
