/*
 * Glide bitmap transformation that center-crops the input to the target size and draws it through
 * a bitmap shader as a rounded rectangle. It then paints square patches over the corners that
 * should stay sharp. The radius and the four corner flags go into the disk cache key, so each
 * combination is cached separately. setNeedCorner has to be called before the load for its flags
 * to take effect.
 */
package com.dorverex.yashiji.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 圆角变换：先居中裁剪，再按 setNeedCorner 选定的角画圆角（半径为 px），其余角保持直角。
 */
public class RoundedCornersTransform extends BitmapTransformation {

    /**
     * Prefix of the cache key that keeps this transformation's entries apart from other
     * transformations.
     */
    private static final String ID = "com.dorverex.yashiji.common.util.RoundedCornersTransform";

    private float radius;
    /**
     * All four flags start false, so without setNeedCorner every corner is squared again.
     */
    private boolean leftTop, rightTop, leftBottom, rightBottom;

    public RoundedCornersTransform(Context context, float radius) {
        this.radius = radius;
    }

    /**
     * 设置需要圆角的角
     */
    public void setNeedCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        // The pooled bitmap has the cropped size and alpha enabled, so the pixels outside the
        // rounded shape stay transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // 半径不超过短边的一半（很大的半径即为圆形）
        float r = Math.min(radius, Math.min(width, height) / 2f);
        // For example, a 200x100 crop with radius 80 gets r = min(80, 50) = 50.
        canvas.drawRoundRect(new RectF(0, 0, width, height), r, r, paint);
        // 不需要圆角的角补成直角
        if (!leftTop) {
            // Each patch is an r-by-r square drawn with the same shader, so it fills that corner
            // with the source pixels that the round rect cut away.
            canvas.drawRect(0, 0, r, r, paint);
        }
        if (!rightTop) {
            canvas.drawRect(width - r, 0, width, r, paint);
        }
        if (!leftBottom) {
            canvas.drawRect(0, height - r, r, height, paint);
        }
        if (!rightBottom) {
            canvas.drawRect(width - r, height - r, width, height, paint);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // With radius 16 and only the left corners set, the key is the ID followed by
        // 16.0truefalsetruefalse.
        messageDigest.update((ID + radius + leftTop + rightTop + leftBottom + rightBottom).getBytes(Charset.forName("UTF-8")));
    }
}
