package com.mivaro.mobile.yunxin.ui.utils.common;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片缩放保存、视频截图与相册 Uri 转路径
 */
public class PictureUtils {

    private static final String TAG = "PictureUtils";

    /**
     * 发送图片前是否压缩（未勾选“原图”时压缩）
     */
    private static boolean isCompress = true;

    public static void setIsCompress(boolean compress) {
        isCompress = compress;
    }

    public static boolean isCompress() {
        return isCompress;
    }

    /**
     * 把 srcPath 的图片缩放到 maxWidth x maxHeight 以内（保持宽高比），以 PNG 存入云信图片目录
     *
     * @return 保存的文件，失败为 null
     */
    public static File saveBitMapToFile(String srcPath, int maxWidth, int maxHeight, String fileName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        }
        File dir = new File(FilesUtils.getSavePath() + "img");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        return saveBitmap(bitmap, file.getAbsolutePath()) ? file : null;
    }

    /**
     * 以 PNG 保存到 path
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return true;
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#saveBitmap: " + e);
            return false;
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
     * 视频首帧截图
     */
    public static Bitmap getVideoThumbnail(String videoPath) {
        return ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    /**
     * 相册返回的 Uri（含 Android 4.4 起的文档 Uri）转为文件路径，失败为 null
     */
    public static String getAbsoluteImagePathAPIabove19(Uri uri, Context context) {
        if (uri == null || context == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Uri queryUri = uri;
        String selection = null;
        String[] selectionArgs = null;
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if (split.length == 2) {
                queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                selection = MediaStore.Images.Media._ID + "=?";
                selectionArgs = new String[]{split[1]};
            }
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(queryUri, new String[]{MediaStore.Images.Media.DATA},
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#getAbsoluteImagePathAPIabove19: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
