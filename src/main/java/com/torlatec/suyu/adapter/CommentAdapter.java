/*
 * Binds one comment on the video detail screen: avatar, text, date and nickname from a HomeBean
 * comment. An avatar tap opens the commenter's profile. It matches CheckPlayerCommentAdapter but
 * reads the plain getHeadImage and getNickName getters of its own bean type.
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

//视频详情评论列表
public class CommentAdapter extends CommonAdapter<HomeBean.WorkCommentsBean> {

    public CommentAdapter(Context context, List<HomeBean.WorkCommentsBean> dataList, int layoutId) {
        super(context, dataList, layoutId);
    }

    /**
     * The avatar tap casts context to Activity, so the adapter must be built with an Activity
     * context. The avatar uses the same placeholder and radius 20 as the profile comment list.
     */
    @Override
    protected void bindData(CommonViewHolder holder, HomeBean.WorkCommentsBean commentsBean, int position) {

        TextView tvVideoDetailCommentContent = holder.getView(R.id.tv_videoDetail_commentContent);
        TextView tvVideoDetailDate = holder.getView(R.id.tv_videoDetail_date);
        TextView tvVideoDetailNickName = holder.getView(R.id.tv_videoDetail_nickName);
        ImageView iv_videoDetail_img = holder.getView(R.id.iv_videoDetail_img);

        GlideUtils.loadRoundTransImage(context, commentsBean.getHeadImage(), iv_videoDetail_img, R.mipmap.icon_my_head, 20);
        tvVideoDetailCommentContent.setText(commentsBean.getContent());
        tvVideoDetailDate.setText(commentsBean.getCtime());
        tvVideoDetailNickName.setText(commentsBean.getNickName());

        /* 打开个人主页 */
        iv_videoDetail_img.setOnClickListener(v -> ActivityUtils.startCheckPlayerActivity((Activity) context, commentsBean.getUserId()));
    }
}
