/*
 * Writes bitmaps into folders under the app's external Pictures directory and returns the file
 * path. The result is an empty string when the bitmap is null or recycled, the context is null,
 * external storage is unavailable, or an IOException occurs before the path is set. Most save
 * methods name the file with buildCacheFileName from the image URL and add a barcode_ prefix for
 * QR-code images. After writing, most of them expose the file to the system gallery through a
 * media-scanner broadcast or a MediaStore insert. The methods share no state, so the singleton and
 * the static methods behave alike.
 */
package com.mivaro.mobile.microshop.popularize.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * 分享图片保存工具
 */
public class ShareImageUtil {

    /**
     * Created lazily by getInstance on first use; it holds nothing, so which instance a caller
     * gets makes no difference.
     */
    private static ShareImageUtil instance;

    private ShareImageUtil() {

    }

    public static ShareImageUtil getInstance() {
        if (instance == null) {
            instance = new ShareImageUtil();
        }
        return instance;
    }

    /**
     * <br>方法说明: 保存推广图片
     * <br>@param url 图片地址
     * <br>@param bitmap 要保存的图片;
     * <br>@param isBarcode 是否为二维码;
     * <br>return 图片保存路径;
     */
    public String saveShareImage(Context context, Bitmap bitmap, String url, boolean isBarcode) {
        String path = "";
        // getExternalFilesDir returns null when shared storage is not available, so the guard
        // returns an empty path before any path is built from it.
        if (bitmap == null || bitmap.isRecycled() || context == null || context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) == null) {
            return path;
        }
        String destDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                + File.separator + "suning.ebuy/pin/share/.cache/";
        File dir = new File(destDir);
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String cacheImageName = destDir + (isBarcode ? "barcode_" : "") + ShareImageUtil.buildCacheFileName(url);
            File file = new File(cacheImageName);
            if (file.exists()) {
                // An existing promotional image is returned as is, and the new bitmap is neither
                // written nor scanned. Barcode files fall through to be replaced.
                if (!isBarcode) {
                    path = file.getPath();
                    SuningLog.e("ShareImageUtil", "exist filePath = " + path);
                    return path;
                }
                // If delete fails, createNewFile is skipped and the FileOutputStream below
                // truncates and overwrites the old file instead.
                if (file.delete()) {
                    file.createNewFile();
                }
            } else {
                file.createNewFile();
            }
            // Encodes as JPEG at quality 100. An IOException from file creation or the stream
            // jumps to the catch before path is assigned, so the caller gets an empty string.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            path = file.getPath();
            SuningLog.e("ShareImageUtil", "created filePath = " + path);
            // The broadcast asks the media scanner to index the new file so gallery apps can list
            // it; it only runs after a fresh write.
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(Uri.fromFile(new File(path)));
            context.sendBroadcast(scanIntent);
        } catch (IOException e) {
            SuningLog.e("ShareImageUtil", e);
        }
        return path;
    }

    /**
     * <br>方法说明: 保存二维码图片
     * <br>@param url 图片文件名称
     * <br>@param bitmap 要保存的图片;
     * <br>return 图片保存路径;
     */
    public String saveBarcodeImage(Context context, Bitmap bitmap, String url) {
        String path = "";
        if (bitmap == null || bitmap.isRecycled() || context == null || context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) == null) {
            return path;
        }
        File dir = new File(
                context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                        + File.separator + "suning.ebuy/pin/share/.cache/");
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Unlike the other savers, url is taken verbatim as the file name behind the barcode_
            // prefix, with no trimming or lowercasing. It has to be a plain file name, since a /
            // would point into subfolders that are not created here.
            String barcodeCacheImageName = "barcode_" + url;
            File file = new File(dir.getAbsolutePath() + "/" + barcodeCacheImageName);
            if (file.exists()) {
                if (file.delete()) {
                    file.createNewFile();
                }
            } else {
                file.createNewFile();
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            path = file.getPath();
            SuningLog.e("ShareImageUtil", "created filePath = " + path);
            try {
                // insert the saved image into the system album
                if (!TextUtils.isEmpty(file.getAbsolutePath())) {
                    // Adds the written file to the system image collection under the barcode file
                    // name. A FileNotFoundException there is only printed, and the already written
                    // path is still returned.
                    MediaStore.Images.Media.insertImage(context.getContentResolver(),
                            file.getAbsolutePath(), barcodeCacheImageName, null);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            SuningLog.e("ShareImageUtil", e);
        }
        return path;
    }

    /**
     * 保存图片
     *
     * @param context 上下文
     * @param bitmap bitmap图片
     * @param url 图片地址
     * @param isBarcode 保存标志 false--推广图片 true--二维码
     * @param isShowDialog true--保存到分享缓存目录 false--保存到图片目录
     * @return filePath, 图片保存路径
     */
    public String saveImage(Context context, Bitmap bitmap, String url, boolean isBarcode, boolean isShowDialog) {
        String path = "";
        if (bitmap == null || bitmap.isRecycled() || context == null
                || context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) == null) {
            return path;
        }
        // 设置保存文件路径
        String destDir;
        // isShowDialog picks only the folder: true writes to the share cache folder and false to
        // the pic folder, so one URL can have a copy in each.
        if (isShowDialog) {
            destDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                    + File.separator + "suning.ebuy/pin/share/.cache/";
        } else {
            destDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                    + File.separator + "suning.ebuy/pin/pic/";
        }
        File dir = new File(destDir);
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Named as in saveShareImage; cacheFileName is also used below as the gallery title.
            String cacheFileName = (isBarcode ? "barcode_" : "") + ShareImageUtil.buildCacheFileName(url);
            String cacheFilePath = destDir + cacheFileName;
            File file = new File(cacheFilePath);
            // A non-barcode file that already exists is returned at once, skipping both the write
            // and the gallery insert.
            if (file.exists()) {
                if (!isBarcode) {
                    path = file.getPath();
                    SuningLog.e("ShareImageUtil", "exist filePath = " + path);
                    return path;
                }
                if (file.delete()) {
                    file.createNewFile();
                }
            } else {
                file.createNewFile();
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // PNG is lossless, so the quality value has no effect; the output differs from the
            // JPEG written by saveShareImage.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
            path = file.getPath();
            SuningLog.e("ShareImageUtil", "created filePath = " + path);

            //直接显示到相册中
            try {
                // Any exception from the gallery insert is caught and printed here, so a gallery
                // failure never changes the returned path.
                if (!TextUtils.isEmpty(file.getAbsolutePath())) {
                    MediaStore.Images.Media.insertImage(context.getContentResolver(),
                            file.getAbsolutePath(), cacheFileName, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            SuningLog.e("ShareImageUtil", e);
        }
        return path;
    }

    /**
     * 保存图片
     *
     * @param context 上下文
     * @param bitmap bitmap图片
     * @param url 图片地址
     * @param isBarcode 保存标志 false--推广图片 true--二维码
     * @param isShowDialog true--保存到分享缓存目录 false--保存到图片目录
     * @param isAddGallery 是否显示到相册中
     * @return filePath, 图片保存路径
     */
    public String saveImageWithGallery(Context context, Bitmap bitmap, String url, boolean isBarcode, boolean isShowDialog, boolean isAddGallery) {
        String path = "";
        if (bitmap == null || bitmap.isRecycled() || context == null || context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) == null) {
            return path;
        }
        // 设置保存文件路径
        String destDir;
        if (isShowDialog) {
            destDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                    + File.separator + "suning.ebuy/pin/share/.cache/";
        } else {
            destDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                    + File.separator + "suning.ebuy/pin/pic/";
        }
        File dir = new File(destDir);
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String cacheFileName = (isBarcode ? "barcode_" : "") + ShareImageUtil.buildCacheFileName(url);
            String cacheFilePath = destDir + cacheFileName;
            File file = new File(cacheFilePath);
            if (file.exists()) {
                if (!isBarcode) {
                    path = file.getPath();
                    SuningLog.e("ShareImageUtil", "exist filePath = " + path);
                    return path;
                }
                if (file.delete()) {
                    file.createNewFile();
                }
            } else {
                file.createNewFile();
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
            path = file.getPath();
            SuningLog.e("ShareImageUtil", "created filePath = " + path);

            // Same steps as saveImage up to here. The gallery insert runs only when isAddGallery
            // is true, and this catch handles only FileNotFoundException, so a runtime exception
            // from the insert reaches the caller.
            if (isAddGallery) {
                //若需要直接显示到相册中
                try {
                    if (!TextUtils.isEmpty(file.getAbsolutePath())) {
                        MediaStore.Images.Media.insertImage(context.getContentResolver(),
                                file.getAbsolutePath(), cacheFileName, null);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            SuningLog.e("ShareImageUtil", e);
        }
        return path;
    }

    public static String buildCacheFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String sNewURL;
        String sURL = url.trim();
        String[] urlArray = sURL.split("/");
        int len = urlArray.length;
        if (len > 4) {
            sNewURL = urlArray[len - 3] + "_" + urlArray[len - 2] + "_" + urlArray[len - 1];
        } else if (len > 3) {
            sNewURL = urlArray[len - 2] + "_" + urlArray[len - 1];
        } else {
            // Three parts or fewer keeps the original, untrimmed url; spaces and line breaks are
            // stripped at the end.
            SuningLog.e("ShareImageUtil", "illegal url:" + url);
            sNewURL = url;
        }
        // A fixed English locale keeps the result independent of the device language, for example
        // the Turkish dotless i.
        String sCacheFileName = sNewURL.toLowerCase(Locale.ENGLISH);
        int index = sCacheFileName.indexOf("?");
        if (index > 0) { // 当包含有”？“字段的时候,把参数部分移到前面
            sCacheFileName = sCacheFileName.substring(index + 1) + "_" + sCacheFileName.substring(0, index);
            if (sCacheFileName.contains(".")) {
                // The same suffix move as in the branch below runs on the reordered name; idx > 0
                // skips a name that starts with a dot.
                int idx = sCacheFileName.indexOf(".");
                if (idx > 0) {
                    String temp = sCacheFileName.substring(idx + 1);
                    if (temp.contains("_")) {// 当包含有”_app“字符串的时候有_app字段(以.做区分)
                        String lastStr = temp.substring(temp.indexOf("_") + 1);
                        sCacheFileName = lastStr + "_" + sCacheFileName.substring(0, sCacheFileName.indexOf(lastStr) - 1);
                    }
                }
            }
        } else {
            int idx = sCacheFileName.indexOf(".");
            if (idx > 0) {
                String temp = sCacheFileName.substring(idx + 1);
                if (temp.contains("_")) {// 当包含有”_app“字符串的时候有_app字段(以.做区分)
                    // Example: a_b_p.jpg_app gives temp jpg_app and lastStr app. The text before
                    // app, minus its joining underscore, is a_b_p.jpg, so the result is
                    // app_a_b_p.jpg.
                    String lastStr = temp.substring(temp.indexOf("_") + 1);
                    sCacheFileName = lastStr + "_" + sCacheFileName.substring(0, sCacheFileName.indexOf(lastStr) - 1);
                }
            }
        }
        // Spaces, newlines and carriage returns are removed after all reordering, so none of them
        // end up in the file name.
        if (sCacheFileName.contains(" ")) {
            sCacheFileName = sCacheFileName.replaceAll(" ", "");
        }
        if (sCacheFileName.contains("\n")) {
            sCacheFileName = sCacheFileName.replaceAll("\n", "");
        }
        if (sCacheFileName.contains("\r")) {
            sCacheFileName = sCacheFileName.replaceAll("\r", "");
        }
        return sCacheFileName;
    }

    /**
     * Always writes into the pic folder with no barcode_ prefix. It replaces any existing file of
     * the same name instead of reusing it, then inserts the file into the system image collection.
     */
    public static String savePicImage(Context context, Bitmap bitmap, String url) {
        String path = "";
        if (bitmap == null || bitmap.isRecycled() || context == null || context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) == null) {
            return path;
        }
        // 设置保存文件路径
        String destDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                + File.separator + "suning.ebuy/pin/pic/";
        File dir = new File(destDir);
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String cacheFileName = ShareImageUtil.buildCacheFileName(url);
            String cacheFilePath = destDir + cacheFileName;
            File file = new File(cacheFilePath);
            if (file.exists()) {
               if (file.delete()) {
                    file.createNewFile();
                }
            } else {
                file.createNewFile();
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // PNG is lossless, so 80 gives the same image as 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);
            bos.flush();
            bos.close();
            path = file.getPath();
            SuningLog.e("ShareImageUtil", "created filePath = " + path);

            //直接显示到相册中
            try {
                MediaStore.Images.Media.insertImage(context.getContentResolver(),
                        file.getAbsolutePath(), cacheFileName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            SuningLog.e("ShareImageUtil", e);
        }
        return path;
    }
}
