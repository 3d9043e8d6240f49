package com.torlatec.suyu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torlatec.suyu.utils.RoundImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图: a ViewPager of images that moves to the next image every delayTime ms (back to the first
 * after the last) and reports taps with the image's position. Set it up, then call start().
 */
public class Banner extends FrameLayout {

    public interface OnBannerListener {
        void OnBannerClick(int position);
    }

    private final ViewPager viewPager;
    private final List<Object> images = new ArrayList<>();
    private RoundImageLoader imageLoader;
    private OnBannerListener listener;
    private int delayTime = 2000;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % images.size());
                postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
    }

    /**
     * This banner draws no indicator, so the style has no effect.
     */
    public void setBannerStyle(int bannerStyle) {
    }

    /**
     * This banner draws no indicator, so the gravity has no effect.
     */
    public void setIndicatorGravity(int indicatorGravity) {
    }

    public void setImageLoader(RoundImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setImages(List<?> imageUrls) {
        images.clear();
        images.addAll(imageUrls);
    }

    /**
     * @param transformer a page transformer class with a no-argument constructor
     */
    public void setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            viewPager.setPageTransformer(true, transformer.getDeclaredConstructor().newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    /**
     * Shows the images from the first one and starts the auto play.
     */
    public void start() {
        removeCallbacks(autoPlay);
        viewPager.setAdapter(new BannerAdapter());
        postDelayed(autoPlay, delayTime);
    }

    /**
     * The auto play pauses while the banner is off the window (e.g. its list header scrolled away).
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(autoPlay);
        postDelayed(autoPlay, delayTime);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(autoPlay);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageLoader.displayImage(container.getContext(), images.get(position), imageView);
            imageView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.OnBannerClick(position);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
