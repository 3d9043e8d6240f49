/*
 * Thin wrapper that turns a color resource id into its ARGB int through ContextCompat.
 */
package com.torlatec.suyu.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * 颜色资源
 */
public class ColorUtils {

    /**
     * 取颜色资源的色值
     */
    public static int getTextColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
