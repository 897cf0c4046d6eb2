package com.mivaro.mobile.im.clerk.control;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.mivaro.mobile.im.clerk.config.AppConfig;
import com.mivaro.mobile.im.clerk.entity.message.Messages;
import com.mivaro.mobile.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The folders of the chat's voice and video files (those of the session last prepared) and the
 * file work on chat media.
 */
public class ChatMediaPaths {

    private static final String TAG = "ChatMediaPaths";

    private static final String chatDir = AppConfig.storagePath + "/chat";

    public static String voiceDir = chatDir + "/voice";

    public static String videoDir = chatDir + "/video";

    public static boolean isAvailable() {
        return AppConfig.isStorageAvailable();
    }

    /** Points voiceDir and videoDir at the session's folders and creates them. */
    public static synchronized void prepareSessionDirs(String sessionId) {
        String sessionDir = chatDir + "/" + (TextUtils.isEmpty(sessionId) ? "common" : sessionId);
        voiceDir = sessionDir + "/voice";
        videoDir = sessionDir + "/video";
        new File(voiceDir).mkdirs();
        new File(videoDir).mkdirs();
    }

    /** True when the file decodes as an image. */
    public static boolean isImageFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /** Copies source (a full path, or a file name in the image folder) to target. */
    public static boolean copyFile(String targetPath, String source) {
        if (TextUtils.isEmpty(targetPath) || TextUtils.isEmpty(source)) {
            return false;
        }
        File from = resolve(source);
        File to = new File(targetPath);
        if (to.getParentFile() != null) {
            to.getParentFile().mkdirs();
        }
        try {
            InputStream in = new FileInputStream(from);
            try {
                OutputStream out = new FileOutputStream(to);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return true;
        } catch (Exception e) {
            Logger.debugException(TAG, e);
            return false;
        }
    }

    /** Removes a stored image (a full path, or a file name in the image folder). */
    public static boolean deleteCachedFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        File file = resolve(fileName);
        return file.exists() && file.delete();
    }

    /**
     * Writes the first frame of a video as its thumbnail into the video folder and records it as
     * the message's icon.
     *
     * @return the thumbnail's path, or null when none could be made
     */
    public static String createThumbnail(String videoPath, Bitmap.CompressFormat format, Messages message) {
        if (TextUtils.isEmpty(videoPath)) {
            return null;
        }
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath,
                MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return null;
        }
        new File(videoDir).mkdirs();
        String extension = format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg";
        File thumbnail = new File(videoDir, "thumb_" + message.getId() + extension);
        try {
            OutputStream out = new FileOutputStream(thumbnail);
            try {
                bitmap.compress(format, 80, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Logger.debugException(TAG, e);
            return null;
        }
        message.setIconLocalPath(thumbnail.getPath());
        return thumbnail.getPath();
    }

    private static File resolve(String name) {
        return name.startsWith("/") ? new File(name) : new File(AppConfig.imageDir, name);
    }
}
