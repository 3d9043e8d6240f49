/*
 * Shows each search type's text as a row and reports taps back by position.
 */
package com.torlatec.suyu.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dorverex.yashiji.common.adapter.CommonAdapter;
import com.dorverex.yashiji.common.adapter.CommonViewHolder;
import com.torlatec.suyu.R;
import com.torlatec.suyu.bean.HomeBean;

import java.util.List;

public class SearchAdapter extends CommonAdapter<HomeBean.SearchTypesBean> {

    /**
     * Receiver for row taps, set once in the constructor and called on every tap without a null
     * check.
     */
    private callBack back;

    public SearchAdapter(Context context, List<HomeBean.SearchTypesBean> searchTypes, callBack back, int layout) {
        super(context, searchTypes, layout);
        this.back = back;
    }

    @Override
    protected void bindData(CommonViewHolder holder, HomeBean.SearchTypesBean data, int innerPosition) {
        TextView all = holder.getView(R.id.tv_search);
        all.setText(data.getText());
        // Only the index reaches the callback, e.g. 0 for the first entry, so the caller looks the
        // type up in its own list.
        holder.itemView.setOnClickListener(v -> back.click(innerPosition));

    }

    public interface callBack {
        void click(int position);
    }
}
