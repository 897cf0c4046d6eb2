package com.mivaro.mobile.microshop.popularize.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.SuningApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享图片文件管理：把分享用的图片存到分享缓存目录，返回文件路径（失败时为 ""）
 */
public class ImageFileManager {

    private static ImageFileManager instance;

    private ImageFileManager() {
    }

    public static ImageFileManager getInstance() {
        if (instance == null) {
            instance = new ImageFileManager();
        }
        return instance;
    }

    /**
     * Saves under the given file name, replacing an earlier file of that name.
     */
    public String saveBitmap(Bitmap bitmap, String fileName) {
        return save(bitmap, fileName, true, false);
    }

    /**
     * @param nameOrUrl a file name, or an image url that the cache name is built from
     * @param overwrite false reuses a file already saved under that name
     */
    public String saveBitmap(Bitmap bitmap, String nameOrUrl, boolean overwrite) {
        return save(bitmap, nameOrUrl, overwrite, false);
    }

    /**
     * @param toAlbum also inserts the image into the system album
     */
    public String saveBitmap(Bitmap bitmap, String nameOrUrl, boolean overwrite, boolean toAlbum) {
        return save(bitmap, nameOrUrl, overwrite, toAlbum);
    }

    public String saveBitmapFile(Bitmap bitmap, String fileName) {
        return save(bitmap, fileName, true, false);
    }

    public String saveBitmapWithName(Bitmap bitmap, String fileName, boolean overwrite) {
        return save(bitmap, fileName, overwrite, false);
    }

    private String save(Bitmap bitmap, String nameOrUrl, boolean overwrite, boolean toAlbum) {
        Context context = SuningApplication.getInstance();
        if (bitmap == null || bitmap.isRecycled() || context == null || TextUtils.isEmpty(nameOrUrl)
                || context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) == null) {
            return "";
        }
        String fileName = nameOrUrl.contains("/") ? ShareImageUtil.buildCacheFileName(nameOrUrl) : nameOrUrl;
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "suning.ebuy/pin/share/.cache");
        File file = new File(dir, fileName);
        if (file.exists() && !overwrite) {
            return file.getPath();
        }
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            SuningLog.e("ImageFileManager", e);
            return "";
        }
        if (toAlbum) {
            try {
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
            } catch (Exception e) {
                SuningLog.e("ImageFileManager", e);
            }
        }
        return file.getPath();
    }
}
