package com.mivaro.mobile.ebuy.snsdk.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Disk cache of downloaded image bytes: one file per URL (named by the MD5 of the URL) in the app's cache folder.
 * {@link #decodeBitmap} reads a local image file instead, given its path.
 */
public class DiskCache {
    private static final String TAG = "DiskCache";
    private static final String DIR_NAME = "image_cache";

    private static DiskCache sInstance;

    protected final File mDir;

    protected DiskCache(File dir) {
        mDir = dir;
        if (!mDir.exists() && !mDir.mkdirs()) {
            SuningLog.w(TAG, "cannot create " + mDir);
        }
    }

    public static synchronized DiskCache getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DiskCache(new File(context.getApplicationContext().getCacheDir(), DIR_NAME));
        }
        return sInstance;
    }

    protected File fileOf(String url) {
        return new File(mDir, md5(url));
    }

    public byte[] getBytes(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        File file = fileOf(url);
        if (!file.isFile()) {
            return null;
        }
        try {
            byte[] data = readFile(file);
            file.setLastModified(System.currentTimeMillis());
            return data;
        } catch (IOException e) {
            SuningLog.w(TAG, e);
            return null;
        }
    }

    public void saveBytes(byte[] data, String url) {
        if (data == null || TextUtils.isEmpty(url)) {
            return;
        }
        File file = fileOf(url);
        File tmp = new File(mDir, file.getName() + ".tmp");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(tmp);
            out.write(data);
            out.close();
            out = null;
            if (!tmp.renameTo(file)) {
                tmp.delete();
            }
        } catch (IOException e) {
            SuningLog.w(TAG, e);
            tmp.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public void remove(String url) {
        if (!TextUtils.isEmpty(url)) {
            fileOf(url).delete();
        }
    }

    /** The cached image of url, decoded; null when it is not cached. */
    public Bitmap getBitmap(String url) {
        byte[] data = getBytes(url);
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /** The cached image of url, decoded at about width x height (never smaller); null when it is not cached. */
    public Bitmap getBitmap(String url, int width, int height) {
        byte[] data = getBytes(url);
        if (data == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = sampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /** The image file at path, decoded. */
    public Bitmap decodeBitmap(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /** The image file at path, decoded at about width x height (never smaller). */
    public Bitmap decodeBitmap(String path, int width, int height) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sample = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sample;
        }
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    protected static byte[] readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    protected static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            return String.valueOf(text.hashCode());
        }
    }
}
