package com.mivaro.mobile.epa.kits.utils;

import android.content.Context;
import android.net.Uri;

import com.mivaro.mobile.epa.kits.provider.EpaKitsFileProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * File helpers of the kits.
 */
public class FileUtil {

    private static final String UTF8 = "UTF-8";

    /** A uri of the file that may be handed to other apps (camera, gallery). */
    public static Uri getUriForFile(Context context, File file) {
        return EpaKitsFileProvider.getUriForFileAdaptAll(context, file);
    }

    /**
     * Writes the text to the file, replacing what it held.
     *
     * @return true when the whole text was written
     */
    public static boolean writeFile(String path, String content) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(path), false);
            out.write(content.getBytes(UTF8));
            out.flush();
            return true;
        } catch (Exception e) {
            LogUtils.logException(e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Reads the file as text, its lines joined with '\n'.
     *
     * @return the text, or null when the file can't be read
     */
    public static String readFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), UTF8));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(line);
            }
            return sb.toString();
        } catch (IOException e) {
            LogUtils.logException(e);
            return null;
        } finally {
            closeQuietly(reader);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
