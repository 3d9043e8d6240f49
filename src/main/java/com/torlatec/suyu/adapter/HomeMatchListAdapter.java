/*
 * Binds one work tile inside a match's grid: cover, author avatar, duration, title, nickname,
 * date, total score and follower count. Two taps are wired. The avatar opens the author's
 * attention screen with nickname and user id, and the rest of the tile opens the video detail
 * screen by work id.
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

/**
 * HomeMatchAdapter uses this for each match's nested grid. It shares its bean type with
 * AttentionAdapter and HuaXuAdapter.
 */
public class HomeMatchListAdapter extends CommonAdapter<HomeMatchBean.MatchListBean.WorkListBean> {
    public HomeMatchListAdapter(Context context, List<HomeMatchBean.MatchListBean.WorkListBean> dataList, int layoutId) {
        super(context, dataList, layoutId);
    }

    @Override
    protected void bindData(CommonViewHolder holder, HomeMatchBean.MatchListBean.WorkListBean dataListBean, int position) {
        ImageView ivMatchListImg = holder.getView(R.id.iv_homeMatch_matchListImg);
        ImageView ivMatchListHeadPic = holder.getView(R.id.iv_homeMatch_matchListHeadpic);
        TextView tvMatchListDate = holder.getView(R.id.tv_homeMatch_viedoTime);
        TextView tvNickName = holder.getView(R.id.tv_homeMatch_matchListNickName);
        TextView tvDate = holder.getView(R.id.tv_homeMatch_matchListDate);
        TextView tvMatchListName = holder.getView(R.id.tv_homeMatch_matchListName);
        TextView tvMark = holder.getView(R.id.tv_homeMatch_matchListTotal);
        TextView tvMarkNum = holder.getView(R.id.tv_homeMatch_matchListFollow);

        GlideUtils.loadRoundTransImage(SYApplication.getContext(), dataListBean.getVideoImg(), ivMatchListImg,0,8);
        // The avatar uses radius argument 50 against 8 for the cover. Both loads go through the
        // application context with placeholder 0.
        GlideUtils.loadRoundTransImage(SYApplication.getContext(), dataListBean.getHeadImage(), ivMatchListHeadPic, 0, 50);
        tvMatchListDate.setText(dataListBean.getVideoDuration());
        tvMatchListName.setText(dataListBean.getWorkName());
        tvNickName.setText(dataListBean.getNickName());
        tvDate.setText(dataListBean.getCtime());
        tvMark.setText("总得分：" + dataListBean.getTotalScore());
        tvMarkNum.setText("关注数：" + dataListBean.getAttentionNum());

        // The avatar's own listener takes its taps, so they open the attention screen instead of
        // the row's video detail. Both handlers cast context to Activity.
        ivMatchListHeadPic.setOnClickListener(v -> ActivityUtils.startAttentionActivity((Activity) context, dataListBean.getNickName(), dataListBean.getUserId()));

        holder.itemView.setOnClickListener(v -> ActivityUtils.startVideoDetailActivity((Activity) context, dataListBean.getId()));
    }
}
