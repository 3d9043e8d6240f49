/*
 * Binds one video per row in a category list: cover, duration, date, title, author nickname and
 * avatar, and the audience and judge scores. Tapping the row passes the whole row bean, not just
 * an id, to the video detail launcher.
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

//所有分类下的视频列表
public class HomeCategoryAdapter extends CommonAdapter<HomeBean.RowsBean> {

    public HomeCategoryAdapter(Context context, List<HomeBean.RowsBean> dataList, int layoutId) {
        super(context, dataList, layoutId);
    }

    /**
     * The row tap casts context to Activity, so the adapter needs an Activity context.
     */
    @Override
    protected void bindData(CommonViewHolder holder, HomeBean.RowsBean rowsBean, int position) {

        ImageView ivHomeCategoryImg = holder.getView(R.id.iv_home_img);
        ImageView ivHomeCategoryHeadPic = holder.getView(R.id.iv_home_headPic);

        TextView tvHomeCategoryVideoTime = holder.getView(R.id.tv_home_videotime);
        TextView tvHomeCategoryNickName = holder.getView(R.id.tv_home_nickname);
        TextView tvHomeCategoryWorkName = holder.getView(R.id.tv_home_workName);
        TextView tvHomeCategoryJudgeScore = holder.getView(R.id.tv_home_judgesscore);
        TextView tvHomeCategoryScore = holder.getView(R.id.tv_home_audiencevoting);
        TextView tvHomeCategoryDate = holder.getView(R.id.tv_home_time);

        tvHomeCategoryDate.setText(rowsBean.getCtime());
        tvHomeCategoryVideoTime.setText(rowsBean.getVideoDuration());
        // Each label joins a fixed prefix to the raw value. For example, an audience score of 25
        // shows as 观众投票:25.
        tvHomeCategoryScore.setText("观众投票:" + rowsBean.getAudienceScore());
        tvHomeCategoryJudgeScore.setText("评委评分:" + rowsBean.getJudgesScore());
        tvHomeCategoryNickName.setText(rowsBean.getNickName());
        tvHomeCategoryWorkName.setText(rowsBean.getWorkName());

        // The avatar uses radius argument 15 with the R.mipmap.icon_my_head placeholder. The cover
        // below uses loadRoundLeftTransImage with placeholder 0 and radius 8, the same call the
        // profile work list uses.
        GlideUtils.loadRoundTransImage(context, rowsBean.getHeadImage(), ivHomeCategoryHeadPic, R.mipmap.icon_my_head, 15);

        GlideUtils.loadRoundLeftTransImage(context, rowsBean.getVideoImg(),
                ivHomeCategoryImg, 0,8);
        /* 跳转视频详情页 */
        holder.itemView.setOnClickListener(v -> ActivityUtils.startVideoDetailActivity((Activity) context, rowsBean));
    }
}
