/*
 * Binds the works of a match into rows showing cover, avatar, duration, title, nickname, creation
 * time, scores and match name. Tapping a row opens the video detail screen, and tapping the avatar
 * opens the author's page. A long-press reveals a collect button only when a CallBack has been set
 * through setListener, and tapping that button reports the row's position to the callback. The
 * listeners are attached during binding, so setListener must be called before rows are bound for
 * them to respond.
 */
package com.torlatec.suyu.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * 赛事详情 --列表adapter
 */
public class MatchListAdapter extends CommonAdapter<HomeMatchBean.MatchListBean.WorkListBean> {

    /**
     * Optional receiver for collect taps; while it is null, the long-press and the collect button
     * are not wired up at all.
     */
    private CallBack callBack;

    public void setListener(CallBack back) {
        this.callBack = back;
    }

    public MatchListAdapter(Context context, List<HomeMatchBean.MatchListBean.WorkListBean> datas, int res) {
        super(context, datas, res);
    }

    @Override
    protected void bindData(CommonViewHolder holder, HomeMatchBean.MatchListBean.WorkListBean data, int innerPosition) {
        final ImageView imageView = holder.getView(R.id.iv_homeMatch_matchListImg);
        final ImageView iconImg = holder.getView(R.id.iv_homeMatch_matchListHeadpic);
        TextView time = holder.getView(R.id.tv_homeMatch_viedoTime);
        TextView type = holder.getView(R.id.tv_homeMatch_left);
        TextView nickName = holder.getView(R.id.tv_homeMatch_matchListNickName);
        TextView dateTime = holder.getView(R.id.tv_homeMatch_matchListDate);
        TextView title = holder.getView(R.id.tv_homeMatch_matchListName);
        TextView totalScore = holder.getView(R.id.tv_homeMatch_matchListTotal);
        TextView follow = holder.getView(R.id.tv_homeMatch_matchListFollow);
        LinearLayout collection =holder.getView(R.id.ll_matchList_unCollection);
        GlideUtils.loadRoundTransImage(SYApplication.getContext(), data.getVideoImg(), imageView, 0, 8);
        GlideUtils.loadRoundTransImage(SYApplication.getContext(), data.getHeadImage(), iconImg, 0, 50);

        time.setText(data.getVideoDuration());
        title.setText(data.getWorkName());
        nickName.setText(data.getNickName());
        dateTime.setText(data.getCtime());
        totalScore.setText("总得分：" + data.getTotalScore());
        follow.setText("关注数：" + data.getAttentionNum());
        type.setText(data.getMatchName());

        holder.itemView.setOnClickListener(v -> ActivityUtils.startVideoDetailActivity((Activity) context, data.getId()));
        iconImg.setOnClickListener(view -> ActivityUtils.startAttentionActivity((Activity) context, data.getNickName(), data.getUserId()));

        // Hidden on every bind, so a recycled row that was long-pressed earlier does not show the
        // button for a new entry.
        collection.setVisibility(View.GONE);
        if (callBack != null) {
            // Returning true consumes the long-press, so it is not also handled as a normal tap.
            holder.itemView.setOnLongClickListener(v -> {
                collection.setVisibility(View.VISIBLE);
                return true;
            });
            collection.setOnClickListener(v -> {
                // Passes the bind-time position, e.g. 3 for the fourth row, rather than the bean
                // itself.
                callBack.collection(innerPosition);
            });
        }
    }

    public interface CallBack {
        void collection(int position);
    }


}
