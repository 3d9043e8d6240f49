/*
 * Lets an activity pick or shoot one image or video through PictureSelector, then previews the
 * result in an ImageView and uploads it. Image launchers use CHOOSE_REQUEST and video launchers
 * use PREVIEW_VIDEO_CODE. The host activity passes its result to onActivityResult, which branches
 * on that code and RESULT_OK. Videos are compressed with SiliCompressor on a new thread and sent
 * through uploadFile, whose listener gets the server file name. Images go straight to
 * modifyHeadImg, whose listener gets the attachment URL.
 */
package com.torlatec.suyu.utils.ImageUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.iceteck.silicompressorr.SiliCompressor;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorverex.yashiji.common.util.ControllerUtils;
import com.dorverex.yashiji.common.util.GlideEngine;
import com.dorverex.yashiji.common.util.GlideUtils;
import com.dorverex.yashiji.common.util.RoundedCornersTransform;
import com.torlatec.suyu.R;
import com.torlatec.suyu.bean.UserInfoBean;
import com.torlatec.suyu.listener.UploadListener;
import com.torlatec.suyu.network.NetObserver;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class ImageUploadUtil {
    /**
     * Shared instance, created lazily by getInstance; callers reach selectList only through it.
     */
    private static volatile ImageUploadUtil instance;
    /**
     * Each OK picker result replaces this list rather than adding to it, so it only reflects the
     * latest selection.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static ImageUploadUtil getInstance() {
        if (instance == null) {
            instance = new ImageUploadUtil();
        }
        return instance;
    }

    /**
     * Opens the gallery for exactly one image and returns with CHOOSE_REQUEST, which
     * onActivityResult handles as an image upload.
     */
    public void startPictureActivity(Activity activity) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(1)
                .isReturnEmpty(true)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(PictureConfig.CHOOSE_REQUEST);

    }

    /**
     * Video counterpart of the gallery picker; PREVIEW_VIDEO_CODE routes its result to the
     * compress-and-upload branch.
     */
    public void startPictureVideoActivity(Activity activity) {

        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .maxSelectNum(1)
                .minSelectNum(1)
                .isReturnEmpty(true)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(PictureConfig.PREVIEW_VIDEO_CODE);
    }

    /**
     * Records one video with the camera under the same PREVIEW_VIDEO_CODE, so camera and gallery
     * videos share one result path.
     */
    public void startOpenCameraVideoActivity(Activity activity) {
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofVideo())
                .maxSelectNum(1)
                .minSelectNum(1)
                .isReturnEmpty(true)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(PictureConfig.PREVIEW_VIDEO_CODE);
    }

    /**
     * Takes one photo and reuses CHOOSE_REQUEST, so it ends in the same image branch as
     * startPictureActivity.
     */
    public void startOpenCameraActivity(Activity activity) {
        //调用相机
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(1)
                .isReturnEmpty(true)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Handles only the two picker codes, and only with RESULT_OK; any other combination returns
     * without touching img or the listener. Every item in the result is drawn into the same img,
     * so with the single-selection limit the one picked item is shown and uploaded.
     */
    public void onActivityResult(Activity activity, ImageView img,int requestCode, int resultCode, Intent data, final UploadListener uploadListener) {

        if (requestCode == PictureConfig.PREVIEW_VIDEO_CODE && resultCode == Activity.RESULT_OK) {
            selectList.clear();
            selectList = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia media : selectList) {
                // Corner radius of 4dp converted for this screen, for example 8 px at density 2.0,
                // and applied to all four corners.
                RoundedCornersTransform transform =  new RoundedCornersTransform(activity, dp2px(activity,4));
                transform.setNeedCorner(true,true,true,true);
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.black)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(transform);
                //glide加载视频图片
                try{
                    if( !TextUtils.isEmpty(media.getAndroidQToPath())){
                        Glide.with(activity)
                                .load(media.getAndroidQToPath().startsWith("content://") && !media.isCut() && !media.isCompressed() ? Uri.parse(media.getAndroidQToPath()) : media.getAndroidQToPath())
                                .apply(options)
                                .into(img);
                    }else{
                        Glide.with(activity)
                                .load(media.getOriginalPath().startsWith("content://") && !media.isCut() && !media.isCompressed() ? Uri.parse(media.getOriginalPath()) : media.getOriginalPath())
                                .apply(options)
                                .into(img);
                    }

                }catch (Exception e){
                    Glide.with(activity)
                            .load(media.getPath().startsWith("content://") && !media.isCut() && !media.isCompressed() ? Uri.parse(media.getPath()) : media.getPath())
                            .apply(options)
                            .into(img);
                }

                if(media.isOriginal()){
                    // compressVideo blocks, so compression and upload run off the main thread. The
                    // compressed file is written under the external storage root, and its returned
                    // path is handed to uploadFile.
                    new Thread(() -> {
                        String uploadVideo = null;
                        try {
                            uploadVideo = media.isOriginal() ?  SiliCompressor.with(activity).compressVideo(media.getOriginalPath(),
                                    Environment.getExternalStorageDirectory().getPath()):SiliCompressor.with(activity).compressVideo(media.getAndroidQToPath(),
                                    Environment.getExternalStorageDirectory().getPath());
                            uploadFile(new File(uploadVideo), uploadListener);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                            // onFail is posted with runOnUiThread because this code runs on the
                            // worker thread.
                            activity.runOnUiThread(() -> uploadListener.onFail(e.getMessage()));
                        }catch(Exception e){
                            // Any failure other than URISyntaxException retries once with
                            // getPath(). A URISyntaxException, or a failed retry, is reported to
                            // the listener's onFail on the main thread.
                            try{
                                uploadVideo = SiliCompressor.with(activity).compressVideo(media.getPath(),
                                        Environment.getExternalStorageDirectory().getPath());
                                uploadFile(new File(uploadVideo), uploadListener);
                            }catch (Exception e1) {
                                e1.printStackTrace();
                                activity.runOnUiThread(() -> uploadListener.onFail(e1.getMessage()));
                            }
                        }
                    }).start();
                }else{
                    // Here isOriginal is false, so the ternary below compresses the Android Q path
                    // first and uses getPath() as the retry source.
                    new Thread(() -> {
                        String uploadVideo = null;
                        try {
                            uploadVideo = media.isOriginal() ?  SiliCompressor.with(activity).compressVideo(media.getOriginalPath(),
                                    Environment.getExternalStorageDirectory().getPath()):SiliCompressor.with(activity).compressVideo(media.getAndroidQToPath(),
                                    Environment.getExternalStorageDirectory().getPath());
                            uploadFile(new File(uploadVideo), uploadListener);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                            activity.runOnUiThread(() -> uploadListener.onFail(e.getMessage()));
                        }catch(Exception e){
                            try{
                                uploadVideo = SiliCompressor.with(activity).compressVideo(media.getPath(),
                                        Environment.getExternalStorageDirectory().getPath());
                                uploadFile(new File(uploadVideo), uploadListener);
                            }catch (Exception e1) {
                                e1.printStackTrace();
                                activity.runOnUiThread(() -> uploadListener.onFail(e1.getMessage()));
                            }
                        }
                    }).start();
                }
            }

        }else if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            selectList.clear();
            // Image branch: there is no compression, and the file is uploaded as picked.
            selectList = PictureSelector.obtainMultipleResult(data);
            try{
                for (LocalMedia media : selectList) {
                    // Uses the original path when the original-size option was chosen, else the
                    // Android Q copy. A null path makes new File throw, which sends the work to
                    // the catch below; that catch uses getPath() for every item.
                    File file = media.isOriginal() ? new File(media.getOriginalPath()) : new File(media.getAndroidQToPath());
                    // The preview always loads getPath(), whichever file is uploaded.
                    GlideUtils.loadRoundTransImage(activity,media.getPath(),img,0,4);
                    modifyHeadImg(file, uploadListener);
                }
            }catch (Exception e){
                for (LocalMedia media : selectList) {
                    File file = new File(media.getPath());
                    GlideUtils.loadRoundTransImage(activity,media.getPath(),img,0,4);
                    modifyHeadImg(file, uploadListener);
                }
            }
        }
    }

    /**
     * Converts density-independent pixels to pixels and truncates the result, for example 4dp at
     * density 3.0 gives 12 and 4dp at density 1.5 gives 6.
     */
    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp, context.getResources().getDisplayMetrics());
    }

    private void modifyHeadImg(File file, final UploadListener uploadListener){
        // An image upload reports the attachment URL on success; a failure or network error
        // reaches onFail.
        ControllerUtils.getUserControllerInstance().uploadImage(file, new NetObserver<UserInfoBean>(UserInfoBean.class) {
            @Override
            protected void onSuccess(UserInfoBean result) {
                uploadListener.onSuccess(result.getAttachmentUrl());

            }

            @Override
            protected void onFail(String code, String msg) {
                // The server code is dropped; only the message reaches the listener.
                uploadListener.onFail(msg);
            }

            @Override
            protected void onError(String e) {
                uploadListener.onFail(e);
            }
        });
    }

    /**
     * Upload path for compressed videos. It reports result.getFileName() rather than the
     * attachment URL that modifyHeadImg passes on, and it sends both kinds of failure to onFail.
     */
    private void uploadFile(File file, final UploadListener uploadListener){
        ControllerUtils.getUserControllerInstance().uploadFile(file, new NetObserver<UserInfoBean>(UserInfoBean.class) {
            @Override
            protected void onSuccess(UserInfoBean result) {
                Log.e("12345","121212");
                uploadListener.onSuccess(result.getFileName());
            }

            @Override
            protected void onFail(String code, String msg) {
                uploadListener.onFail(msg);
            }

            @Override
            protected void onError(String e) {
                uploadListener.onFail(e);
            }
        });
    }

}
