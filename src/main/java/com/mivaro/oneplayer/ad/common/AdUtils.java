/*
 * Static helpers for ad material and ad timing. They map between MIME types and file extensions,
 * derive MD5-based cache file names and look them up in the VAST ad directory, read and write
 * small text files, and decode images with size-limited sampling and optional cropping. They also
 * keep per-ad last-watch times in SharedPreferences and fill click coordinate macros in tracking
 * URLs.
 */
package com.mivaro.oneplayer.ad.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;
import com.mivaro.oneplayer.commonutils.file.DirectoryManager;
import com.mivaro.oneplayer.utils.PreferencesUtils;
import com.mivaro.oneplayer.utils.encryptutils.MD5;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;

public class AdUtils {

    /**
     * Extensions accepted from a URL or a path; "html" is accepted here but has no MIME mapping in
     * either direction.
     */
    private static String[] SUPPORTED_FORMATS = {"mp4", "3gp", "flv", "jpg", "png", "jpeg", "html"};

    public static boolean isVideoMimeType(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        // Case-insensitive match against three video types; any other type, including other video
        // types, gives false.
        if ("video/3gpp".equalsIgnoreCase(s) || "video/x-flv".equalsIgnoreCase(s) ||
                "video/mp4".equalsIgnoreCase(s)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A media type the ad player shows: a supported video or image type.
     */
    public static boolean isSupportedMediaType(String mimeType) {
        return isVideoMimeType(mimeType) || isImageMimeType(mimeType);
    }

    /**
     * Off Wi-Fi an ad plays only from material already cached, so it costs no mobile data.
     */
    public static boolean canPlayOnMobileNetwork(Context context, VastAdInfo adInfo) {
        // True only when hasLocalMaterial finds a cached file, which also records the cache path
        // on adInfo.
        return hasLocalMaterial(context, adInfo);
    }

    public static boolean isImageMimeType(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        if ("image/jpeg".equalsIgnoreCase(s) ||
                "image/png".equalsIgnoreCase(s)) {
            return true;
        } else {
            return false;
        }
    }

    /***
     * 获取url后缀：从最后一个"."之后至末尾
     */
    private static String getUrlExtension(String urlPath) {
        if (TextUtils.isEmpty(urlPath)) {
            return "";
        }
        try {
            URI uri = new URI(urlPath);
            String path = uri.getPath();
            return TextUtils.isEmpty(path) ? "" : path.substring(path.lastIndexOf(".") + 1, path.length());
        } catch (URISyntaxException e) {
            LogUtils.error(e.getMessage());
        }
        return "";
    }

    public static Bitmap decodeBitmap(Context context, String fileName) {
        return decodeBitmapScaled(context, fileName, 0F);
    }

    /**
     * Returns null for an empty name or a file that is not there; an aspectRatio of 0 or less
     * means no crop.
     */
    public static Bitmap decodeBitmapScaled(Context context, String fileName, float aspectRatio) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        File file = new File(fileName);
        if (file.exists()) {
            return decodeScaledBitmap(context, fileName, aspectRatio);
        }
        return null;
    }

    /**
     * 根据mediafile的url和类型及广告格式计算出url请求到本地缓存的文件名
     */
    public static String buildCacheFileName(String url, String type) {
        Uri uri = Uri.parse(url);
        String format = getVastAdFormat(url, type);
        // The path from Uri already starts with "/", so the hashed text is host + "//" + path; the
        // query is not included, so URLs differing only in query share one cache name.
        String path = uri.getHost() + "/" + uri.getPath();
        // With an empty format no dot is added and the name is the bare 32-character hash.
        return MD5.MD5_32(path) + (TextUtils.isEmpty(format) ? "" : ".")
                + format;
    }

    /**
     * Returns null for a missing or unreadable file and "" for an empty one; lines are joined with
     * their line breaks removed.
     */
    public static String readFileText(File file) throws IOException {
        if (file == null || !file.exists() || !file.canRead()) {
            return null;
        }
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        String tempText = "";
        try {
            inputStreamReader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            reader = new BufferedReader(inputStreamReader);
            String str;
            while ((str = reader.readLine()) != null) {
                tempText += str;
            }
        } finally {
            if (reader != null) {
                reader.close();
            }
            if (inputStreamReader != null) {
                inputStreamReader.close();
            }
        }
        return tempText;
    }

    public static void writeTextToFile(String content, File file, boolean append) throws IOException {
        // Empty content or a null file writes nothing; append chooses between adding to and
        // replacing the file.
        if (TextUtils.isEmpty(content) || file == null) {
            return;
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, append);
            writer.write(content);
        } finally {
            if (writer != null) {
                writer.flush();
                writer.close();
            }
        }
    }

