/*
 * Binds works of a ranking list into rows with rank, sex icon, judges', audience and total scores,
 * nickname and cover. The rank comes from list position, so the list must already be sorted in
 * ranking order. Tapping a row passes the bean to the video detail screen, which requires the
 * context to be an Activity.
 */
package com.torlatec.suyu.adapter;

import android.app.Activity;
import android.content.Context;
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
 * 所有赛事排行榜列表adapter
 */
public class ReportCategoryAdapter extends CommonAdapter<HomeBean.RowsBean> {

    public ReportCategoryAdapter(Context context, List<HomeBean.RowsBean> datas, int res) {
        super(context, datas, res);
    }

    @Override
    protected void bindData(CommonViewHolder holder, HomeBean.RowsBean data, int innerPosition) {
        final ImageView imageView = holder.getView(R.id.iv_home_img);
        final ImageView sex = holder.getView(R.id.iv_report_sex);
        TextView totalScore = holder.getView(R.id.tv_report_totalScore);
        TextView audienceScore = holder.getView(R.id.tv_report_audienceScore);
        TextView judgesScore = holder.getView(R.id.tv_report_judgesScore);
        TextView userName = holder.getView(R.id.tv_report_nickName);
        TextView level = holder.getView(R.id.tv_report_lable);

        // Sex 1 selects the boy icon and 2 the girl icon. 0 clears the icon a recycled row may hold.
        switch (data.getSex()) {
            case 0:
                sex.setImageDrawable(null);
                break;
            case 1:
                sex.setImageResource(R.mipmap.icon_sex_boy);
                break;
            case 2:

                sex.setImageResource(R.mipmap.icon_sex_girl);
                break;
        }

        // Position 0 shows rank 1. String.valueOf keeps setText on the text overload instead of
        // treating the number as a resource id.
        level.setText(String.valueOf(innerPosition + 1));
        // Each score gets its own label prefix and its own view; the three are not combined here.
        judgesScore.setText("评委 " + data.getJudgesScore());
        audienceScore.setText("观众 " + data.getAudienceScore());
        totalScore.setText("总得分 " + data.getTotalScore());
        userName.setText(data.getNickName());
        GlideUtils.loadRoundLeftTransImage(context, data.getVideoImg(), imageView, 0, 5);
        holder.itemView.setOnClickListener(v -> ActivityUtils.startVideoDetailActivity((Activity) context, data));
    }
}
