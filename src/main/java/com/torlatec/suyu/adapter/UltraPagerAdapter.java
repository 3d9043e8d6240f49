/*
 * Supplies banner pages to a ViewPager from a list of banner beans. Each page is a freshly
 * inflated layout holding a rounded image and is keyed by the page view itself. The page is
 * removed from the container when the pager destroys it. Tapping a page opens its link in the web
 * screen when the link is non-empty.
 */
package com.torlatec.suyu.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.dorverex.yashiji.common.util.GlideUtils;
import com.torlatec.suyu.R;
import com.torlatec.suyu.app.SYApplication;
import com.torlatec.suyu.bean.HomeBannerBean;
import com.torlatec.suyu.utils.ActivityUtils;

import java.util.List;

public class UltraPagerAdapter extends PagerAdapter {

    private Context context;
    private List<HomeBannerBean.BannersBean> bannersBeans;
    private boolean isMultiScr;


    public UltraPagerAdapter(Context context, boolean isMultiScr,  List<HomeBannerBean.BannersBean> bannersBeans) {
        this.isMultiScr = isMultiScr;
        this.context = context;
        this.bannersBeans=bannersBeans;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages instead of throwing.
        return bannersBeans==null?0:bannersBeans.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with a null parent, then added to the container by hand below.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.layout_child, null);
        ImageView imageView = linearLayout.findViewById(R.id.image_banner);
        GlideUtils.loadRoundTransImage(SYApplication.getContext(), bannersBeans.get(position).getImageUrl(), imageView, 0, 6);
        container.addView(linearLayout);
        linearLayout.setOnClickListener(v -> {
            // The link is read at tap time, and a null or empty link makes the tap do nothing.
            if (!TextUtils.isEmpty(bannersBeans.get(position).getLinkUrl())) {
                ActivityUtils.startWebActivity((Activity) context,bannersBeans.get(position).getLinkUrl());

            }
        });
        return linearLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }



}
