package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for the banner library's Transformer (com.youth.banner), which is not served here.
 * Own small code written from the app's callers: it names the page transformer classes the app's
 * Banner is given. Default is the plain slide, so its transformer changes nothing.
 */
public class Transformer {

    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