    public static boolean hasLocalMaterial(Context context, VastAdInfo adInfo) {
        boolean hasLocal = false;
        VastAdInfo.InLine.Creative.Linear.MediaFile mediaFile = adInfo.mediaFile;
        if (mediaFile == null || TextUtils.isEmpty(mediaFile.getUrl())) {
            return hasLocal;
        }
        // Only ads whose sequence is first or second are looked up in the cache; any other
        // sequence gives false.
        if (adInfo.sequence == VastAdInfo.PlayMode.first || adInfo.sequence == VastAdInfo.PlayMode.second) {
            String cacheFileName = buildCacheFileName(mediaFile.getUrl(), mediaFile.getMediaType());
            cacheFileName = localPath(cacheFileName);
            File file = new File(cacheFileName);
            if (file.exists()) {
                // Side effect on a hit: the ad is marked cancelled and its cachePath points at the
                // local file.
                adInfo.cancelled = true;
                adInfo.cachePath = cacheFileName;
                LogUtils.info("adlog offline: hadLocalAdMaterial url: " + mediaFile.getUrl() + " fileName: " + cacheFileName);
                hasLocal = true;
            }
        }
        return hasLocal;
    }


    public static String localPath(String path) {
        // Plain concatenation; no separator is added between the directory and the name.
        return DirectoryManager.vastAdDir + path;
    }

    /** A material file that is there and not empty. */
    public static boolean isValidMaterialPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    /** A material path whose extension the ad player shows (SUPPORTED_FORMATS). */
    public static boolean isSupportedMaterialPath(String path) {
        // The text after the last dot is checked; a path without a dot has its whole text checked.
        return !TextUtils.isEmpty(path) && isSupportedExtension(path.substring(path.lastIndexOf(".") + 1));
    }


