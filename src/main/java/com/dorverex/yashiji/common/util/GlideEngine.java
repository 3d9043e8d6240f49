/*
 * Supplies the picture selector's ImageEngine with loading done by Glide, so album folders, grid
 * thumbnails, previews and GIFs all go through Glide requests. Plain loads pass the URL straight
 * into an ImageView with a cross-fade. The preview loads decode a Bitmap and route it either to a
 * regular ImageView or, for long images, to a SubsamplingScaleImageView, switching which of the
 * two is visible. Thumbnails use a fixed 180x180 center-cropped request scaled by half. One
 * instance is shared through createGlideEngine, because the constructor is private.
 */
package com.dorverex.yashiji.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.dorverex.yashiji.common.R;

public class GlideEngine implements ImageEngine {


    /**
     * 加载图片
     * @param context   上下文
     * @param url       资源url
     * @param imageView 图片承载控件
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        // With cross-fading enabled, the drawable already in the ImageView fades out while the new
        // one fades in, instead of staying underneath it; this shows when images have
        // transparency.
        DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
        // Glide.with(context) ties the request to that context's lifecycle, so a load started from
        // an activity stops when the activity is destroyed.
        Glide.with(context)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade(factory))
                .into(imageView);
    }

    /**
     * 加载图片，长图使用长图控件显示，并回调加载状态
     *
     * @param context   上下文
     * @param url       资源url
     * @param imageView 图片承载控件
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // Decoding asBitmap gives setResource the pixel width and height it needs to choose
        // between the two views.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        // super runs first because ImageViewTarget clears the view by calling
                        // setResource(null) inside onLoadStarted, which here fires onHideLoading;
                        // calling onShowLoading afterwards leaves the loading indicator shown for
                        // the load.
                        super.onLoadStarted(placeholder);
                        if (callback != null) {
                            callback.onShowLoading();
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // The superclass also passes null to setResource, which already calls
                        // onHideLoading, so a failed load reports hide twice.
                        super.onLoadFailed(errorDrawable);
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                    }

                    @Override
                    protected void setResource(Bitmap resource) {
                        // Hiding comes before the null check because Glide also reaches
                        // setResource with null when it starts or clears the target.
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                        if (resource != null) {
                            // The choice rests on the decoded size alone; the two visibility lines
                            // below keep exactly one of the two views shown.
                            boolean eqLongImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                            longImageView.setVisibility(eqLongImage ? View.VISIBLE : View.GONE);
                            imageView.setVisibility(eqLongImage ? View.GONE : View.VISIBLE);
                            if (eqLongImage) {
                                // 加载长图
                                longImageView.setQuickScaleEnabled(true);
                                longImageView.setZoomEnabled(true);
                                longImageView.setPanEnabled(true);
                                // The duration is in milliseconds.
                                longImageView.setDoubleTapZoomDuration(100);
                                longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                                longImageView.setDoubleTapZoomDpi(2);
                                // ImageSource.bitmap hands over the Bitmap already in memory, so
                                // the long view shows it whole instead of tiling it from a file;
                                // the state sets scale 0, center (0,0) and no rotation as the
                                // starting position.
                                longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
                            } else {
                                // 普通图片
                                imageView.setImageBitmap(resource);
                            }
                        }
                    }
                });

    }

    /**
     * 加载图片，长图使用长图控件显示
     *
     * @param context   上下文
     * @param url       资源url
     * @param imageView 图片承载控件
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView) {
        // Uses the same long-image routing as the callback variant above, without loading
        // notifications.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new ImageViewTarget<Bitmap>(imageView) {

                    @Override
                    protected void setResource(Bitmap resource) {
                        // Null arrives when Glide starts or clears the target; it is ignored, so
                        // both views keep their current visibility.
                        if (resource != null) {
                            boolean eqLongImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                            longImageView.setVisibility(eqLongImage ? View.VISIBLE : View.GONE);
                            imageView.setVisibility(eqLongImage ? View.GONE : View.VISIBLE);
                            if (eqLongImage) {
                                // 加载长图
                                longImageView.setQuickScaleEnabled(true);
                                longImageView.setZoomEnabled(true);
                                longImageView.setPanEnabled(true);
                                longImageView.setDoubleTapZoomDuration(100);
                                longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                                longImageView.setDoubleTapZoomDpi(2);
                                longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
                            } else {
                                // 普通图片
                                imageView.setImageBitmap(resource);
                            }
                        }
                    }
                });

    }

    /**
     * 加载相册目录
     *
     * @param context 上下文
     * @param url     图片路径
     * @param imageView 承载图片ImageView
     */
    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // override(180, 180) fixes the request size whatever the ImageView measures, and
        // sizeMultiplier(0.5F) scales that size, so Glide decodes to 90x90 and then center-crops.
        RequestOptions options = new RequestOptions()
                .override(180, 180)
                .centerCrop()
                .sizeMultiplier(0.5F)
                .placeholder(R.drawable.picture_image_placeholder);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Wrapping the Bitmap replaces BitmapImageViewTarget's default of setting
                        // it unchanged, so the folder cover gets rounded corners.
                        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // The radius is in pixels, so it does not scale with screen density.
                        roundedBitmapDrawable.setCornerRadius(8);
                        imageView.setImageDrawable(roundedBitmapDrawable);
                    }
                });
    }

    /**
     * 加载Gif
     *
     * @param context This context is the context of someone activity
     * @param url     image url
     * @param imageView show Gif view
     */
    @Override
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        // asGif needs the source to decode as a GIF; a URL that is not a GIF makes this load fail
        // instead of showing a still image.
        Glide.with(context)
                .asGif()
                .load(url)
                .into(imageView);
    }

    /**
     * 加载网格图片
     *
     * @param context The context of someone activity.
     * @param url     Image Url.
     * @param imageView  Show ImageView.
     */
    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Uses the same cross-fade and 90x90 center-crop as above, but loads a Drawable straight
        // into the ImageView with no rounding.
        DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
        RequestOptions options = new RequestOptions()
                .override(180, 180)
                .centerCrop()
                .sizeMultiplier(0.5F)
                .placeholder(R.drawable.picture_image_placeholder);
        Glide.with(context)
                .load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade(factory))
                .into(imageView);
    }

    /**
     * Written only inside createGlideEngine, under the class lock.
     */
    private static GlideEngine instance;

    private GlideEngine() {}
    /**
     * With double-checked locking, the outer null test skips the lock once the instance exists.
     * The inner test stops two threads that both passed the outer test from creating two engines.
     */
    public static GlideEngine createGlideEngine() {
        if (null == instance) {
            synchronized (GlideEngine.class) {
                if (null == instance) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

}
