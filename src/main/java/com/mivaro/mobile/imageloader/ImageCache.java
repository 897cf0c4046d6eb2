package com.mivaro.mobile.imageloader;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Pictures already loaded: decoded bitmaps in memory (least recently used go first) and the
 * downloaded files in the cache folder, one file per address (named by the address's MD5).
 */
public class ImageCache {
    /** The folder of the last cache made; the static look-ups use it. */
    private static File diskCacheDir;

    private final LruCache<String, Bitmap> memoryCache;

    public ImageCache(ImageCacheConfig config) {
        diskCacheDir = config.diskCacheDir;
        if (!diskCacheDir.exists()) {
            diskCacheDir.mkdirs();
        }
        memoryCache = new LruCache<String, Bitmap>(Math.max(1, config.memCacheSize)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return Math.max(1, value.getByteCount() / 1024);
            }
        };
    }

    /**
     * The file a picture of this address is (or will be) kept in; null when no cache exists yet.
     */
    public static String getCachedFilePath(String url) {
        if (url == null || diskCacheDir == null) {
            return null;
        }
        return new File(diskCacheDir, hashKey(url)).getPath();
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return key == null ? null : memoryCache.get(key);
    }

    public void addBitmapToCache(String key, Bitmap bitmap) {
        if (key != null && bitmap != null && memoryCache.get(key) == null) {
            memoryCache.put(key, bitmap);
        }
    }

    /**
     * The downloaded file of this address, decoded; null when it is not on disk.
     */
    public Bitmap getBitmapFromDiskCache(String url) {
        String path = getCachedFilePath(url);
        return path != null && new File(path).exists() ? BitmapIo.decode(path) : null;
    }

    /**
     * Forgets the picture of this address, in memory and on disk (it changed on the server).
     */
    public void remove(String url) {
        if (url == null) {
            return;
        }
        memoryCache.remove(url);
        String path = getCachedFilePath(url);
        if (path != null) {
            new File(path).delete();
        }
    }

    public void clearCache() {
        memoryCache.evictAll();
    }

    /**
     * Files are written whole as they are downloaded, so there is nothing pending to write.
     */
    public void flush() {
    }

    public void close() {
        memoryCache.evictAll();
    }

    static String hashKey(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(key.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(key.hashCode());
        }
    }
}