    private static boolean isSupportedExtension(String format) {
        if (TextUtils.isEmpty(format)) {
            return false;
        }
        // Case-insensitive, so "MP4" and "Jpg" are accepted.
        for (int i = 0; i < SUPPORTED_FORMATS.length; i++) {
            if (format.equalsIgnoreCase(SUPPORTED_FORMATS[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * 从url推断广告素材的格式（扩展名），url后缀不受支持时按MIME类型推断
     */
    public static String getVastAdFormat(String url, String type) {
        String format;
        try {
            Uri uri = Uri.parse(url);
            format = uri.getPath().substring(uri.getPath().lastIndexOf(".") + 1);
            if (isSupportedExtension(format)) {
                return format;
            } else {
                return mimeToExtension(type);
            }
        } catch (Exception e) {
            LogUtils.info("adlog: getVastAdFormat exception");
        }
        return "";
    }

    private static String mimeToExtension(String mime) {
        if (TextUtils.isEmpty(mime)) {
            return "";
        }
        String format = "";
        if ("video/3gpp".equalsIgnoreCase(mime)) {
            format = "3gp";
        } else if ("video/x-flv".equalsIgnoreCase(mime)) {
            format = "flv";
        } else if ("video/mp4".equalsIgnoreCase(mime)) {
            format = "mp4";
        } else if ("image/png".equalsIgnoreCase(mime)) {
            format = "png";
        } else if ("image/jpeg".equalsIgnoreCase(mime)) {
            // jpeg maps to "jpg"; an unknown or empty MIME type gives "".
            format = "jpg";
        }
        return format;
    }

    public static String extensionToMime(String url) {
        String format = "";
        // Only a URL that URLUtil accepts after trimming is examined; anything else gives "".
        if (url != null && URLUtil.isValidUrl(url.trim())) {
            url = url.trim();
            format = getUrlExtension(url);
        }
        if (TextUtils.isEmpty(format)) {
            return "";
        }
        String type = "";
        if ("3gp".equalsIgnoreCase(format)) {
            type = "video/3gpp";
        } else if ("flv".equalsIgnoreCase(format)) {
            type = "video/x-flv";
        } else if ("mp4".equalsIgnoreCase(format)) {
            type = "video/mp4";
        } else if ("png".equalsIgnoreCase(format)) {
            type = "image/png";
        } else if ("jpeg".equalsIgnoreCase(format) || "jpg".equalsIgnoreCase(format)) {
            type = "image/jpeg";
        }
        return type;
    }


    /***
     * 按像素上限采样解码图片，aspectRatio > 0 时按宽高比裁剪高度
     */
    public static Bitmap decodeScaledBitmap(Context context, String path, float aspectRatio) {
        //主要是第一次获取图片尺寸
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight, so the sample size can be chosen
        // before any pixels are allocated.
        options.inJustDecodeBounds = true; //用轻量的方式去读取原图的尺寸
        BitmapFactory.decodeFile(path, options);

        int bmpWidth = options.outWidth;
        int bmpHeight = options.outHeight;
        int scale = 1;
        // Halves both sides until the pixel count is at most 1920*1080; a 4000x3000 image goes to
        // 2000x1500, still too large, then to 1000x750, giving a sample size of 4.
        while (bmpWidth * bmpHeight > 1920 * 1080) {
            bmpWidth /= 2;
            bmpHeight /= 2;
            scale *= 2;
        }
        options.inJustDecodeBounds = false;

        // Each OutOfMemoryError doubles the sample size and tries again, so the loop only ends on
        // a returned bitmap or null.
        while (true) {
            try {
                options.inSampleSize = scale;
                if (aspectRatio <= 0) {
                    return BitmapFactory.decodeFile(path, options);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                    if (bitmap == null) {
                        return null;
                    }
                    // The crop keeps the top of the image and never grows it; a 1000-wide bitmap
                    // with ratio 2 is cut to 500 high, and a shorter bitmap is returned at its own
                    // height.
                    int destHeight = (int) (bitmap.getWidth() / aspectRatio);
                    if (destHeight == bitmap.getHeight()) {
                        return bitmap;
                    }

                    destHeight = destHeight < bitmap.getHeight() ? destHeight : bitmap.getHeight();
                    Bitmap newBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            destHeight);
                    // createBitmap may return the source itself, which must not be recycled.
                    if (newBmp != bitmap) {
                        bitmap.recycle();
                    }
                    return newBmp;
                }
            } catch (OutOfMemoryError err) {
                LogUtils.error(err.toString(), err);
                System.gc();
                scale *= 2;
            }
        }
    }

    /**
     * Seconds since the stored watch time for ads "300001" and "300003"; a key never stored reads
     * as now and gives about 0, while other ids or a failed read use 0 and return the current
     * epoch seconds.
     */
    public static long getElapsedSeconds(AdParam adParam, Context context) {
        long currentTime = System.currentTimeMillis() / 1000;
        long t = 0;
        if ("300001".equals(adParam.getAdId())) {
            t = loadLong(context, "PLAYER_LAST_AD_WATCHTIME").longValue();
        } else if ("300003".equals(adParam.getAdId())) {
            t = loadLong(context, "PAUSE_LAST_AD_WATCHTIME").longValue();
        }
        return currentTime - t;
    }

    /**
     * Stores the current epoch seconds under the same keys getElapsedSeconds reads; other ad ids
     * are not recorded.
     */
    public static void recordWatchTime(AdParam adParam, Context context) {
        long currentTime = System.currentTimeMillis() / 1000;
        if ("300001".equals(adParam.getAdId())) {
            saveLong(context, "PLAYER_LAST_AD_WATCHTIME", currentTime);
        } else if ("300003".equals(adParam.getAdId())) {
            saveLong(context, "PAUSE_LAST_AD_WATCHTIME", currentTime);
        }
    }

    /**
     * commit writes synchronously; if anything throws, the key is removed so no half-written value
     * stays.
     */
    public static void saveLong(Context context, String key, long value) {
        try {
            SharedPreferences.Editor editor = PreferencesUtils.getEditor(context);
            editor.putLong(key, value);
            editor.commit();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
            PreferencesUtils.remove(context, key);
        }
    }

    /**
     * A missing key defaults to the current time in seconds; a read that throws, for example a
     * value of another type, removes the key and returns 0.
     */
    public static Long loadLong(Context context, String key) {
        try {
            return PreferencesUtils.getPreferences(context).getLong(key, System.currentTimeMillis() / 1000);
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
            PreferencesUtils.remove(context, key);
        }
        return 0L;
    }


    /**
     * upPoint falls back to point, and coordinates are truncated, so (12.7, 30.2) fills "12" and
     * "30"; an empty url or null point returns url unchanged.
     */
    public static String replaceClickMacros(String url, PointF point, PointF upPoint) {
        if (!TextUtils.isEmpty(url) && point != null) {
            if (upPoint == null) {
                upPoint = point;
            }
            return url.replace("__PRINT_DOWN_X__", "" + (int) point.x)
                    .replace("__PRINT_DOWN_Y__", "" + (int) point.y)
                    .replace("__PRINT_UP_X__", "" + (int) upPoint.x)
                    .replace("__PRINT_UP_Y__", "" + (int) upPoint.y);
        }
        return url;
    }
}
