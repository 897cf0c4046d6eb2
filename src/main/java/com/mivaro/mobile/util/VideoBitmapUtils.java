package com.mivaro.mobile.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * The first frame of a video file as its thumbnail; null when it can't be read.
 */
public class VideoBitmapUtils {

    public static Bitmap createThumbnail(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            return retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            Logger.e("VideoBitmapUtils", "no thumbnail of " + videoPath, e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                Logger.error("VideoBitmapUtils", e);
            }
        }
    }
}
