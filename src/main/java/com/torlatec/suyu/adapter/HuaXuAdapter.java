/*
 * Binds one behind-the-scenes clip per row: cover, duration, title, date and match name, with no
 * scores or follower counts. A row tap opens the video detail screen with the clip's id.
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

//花絮视频列表
public class HuaXuAdapter extends CommonAdapter<HomeMatchBean.MatchListBean.WorkListBean> {

    public HuaXuAdapter(Context context, List<HomeMatchBean.MatchListBean.WorkListBean> dataList, int layoutId) {
        super(context, dataList, layoutId);
    }

    @Override
    protected void bindData(CommonViewHolder holder, HomeMatchBean.MatchListBean.WorkListBean matchListBean, int position) {
        ImageView iv_matchListImg = holder.getView(R.id.iv_homeMatch_matchListImg);
        TextView tv_matchListVideoTime = holder.getView(R.id.tv_homeMatch_viedoTime);
        TextView tv_homeMatch_name = holder.getView(R.id.tv_homeMatch_left);
        TextView tvDate = holder.getView(R.id.tv_homeMatch_matchListDate);
        TextView tvMatchListName = holder.getView(R.id.tv_homeMatch_matchListName);

        // The cover loads through the application context with placeholder 0 and radius 8, the
        // same call AttentionAdapter uses for its tiles.
        GlideUtils.loadRoundTransImage(SYApplication.getContext(), matchListBean.getVideoImg(), iv_matchListImg,0,8);
        tv_matchListVideoTime.setText(matchListBean.getVideoDuration());
        tvMatchListName.setText(matchListBean.getWorkName());
        tvDate.setText(matchListBean.getCtime());
        // The row tap passes the extra argument 2 before the id, unlike AttentionAdapter's id-only
        // call. It also casts context to Activity.
        tv_homeMatch_name.setText(matchListBean.getMatchName());

        /* 跳转视频详情页 */
        holder.itemView.setOnClickListener(v -> ActivityUtils.startVideoDetailActivity((Activity) context, 2, matchListBean.getId()));
    }

}
