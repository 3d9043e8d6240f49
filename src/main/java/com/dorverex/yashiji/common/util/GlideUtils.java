/*
 * Static Glide helpers that load an image either unchanged or through RoundedCornersTransform.
 * Both rounded variants go through loadRound, which converts the dp radius to pixels and picks
 * which corners to round.
 */
package com.dorverex.yashiji.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 图片加载。placeholder 为占位/失败图的资源 id，0 表示不用；圆角半径单位为 dp。
 */
public class GlideUtils {

    /**
     * 原样加载
     */
    public static void loading(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 四角圆角加载，model 可以是地址或图片资源 id
     */
    public static void loadRoundTransImage(Context context, Object model, ImageView imageView, int placeholder, int radius) {
        loadRound(context, model, imageView, placeholder, radius, true);
    }

    /**
     * 仅左侧两角圆角加载
     */
    public static void loadRoundLeftTransImage(Context context, String url, ImageView imageView, int placeholder, int radius) {
        loadRound(context, url, imageView, placeholder, radius, false);
    }

    private static void loadRound(Context context, Object model, ImageView imageView, int placeholder, int radius, boolean right) {
        // For example, 8 dp at density 2.0 gives 16 px.
        float px = radius * context.getResources().getDisplayMetrics().density;
        RoundedCornersTransform transform = new RoundedCornersTransform(context, px);
        // The order is left-top, right-top, left-bottom, right-bottom. The left corners are always
        // rounded, and the right ones only when right is true.
        transform.setNeedCorner(true, right, true, right);
        // One resource serves as both the loading image and the error image.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(placeholder)
                .transform(transform);
        Glide.with(context).load(model).apply(options).into(imageView);
    }
}
