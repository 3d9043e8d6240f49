/*
 * Lists a player's works on their profile page. Each row shows the cover, match and work names and
 * a rank/vote/score line, and holds a nested XRecyclerView of that work's comments. Tapping the
 * comment bar flips the work's isComment flag and rebinds every row, which shows or hides the
 * nested list. The open or closed state lives on the bean, so it survives view recycling.
 */
package com.torlatec.suyu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dorverex.yashiji.common.adapter.CommonAdapter;
import com.dorverex.yashiji.common.adapter.CommonViewHolder;
import com.dorverex.yashiji.common.util.GlideUtils;
import com.torlatec.suyu.R;
import com.torlatec.suyu.bean.UserInfoBean;

import java.util.List;

//个人主页作品列表
public class CheckPlayerAdapter extends CommonAdapter<UserInfoBean.WorkListBean> {
    public CheckPlayerAdapter(Context context, List<UserInfoBean.WorkListBean> dataList, int layoutId) {
        super(context, dataList, layoutId);
    }

    @Override
    protected void bindData(CommonViewHolder holder, UserInfoBean.WorkListBean workListBean, int position) {
        ImageView ivCheckPlayerImg = holder.getView(R.id.iv_checkPlayer_img);
        TextView tvCheckPlayerMatchName = holder.getView(R.id.tv_checkPlayer_matchName);
        TextView tvCheckPlayerWorkName = holder.getView(R.id.tv_checkPlayer_workName);
        TextView tvCheckPlayerScore = holder.getView(R.id.tv_videoDetail_sortNumber);
        LinearLayout ll_checkPlayer_comment = holder.getView(R.id.ll_checkPlayer_comment);
        XRecyclerView xRecyclerview = holder.getView(R.id.xRecyclerview);
        //设置RecyclerView
        initRecyclerView(xRecyclerview, false, false, null);
        // A new comment adapter is built on every bind, so a rebind after a toggle redraws the
        // comments from the work's current list. Refresh and load-more are turned off for this
        // nested list.
        xRecyclerview.setAdapter(new CheckPlayerCommentAdapter(context, workListBean.getWorkComments(), R.layout.videodetailcomment_adapter));

        if (workListBean.isComment()) {
            xRecyclerview.setVisibility(View.VISIBLE);
        } else {
            xRecyclerview.setVisibility(View.GONE);
        }
        // TextUtils.isEmpty covers both null and "", so either hides the match name.
        if(TextUtils.isEmpty(workListBean.getMatchName())){
            tvCheckPlayerMatchName.setVisibility(View.GONE);
        }else{
            tvCheckPlayerMatchName.setVisibility(View.VISIBLE);
        }
        tvCheckPlayerMatchName.setText(workListBean.getMatchName());
        tvCheckPlayerWorkName.setText(workListBean.getWorkName());
        ll_checkPlayer_comment.setOnClickListener(v -> {
            // Flipping the flag and then notifying the whole adapter runs bindData again, which
            // applies the new visibility at the isComment check. For example, a closed work
            // (false) becomes true and its comments appear.
            workListBean.setComment(!workListBean.isComment());
            notifyDataSetChanged();
        });
        GlideUtils.loadRoundLeftTransImage(context, workListBean.getVideoImg(), ivCheckPlayerImg, 0,8);
        // Rank 3, 12 votes and a judge score of 88 give 当前排名3名     观众投票12票     评委评分88分.
        tvCheckPlayerScore.setText("当前排名"+workListBean.getSortNumber()+"名     观众投票"+workListBean.getAudienceScore()+"票     评委评分"+workListBean.getJudgesScore()+"分");
    }

    //设置评论RecyclerView
    public void initRecyclerView(XRecyclerView xRecyclerView, boolean refresh, boolean loadMore, View head) {
        // A header is added only when one is given. The only call in this class passes null.
        if (null != head) {
            xRecyclerView.addHeaderView(head);
        }
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // Auto-measure lets the nested list size itself to its content inside the outer row.
        manager.setAutoMeasureEnabled(true);
        xRecyclerView.setLayoutManager(manager);
        //设置刷新样式
        xRecyclerView.setRefreshProgressStyle(22);
        //设置加载更多样式
        xRecyclerView.setLaodingMoreProgressStyle(17);
        //是否能刷新
        xRecyclerView.setPullRefreshEnabled(refresh);
        //是否能加载
        xRecyclerView.setLoadingMoreEnabled(loadMore);
        //动画
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //箭头图标
        xRecyclerView.setArrowImageView(R.drawable.icon_header);
        //重新设置刷新样式
        xRecyclerView.setRefreshProgressStyle(-2);
        //没有更多
        xRecyclerView.setNoMoreText("没有更多了哟~");
    }
}
