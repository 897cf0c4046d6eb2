/*
 * Static helpers for the loader: adding a scheme to protocol-relative URLs, telling absolute local
 * paths from URLs, detecting GIFs by extension, decoding GIF bytes through GifImageUtil, and
 * reading a whole file into memory. No state is kept. Exceptions caught here are logged, not
 * rethrown.
 */
package com.mivaro.mobile.ebuy.snsdk.meteor.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.cache.GifImageUtil;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class LoadUtil {

    public static String httpFilter(String url) {
        String urlTmp = url;
        if (!TextUtils.isEmpty(urlTmp)) {
            if (urlTmp.startsWith("//")) {
                urlTmp = "http:" + url;
            }
        }
        return urlTmp;
    }

    public static boolean isGif(String data) {
        boolean isGif = false;
        try {
            if (!TextUtils.isEmpty(data)) {
                // A local path is tested on the whole string, but a URL only on its path, so a
                // query after ".gif" in a URL is ignored while a local path with text after ".gif"
                // is not a GIF.
                if (isFile(data)) {
                    isGif = data.toLowerCase(Locale.ENGLISH).endsWith(".gif");
                } else {
                    URL url = new URL(data);
                    isGif = url.getPath().toLowerCase(Locale.ENGLISH).endsWith(".gif");
                }
            }
        } catch (MalformedURLException ex) {
            // A string that is neither an absolute path nor a parseable URL is logged and treated
            // as not a GIF.
            SuningLog.e("LoadUtil : isGif", ex);
        }
        return isGif;
    }

    public static boolean isFile(String data) {
        if (!TextUtils.isEmpty(data)) {
            // Only a leading "/" makes a string a file; whether the file exists is not checked.
            return data.startsWith("/");
        }
        return false;
    }

    public static Drawable getGifDrawable(Resources resources, byte[] resource) {
        // Delegates with an empty url.
        return LoadUtil.getGifDrawable(resources, resource, "");
    }

    public static Drawable getGifDrawable(Resources resources, byte[] resource, String url) {
        return GifImageUtil.decodeGif(resources, resource, url);
    }

    public static byte[] fileToByteArray(String filePath) {
        byte[] bytes = null;
        File file = new File(filePath);
        // A missing file returns null without logging.
        if (file.exists()) {
            FileInputStream reader = null;
            ByteArrayOutputStream bos = null;
            try {
                reader = new FileInputStream(file);
                bos = new ByteArrayOutputStream();
                // The file is read in 8192-byte chunks until read returns -1.
                byte[] cache = new byte[1024 * 8];
                int nRead;
                while ((nRead = reader.read(cache)) != -1) {
                    bos.write(cache, 0, nRead);
                }
                bos.flush();
            } catch (Exception ex) {
                SuningLog.e("LoadUtil : fileToByteArray", ex);
            } finally {
                try {
                    if (null != reader) {
                        reader.close();
                    }
                } catch (IOException ignored) { }
            }
            // bos is created right after the file opens, so if reading fails midway the bytes read
            // so far are returned. Only a failure to open the file yields null.
            if (null != bos) {
                bytes = bos.toByteArray();
                try {
                    bos.close();
                } catch (IOException ignored) { }
            }
        }
        return bytes;
    }
}
