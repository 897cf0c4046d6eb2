/*
 * Small file helpers: a leading-slash test for paths, a pass-through that turns raw bytes into a
 * Drawable through GifImageUtil, and a reader that loads a whole file into memory. The three
 * methods are independent and keep no state.
 */
package com.mivaro.mobile.microshop.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.cache.GifImageUtil;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtil2 {

    /**
     * Only a non-empty string starting with "/" counts, so null, "" and "img/a.gif" give false
     * while "/data/a.gif" gives true.
     */
    public static boolean isAbsolutePath(String path) {
        if (!TextUtils.isEmpty(path)) {
            return path.startsWith("/");
        }
        return false;
    }

    public static Drawable bytesToDrawable(Resources res, byte[] data, String name) {
        return GifImageUtil.decodeGif(res, data, name);
    }

    /**
     * Returns null when the file does not exist or when opening it throws, since baos is only
     * created after the input stream opens. An error during the read still returns the bytes
     * copied so far.
     */
    public static byte[] readFileBytes(String path) {
        File file = new File(path);
        if (file.exists()) {
            FileInputStream fis = null;
            ByteArrayOutputStream baos = null;
            try {
                fis = new FileInputStream(file);
                baos = new ByteArrayOutputStream();

                byte[] buf = new byte[8192];
                int num = 0;
                while ((num = fis.read(buf)) != -1) {
                    baos.write(buf, 0, num);
                }
                baos.flush();

            } catch (Exception e) {
                SuningLog.e("LoadUtil : fileToByteArray", e);
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                    }
                }
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                    }
                }
            }

            if (baos != null) {
                return baos.toByteArray();
            }
        }
        return null;
    }

}
