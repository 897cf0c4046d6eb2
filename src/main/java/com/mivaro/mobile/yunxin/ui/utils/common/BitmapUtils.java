package com.mivaro.mobile.yunxin.ui.utils.common;

import android.graphics.Bitmap;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片文件与裁剪
 */
public class BitmapUtils {

    private static final String TAG = "BitmapUtils";

    public static boolean fileIsExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * 以 JPEG 保存到 dir/fileName
     */
    public static void saveBitmap(Bitmap bitmap, String dir, String fileName) {
        if (bitmap == null) {
            return;
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(folder, fileName));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#saveBitmap: " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    SuningLog.e(TAG, "_fun#saveBitmap close: " + e);
                }
            }
        }
    }

    /**
     * 按目标宽高比从中间裁剪，再缩放到 width x height
     */
    public static Bitmap cropBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        float targetRatio = (float) width / height;
        int cropWidth = srcWidth;
        int cropHeight = (int) (srcWidth / targetRatio);
        if (cropHeight > srcHeight) {
            cropHeight = srcHeight;
            cropWidth = (int) (srcHeight * targetRatio);
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (srcWidth - cropWidth) / 2, (srcHeight - cropHeight) / 2, cropWidth, cropHeight);
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }
}
