/*
 * Builds the match home page, one match per row: its name, an optional banner linked to a web
 * page, a "more" entry, and a two-column grid of the match's works drawn by HomeMatchListAdapter.
 * The banner and the more entry show together only when the match has a banner object. A banner
 * tap goes to the web activity. A tap on more goes to the more-matches screen with the match name
 * and id.
 */
package com.torlatec.suyu.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorverex.yashiji.common.adapter.CommonAdapter;
import com.dorverex.yashiji.common.adapter.CommonViewHolder;
import com.dorverex.yashiji.common.util.GlideUtils;
import com.torlatec.suyu.R;
import com.torlatec.suyu.app.SYApplication;
import com.torlatec.suyu.bean.HomeMatchBean;
import com.torlatec.suyu.utils.ActivityUtils;

import java.util.List;

//赛事主页
public class HomeMatchAdapter extends CommonAdapter<HomeMatchBean.MatchListBean> {
    public HomeMatchAdapter(Context context, List<HomeMatchBean.MatchListBean> dataList, int layoutId) {
        super(context, dataList, layoutId);
    }

    @Override
    protected void bindData(CommonViewHolder holder, HomeMatchBean.MatchListBean matchListBean, int position) {

        TextView textView = holder.getView(R.id.tv_homeMatch_matchName);
        ImageView imageView = holder.getView(R.id.iv_homeMatch_matchImg);
        LinearLayout ll_match_more = holder.getView(R.id.ll_match_more);

        RecyclerView xRecyclerview = holder.getView(R.id.xRecyclerview);

        // A new two-column layout manager and a new work adapter are created on every bind. They
        // replace whatever the recycled row held.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);

        xRecyclerview.setLayoutManager(gridLayoutManager);

        // Reads the work list from dataList at this position. That list must be non-null, because
        // its size is checked below.
        HomeMatchListAdapter homeMatchlistadapter = new HomeMatchListAdapter(context, dataList.get(position).getWorkList(), R.layout.homematch_adapter);

        xRecyclerview.setAdapter(homeMatchlistadapter);
        textView.setText(matchListBean.getMatchName());

        // A null banner hides both the image and the more entry, so the banner tap handler can
        // only fire on rows bound with a banner.
        if (matchListBean.getMatchBanner() != null) {
            imageView.setVisibility(View.VISIBLE);
            ll_match_more.setVisibility(View.VISIBLE);
            GlideUtils.loadRoundTransImage(SYApplication.getContext(), matchListBean.getMatchBanner().getImageUrl(), imageView, 0, 4);
        } else {
            ll_match_more.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        }

        /* 没有作品时隐藏列表 */
        if (dataList.get(position).getWorkList().size() == 0) {
            xRecyclerview.setVisibility(View.GONE);
        } else {
            xRecyclerview.setVisibility(View.VISIBLE);
        }

        /* 打开横幅链接 */
        imageView.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(matchListBean.getMatchBanner().getLinkUrl()) && matchListBean.getMatchBanner() != null) {
                // Opens the banner's link in the web activity only when the link text is
                // non-empty.
                ActivityUtils.startWebActivity((Activity) context, matchListBean.getMatchBanner().getLinkUrl());
            }
        });

        /* 进入更多赛事页面 */
        ll_match_more.setOnClickListener(v ->
            ActivityUtils.startGengduoSaiShiActivity((Activity) context, matchListBean.getMatchName(), matchListBean.getId()));
    }

}
