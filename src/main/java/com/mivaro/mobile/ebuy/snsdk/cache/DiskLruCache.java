package com.mivaro.mobile.ebuy.snsdk.cache;

import android.content.Context;

import com.mivaro.mobile.base.BaseApplication;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The {@link DiskCache} of {@link ImageLoader}, bounded in size: after each save the files used least recently
 * are deleted until the folder is within {@link #MAX_SIZE}.
 */
public class DiskLruCache extends DiskCache {
    private static final String DIR_NAME = "image_lru_cache";
    private static final long MAX_SIZE = 50L * 1024 * 1024;

    private static DiskLruCache sInstance;

    private DiskLruCache(File dir) {
        super(dir);
    }

    /**
     * The one cache of the process, in the application's cache folder. Callers may pass a context that is not set yet
     * (a field initializer of an activity), so the folder is taken from the application itself.
     */
    public static synchronized DiskLruCache open(Context context) {
        if (sInstance == null) {
            sInstance = new DiskLruCache(new File(BaseApplication.getInstance().getCacheDir(), DIR_NAME));
        }
        return sInstance;
    }

    @Override
    public synchronized void saveBytes(byte[] data, String url) {
        super.saveBytes(data, url);
        trim();
    }

    private void trim() {
        File[] files = mDir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        if (total <= MAX_SIZE) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            if (total <= MAX_SIZE) {
                break;
            }
            long length = file.length();
            if (file.delete()) {
                total -= length;
            }
        }
    }
}
