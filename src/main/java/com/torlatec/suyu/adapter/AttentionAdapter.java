/*
 * Binds one work per row of a followed-works list: cover, duration, title, date, match name, total
 * score and follower count. A tap on the row opens the video detail screen for that work's id.
 * Each bind reads only from the work passed in, so a recycled row keeps nothing from its previous
 * item.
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
import com.torlatec.suyu.app.SYApplication;
import com.torlatec.suyu.bean.HomeMatchBean;
import com.torlatec.suyu.utils.ActivityUtils;

import java.util.List;

//关注
public class AttentionAdapter extends CommonAdapter<HomeMatchBean.MatchListBean.WorkListBean> {

    public AttentionAdapter(Context context, List<HomeMatchBean.MatchListBean.WorkListBean> dataList, int layoutId) {
        super(context, dataList, layoutId);
    }

    /**
     * Runs for each row shown. The tap handler casts context to Activity, so the adapter must be
     * built with an Activity context or a tap throws ClassCastException.
     */
    @Override
    protected void bindData(CommonViewHolder holder, HomeMatchBean.MatchListBean.WorkListBean matchListBean, int position) {

        ImageView ivMatchListImg = holder.getView(R.id.iv_homeMatch_matchListImg);
        TextView tvMatchListDate = holder.getView(R.id.tv_homeMatch_viedoTime);
        TextView tv_homeMatch_name = holder.getView(R.id.tv_homeMatch_left);

        TextView tvDate = holder.getView(R.id.tv_homeMatch_matchListDate);
        TextView tvMatchListName = holder.getView(R.id.tv_homeMatch_matchListName);

        TextView tvMark = holder.getView(R.id.tv_homeMatch_matchListTotal);
        TextView tvMarkNum = holder.getView(R.id.tv_homeMatch_matchListFollow);

        // The cover is handed to the image loader with the application context rather than the
        // row's context, with placeholder argument 0 and radius argument 8.
        GlideUtils.loadRoundTransImage(SYApplication.getContext(), matchListBean.getVideoImg(), ivMatchListImg,0,8);
        tvMatchListDate.setText(matchListBean.getVideoDuration());
        tvMatchListName.setText(matchListBean.getWorkName());
        tvDate.setText(matchListBean.getCtime());
        tvMark.setText("总得分：" + matchListBean.getTotalScore());
        tvMarkNum.setText("关注数：" + matchListBean.getAttentionNum());
        tv_homeMatch_name.setText(matchListBean.getMatchName());
        /* 跳转视频详情页 */
        holder.itemView.setOnClickListener(v -> ActivityUtils.startVideoDetailActivity((Activity) context, matchListBean.getId()));
    }
}
