/*
 * Loads one banner image into an ImageView by handing the context, source and view to
 * GlideUtils.loadRoundTransImage with fixed extra arguments.
 */
package com.torlatec.suyu.utils;

import android.content.Context;
import android.widget.ImageView;

import com.dorverex.yashiji.common.util.GlideUtils;

/**
 * Banner 图片加载: Glide with rounded corners.
 */
public class RoundImageLoader {

    public void displayImage(Context context, Object path, ImageView imageView) {
        GlideUtils.loadRoundTransImage(context, path, imageView, 0, 6);
    }
}
