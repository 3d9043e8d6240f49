/*
 * Downloads one URL to a file through FileDownloader and reports progress, success or failure to a
 * caller-supplied listener. download() builds the file path from the URL and starts the task. The
 * anonymous FileDownloadListener turns the library's byte counts into a percentage. pending,
 * paused and warn are ignored, so callers only ever see onDownloading, onDownloadSuccess and
 * onDownloadFailed.
 */
package com.torlatec.suyu.utils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

/**
 * 文件下载（FileDownloader，SYApplication 中已初始化），回调在主线程
 */
public class DownloadUtil {

    private static DownloadUtil downloadUtil;

    /**
     * Lazily created; the object has no fields, so every call shares the same instance.
     */
    public static DownloadUtil getInstance() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * 下载到目录 saveDir（以 / 结尾），文件名取地址最后一段
     */
    public void download(String url, String saveDir, OnDownloadListener listener) {
        // Creates the folder first; the mkdirs result is ignored, so an existing folder is fine.
        new File(saveDir).mkdirs();
        // Everything after the last slash becomes the file name, query string included:
        // .../apk/app.apk saves as saveDir + "app.apk". saveDir needs its trailing slash, or the
        // folder and file names run together.
        String path = saveDir + url.substring(url.lastIndexOf('/') + 1);
        FileDownloader.getImpl().create(url)
                .setPath(path)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // totalBytes can be zero or negative when the size is unknown, and
                        // skipping those avoids dividing by zero. Multiplying by 100L in long
                        // avoids int overflow: 30,000,000 of 60,000,000 bytes gives 50.
                        if (totalBytes > 0) {
                            listener.onDownloading((int) (soFarBytes * 100L / totalBytes));
                        }
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // Reports the path the task finally wrote to.
                        listener.onDownloadSuccess(task.getTargetFilePath());
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // The Throwable is dropped; the listener only learns that the download
                        // failed.
                        listener.onDownloadFailed();
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                })
                .start();
    }

    public interface OnDownloadListener {
        /**
         * 下载完成，path 为文件路径
         */
        void onDownloadSuccess(String path);

        /**
         * 下载进度 0-100
         */
        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
