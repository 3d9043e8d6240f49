/*
 * Binds one comment under a profile work: the commenter's avatar, text, date and nickname. A tap
 * on the avatar opens that commenter's profile by user id. CheckPlayerAdapter attaches this
 * adapter to each work's nested comment list.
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
import com.torlatec.suyu.bean.UserInfoBean;
import com.torlatec.suyu.utils.ActivityUtils;

import java.util.List;

//个人主页作品评论列表
public class CheckPlayerCommentAdapter extends CommonAdapter<UserInfoBean.WorkListBean.WorkCommentsBean> {
    public CheckPlayerCommentAdapter(Context context, List<UserInfoBean.WorkListBean.WorkCommentsBean> dataList, int layoutId) {
        super(context, dataList, layoutId);
    }

    /**
     * The avatar tap casts context to Activity. CheckPlayerAdapter passes its own context in, so
     * that context must also be an Activity.
     */
    @Override
    protected void bindData(CommonViewHolder holder, UserInfoBean.WorkListBean.WorkCommentsBean workCommentsBean, int po) {
        TextView tvVideoDetailCommentContent = holder.getView(R.id.tv_videoDetail_commentContent);
        TextView tvVideoDetailDate = holder.getView(R.id.tv_videoDetail_date);
        TextView tvVideoDetailNickName = holder.getView(R.id.tv_videoDetail_nickName);
        ImageView iv_videoDetail_img = holder.getView(R.id.iv_videoDetail_img);

        // The avatar uses R.mipmap.icon_my_head as the placeholder argument and 20 as the radius
        // argument. It reads the X-suffixed getters of this bean type.
        GlideUtils.loadRoundTransImage(context, workCommentsBean.getHeadImageX(), iv_videoDetail_img, R.mipmap.icon_my_head, 20);

        tvVideoDetailCommentContent.setText(workCommentsBean.getContent());
        tvVideoDetailDate.setText(workCommentsBean.getCtime());
        tvVideoDetailNickName.setText(workCommentsBean.getNickNameX());

        /* 个人主页 */
        iv_videoDetail_img.setOnClickListener(v -> ActivityUtils.startCheckPlayerActivity((Activity) context, workCommentsBean.getUserId()));
    }
}
