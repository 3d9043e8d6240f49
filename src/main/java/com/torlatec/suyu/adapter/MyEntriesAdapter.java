/*
 * Binds the user's own entries into rows with a review status label, play count, score, title,
 * optional match name and cover. Deletion takes two steps. A delete icon, shown only for works
 * with no judges' score, flips the bean's delete flag and redraws the list, which reveals a
 * confirm overlay. That overlay's button hands the row position to the CallBack passed into the
 * constructor. The flag lives on the bean, so the overlay stays open across rebinds and scrolling.
 */
package com.torlatec.suyu.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorverex.yashiji.common.adapter.CommonAdapter;
import com.dorverex.yashiji.common.adapter.CommonViewHolder;
import com.dorverex.yashiji.common.util.GlideUtils;
import com.torlatec.suyu.R;
import com.torlatec.suyu.bean.HomeBean;
import com.torlatec.suyu.utils.ActivityUtils;

import java.util.List;

/**
 * 我的报名 adapter
 */
public class MyEntriesAdapter extends CommonAdapter<HomeBean.RowsBean> {

    private CallBack callBack;

    public MyEntriesAdapter(Context context, List<HomeBean.RowsBean> datas, CallBack mcallBack, int res) {
        super(context, datas, res);
        callBack = mcallBack;
    }

    @Override
    protected void bindData(CommonViewHolder holder, HomeBean.RowsBean data, int innerPosition) {

        final ImageView imageView = holder.getView(R.id.iv_home_img);
        TextView time = holder.getView(R.id.tv_home_videotime);
        TextView matchName = holder.getView(R.id.tv_myEntries_matchName);
        TextView title = holder.getView(R.id.tv_home_workName);
        TextView totalScore = holder.getView(R.id.tv_videoDetail_sortNumber);
        ImageView delete = holder.getView(R.id.iv_myEntries_delete);
        ImageView deletes = holder.getView(R.id.iv_myEntries_deteles);
        TextView status = holder.getView(R.id.tv_home_workStatus);
        RelativeLayout rl_myEntries = holder.getView(R.id.rl_myEntries);

        // Review status 0, 1 and 2 map to 审核中, 未通过 and 已通过, each with its own text color.
        switch (data.getReviewStatus()) {
            case 0:
                status.setText("审核中");
                status.setTextColor(context.getResources().getColor(R.color.colorFFA));
                break;
            case 1:
                status.setTextColor(context.getResources().getColor(R.color.color666));
                status.setText("未通过");
                break;
            case 2:
                status.setTextColor(context.getResources().getColor(R.color.colorE60));
                status.setText("已通过");
                break;
        }
        // A judges' score of zero is the only case where the first delete step is offered.
        if (data.getJudgesScore() == 0) {
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }

        if (data.isDelete()) {
            rl_myEntries.setVisibility(View.VISIBLE);
        } else {
            rl_myEntries.setVisibility(View.GONE);

        }
        // The time field shows the play count. String.valueOf makes setText receive text rather
        // than an int, which it would treat as a resource id.
        time.setText(String.valueOf(data.getPlayCnt()));
        totalScore.setText("得分 " + data.getTotalScore());
        title.setText(data.getWorkName());
        if (!TextUtils.isEmpty(data.getMatchName())) {
            matchName.setText(data.getMatchName());
            matchName.setVisibility(View.VISIBLE);
        } else {
            matchName.setVisibility(View.GONE);

        }

        GlideUtils.loadRoundLeftTransImage(context, data.getVideoImg(), imageView, 0, 8);
        holder.itemView.setOnClickListener(v -> ActivityUtils.startVideoDetailActivity((Activity) context, data));
        deletes.setOnClickListener(v -> {
            callBack.delete(innerPosition);
        });
        delete.setOnClickListener(v -> {
            // Setting the flag and then calling notifyDataSetChanged makes bindData run again,
            // where isDelete shows rl_myEntries for this row.
            data.setDelete(true);
            notifyDataSetChanged();
        });
    }

    public interface CallBack {
        void delete(int index);
    }
}
