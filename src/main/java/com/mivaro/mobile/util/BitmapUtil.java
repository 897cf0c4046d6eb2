package com.mivaro.mobile.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saving pictures to files.
 */
public class BitmapUtil extends BitmapUtils {

    /**
     * Writes the picture to the file in the format (quality 100); with recycle the picture is
     * recycled afterwards. False when it can't be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String fileName, Bitmap.CompressFormat format, boolean recycle) {
        if (bitmap == null || fileName == null) {
            return false;
        }
        File file = new File(fileName);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            Logger.e("BitmapUtil", "can't save " + fileName, e);
            return false;
        } finally {
            FileUtils.closeQuietly(out);
            if (recycle && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
