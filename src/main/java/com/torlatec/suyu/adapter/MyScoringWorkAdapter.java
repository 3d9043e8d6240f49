/*
 * Binds works the user has scored into rows with the user's own judges' score, title, optional
 * match name and cover. Tapping a row opens the video detail screen with the whole bean, which
 * needs the context to be an Activity.
 */
package com.torlatec.suyu.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorverex.yashiji.common.adapter.CommonAdapter;
import com.dorverex.yashiji.common.adapter.CommonViewHolder;
import com.dorverex.yashiji.common.util.GlideUtils;
import com.torlatec.suyu.R;
import com.torlatec.suyu.bean.HomeBean;
import com.torlatec.suyu.utils.ActivityUtils;

import java.util.List;

/**
 * 我的打分 adapter
 */
public class MyScoringWorkAdapter extends CommonAdapter<HomeBean.RowsBean> {

    public MyScoringWorkAdapter(Context context, List<HomeBean.RowsBean> datas, int res) {
        super(context, datas, res);
    }

    @Override
    protected void bindData(CommonViewHolder holder, HomeBean.RowsBean data, int innerPosition) {

        final ImageView imageView = holder.getView(R.id.iv_home_img);
        TextView matchName = holder.getView(R.id.tv_myEntries_matchName);
        TextView title = holder.getView(R.id.tv_home_workName);
        TextView totalScore = holder.getView(R.id.tv_videoDetail_sortNumber);

        // Shows the user's own score, e.g. 打分：85, rather than the work's total.
        totalScore.setText("打分："+data.getMyJudgesScore()+"");
        title.setText(data.getWorkName());
        // An empty or null match name hides the label with GONE, so the row collapses instead of
        // showing blank space.
        if (!TextUtils.isEmpty(data.getMatchName())) {
            matchName.setText(data.getMatchName());
            matchName.setVisibility(View.VISIBLE);
        } else {
            matchName.setVisibility(View.GONE);

        }

        GlideUtils.loadRoundLeftTransImage(context, data.getVideoImg(), imageView, 0, 8);
        holder.itemView.setOnClickListener(v -> ActivityUtils.startVideoDetailActivity((Activity) context, data));
    }
}
