package com.mivaro.mobile.microshop.base.version.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Helpers for the external storage state, free space, cache directory paths and disk-safe cache
 * keys.
 */
public class ExternalOverFroyoUtils {

    public static boolean hasExternalStorage() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns 0 when the path cannot be queried, so callers cannot tell this apart from a full
     * disk.
     */
    public static long getUsableSpace(File path) {
        StatFs stats = null;
        try {
            stats = new StatFs(path.getPath());
        } catch (Exception e1) {
            SuningLog.e("getUsableSpace", e1);
        }
        if (stats != null) {
            // Both factors are widened to long before multiplying, because 4096-byte blocks times
            // 1,000,000 free blocks is 4,096,000,000, which is past the int range.
            return (long) stats.getBlockSize() * (long) stats.getAvailableBlocks();
        }
        return 0;
    }

    /**
     * Get the external app cache directory.
     * @param context The context to use
     * @return The external cache dir
     */
    public static File getExternalCacheDir(Context context) {
        // The cache path sits under the app's external Pictures files directory, not under the
        // platform's external cache directory.
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + ("/Android/data/" + context.getPackageName() + "/cache/"));
    }

    /**
     * A hashing method that changes a string (like a URL) into a hash suitable
     * for using as a disk filename.
     * @param key The key used to store the file
     * @return A unique, disk-friendly identifier
     */
    public static String hashKeyForDisk(String key) {
        String cacheKey;
        try {
            // MD5 yields 16 bytes, which become a fixed 32-character lowercase hex name.
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(key.getBytes());
            cacheKey = bytesToHexString(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            // The fallback key is the decimal hashCode, which can start with '-', and two keys can
            // share it.
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    private static String bytesToHexString(final byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF stops sign extension, so byte -1 gives "ff" rather than
            // "ffffffff".
            final String hex = Integer.toHexString(0xFF & b);
            // Pads single digits so every byte takes two characters; 0x0a becomes "0a".
            if (hex.length() == 1) {
                builder.append('0');
            }
            builder.append(hex);
        }

        return builder.toString();
    }

    public static boolean isExternalStorageRemovable() {
        // Always true, so the cache-directory methods below pick external or internal storage by
        // mount state alone.
        return true;
    }

    /**
     * Get a usable cache directory (external if available, internal otherwise).
     * @param context The context to use
     * @param uniqueName A unique identifier for the cache, usually directory
     *            name aka "thumbs"
     * @return The cache dir
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        // Check if media is mounted or storage is built-in, if so, try and use
        // external cache dir
        // otherwise use internal cache dir
        final File cacheDir = Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState()) || !isExternalStorageRemovable() ? getExternalCacheDir(context)
                : context.getCacheDir();
        File f = null;
        if (cacheDir != null) {
            f = new File(cacheDir.getPath() + File.separator + uniqueName);
        }
        return f;
    }

    /**
     * Get a usable cache directory (external if available, internal otherwise).
     * @param context The context to use
     * @return The cache dir
     */
    public static File getSystemDiskCacheDir(Context context) {
        // Check if media is mounted or storage is built-in, if so, try and use
        // external cache dir
        // otherwise use internal cache dir

        final File cachePath = Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState()) || !isExternalStorageRemovable() ? getExternalCacheDir(context)
                : context.getCacheDir();
        // Unlike getDiskCacheDir, this has no null check on the chosen directory.
        File f = new File(cachePath.getPath());
        return f;
    }

}
