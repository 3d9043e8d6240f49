package com.iceteck.silicompressorr;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;

/**
 * Stand-in for the SiliCompressor library (com.iceteck.silicompressorr), which is not served here.
 * Transcoding needs a device's codecs, so this stand-in does not compress: it hands back a copy of
 * the video in the destination directory.
 */
public class SiliCompressor {

    private final Context context;

    private SiliCompressor(Context context) {
        this.context = context;
    }

    public static SiliCompressor with(Context context) {
        return new SiliCompressor(context);
    }

    /**
     * @param videoFilePath  the video's file path (or content:// address)
     * @param destinationDir the directory the result is written to
     * @return the path of the copy
     */
    public String compressVideo(String videoFilePath, String destinationDir) throws URISyntaxException {
        File out = new File(destinationDir, "VIDEO_" + System.currentTimeMillis() + ".mp4");
        try (InputStream in = videoFilePath.startsWith("content://")
                ? context.getContentResolver().openInputStream(Uri.parse(videoFilePath))
                : new FileInputStream(videoFilePath);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return out.getPath();
    }
}
