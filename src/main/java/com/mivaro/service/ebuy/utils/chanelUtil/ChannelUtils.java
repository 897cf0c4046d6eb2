package com.mivaro.service.ebuy.utils.chanelUtil;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The distribution channel written into the package at shipping: a JSON entry
 * (META-INF/channel.json with "channelId" and "channelName") in the APK. Its text is copied to a
 * file in the app's files once, so later reads don't open the APK.
 */
public class ChannelUtils {

    private static final String TAG = "ChannelUtils";

    private static final String CHANNEL_ENTRY = "META-INF/channel.json";

    private static final String CHANNEL_FILE = "channel.tmp";

    public static String getMetaChanelFilePath(Context context) {
        return new File(context.getFilesDir(), CHANNEL_FILE).getAbsolutePath();
    }

    /**
     * The channel JSON text, "" when the package carries none.
     */
    public static String getMetaChannelJson(Context context) {
        File file = new File(getMetaChanelFilePath(context));
        if (file.exists()) {
            try {
                return read(new FileInputStream(file));
            } catch (IOException e) {
                SuningLog.e(TAG, e);
            }
        }
        String json = "";
        String apkPath = context.getApplicationInfo() == null ? null : context.getApplicationInfo().sourceDir;
        if (!TextUtils.isEmpty(apkPath) && new File(apkPath).isFile()) {
            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(apkPath);
                ZipEntry entry = zipFile.getEntry(CHANNEL_ENTRY);
                if (entry != null) {
                    json = read(zipFile.getInputStream(entry));
                }
            } catch (IOException e) {
                SuningLog.e(TAG, e);
            } finally {
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        SuningLog.e(TAG, e);
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(json)) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                out.write(json.getBytes("UTF-8"));
            } catch (IOException e) {
                SuningLog.e(TAG, e);
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        SuningLog.e(TAG, e);
                    }
                }
            }
        }
        return json;
    }

    public static String getChannelID(String channelJson) {
        return optString(channelJson, "channelId");
    }

    public static String getChannelName(String channelJson) {
        return optString(channelJson, "channelName");
    }

    private static String optString(String json, String key) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            return new JSONObject(json).optString(key);
        } catch (JSONException e) {
            SuningLog.e(TAG, e);
            return "";
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), "UTF-8").trim();
        } finally {
            in.close();
        }
    }
}
