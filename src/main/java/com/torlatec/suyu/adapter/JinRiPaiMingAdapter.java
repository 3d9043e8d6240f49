/*
 * Binds each work entry of a daily ranking list into a recycled row. Each row shows its rank
 * number, the gap to the entry above, follower count, total score, name, nickname, duration,
 * avatar and cover. Tapping the row opens the video detail screen, and tapping the avatar opens
 * the author's attention screen. Both actions cast the adapter's context, so it must be an
 * Activity.
 */
package com.torlatec.suyu.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorverex.yashiji.common.adapter.CommonAdapter;
import com.dorverex.yashiji.common.adapter.CommonViewHolder;
import com.dorverex.yashiji.common.util.GlideUtils;
import com.torlatec.suyu.R;
import com.torlatec.suyu.bean.HomeMatchBean;
import com.torlatec.suyu.utils.ActivityUtils;

import java.util.List;

/**
 * 今日排名 adapter
 */
public class JinRiPaiMingAdapter extends CommonAdapter<HomeMatchBean.MatchListBean.WorkListBean> {

    public JinRiPaiMingAdapter(Context context, List<HomeMatchBean.MatchListBean.WorkListBean> datas, int res) {
        super(context, datas, res);
    }

    @Override
    protected void bindData(CommonViewHolder holder, HomeMatchBean.MatchListBean.WorkListBean data, int innerPosition) {
        final ImageView imageView = holder.getView(R.id.iv_homeMatch_matchListImg);
        final ImageView iconImg = holder.getView(R.id.iv_homeMatch_matchListHeadpic);
        TextView labelTv = holder.getView(R.id.tv_report_lable);
        TextView time = holder.getView(R.id.tv_homeMatch_viedoTime);
        TextView nickName = holder.getView(R.id.tv_homeMatch_matchListNickName);
        TextView title = holder.getView(R.id.tv_homeMatch_matchListName);
        TextView totalScore = holder.getView(R.id.tv_homeMatch_matchListTotal);
        TextView follow = holder.getView(R.id.tv_homeMatch_matchListFollow);
        TextView disTv = holder.getView(R.id.tv_jinripaiming_dis);
        // A gap of zero hides the label with INVISIBLE rather than GONE, so the row keeps its
        // layout space. Any other value, e.g. 12, shows 与上一名差距12票.
        if (data.getDiffPreNum() ==0) {
            disTv.setVisibility(View.INVISIBLE);
        } else {
            disTv.setVisibility(View.VISIBLE);
            disTv.setText("与上一名差距" + data.getDiffPreNum() + "票");
        }
        follow.setText("关注数" + data.getAttentionNum());
        totalScore.setText("总得分" + data.getTotalScore());
        title.setText(data.getWorkName());
        nickName.setText(data.getNickName());
        time.setText(data.getVideoDuration());
        // Java evaluates this left to right, so the int addition runs before the string join and
        // innerPosition 2 shows "3". The rank therefore follows list order, not a field of the
        // bean.
        labelTv.setText(innerPosition + 1 + "");
        GlideUtils.loadRoundTransImage(context, data.getHeadImage(), iconImg, 0, 1000);
        GlideUtils.loadRoundTransImage(context, data.getVideoImg(), imageView, 0, 6);
        // Both listeners are set on every bind, so a recycled row always opens the entry it now
        // shows.
        holder.itemView.setOnClickListener(v -> ActivityUtils.startVideoDetailActivity((Activity) context, data.getId()));
        iconImg.setOnClickListener(v -> ActivityUtils.startAttentionActivity((Activity) context, data.getNickName(), data.getUserId()));
    }
}
