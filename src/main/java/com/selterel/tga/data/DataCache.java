package com.selterel.tga.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The module's stores, set up by init with the host's context: a disk cache of texts (one file
 * per key under the cache dir) and a SharedPreferences store of small settings.
 */
public class DataCache {

    private static final String DIR_NAME = "live_data_cache";
    private static final String SP_NAME = "live_sp_cache";

    private static final DataCache INSTANCE = new DataCache();

    private DiskCache diskCache;
    private SpCache spCache;

    public static void init(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        INSTANCE.diskCache = new DiskCache(new File(appContext.getCacheDir(), DIR_NAME));
        INSTANCE.spCache = new SpCache(appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE));
    }

    public static DataCache instance() {
        return INSTANCE;
    }

    public DiskCache getDiskCache() {
        return diskCache;
    }

    public SpCache getSpCache() {
        return spCache;
    }

    /** Texts kept in files, one per key. */
    public static class DiskCache {
        private final File dir;

        DiskCache(File dir) {
            this.dir = dir;
        }

        private File file(String key) {
            return new File(dir, String.valueOf(key.hashCode()));
        }

        public synchronized void put(String key, String value) {
            if (value == null) {
                clearData(key);
                return;
            }
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            try (OutputStream out = new FileOutputStream(file(key))) {
                out.write(value.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /** The text kept under key, or null. */
        public synchronized String getAsString(String key) {
            File file = file(key);
            if (!file.exists()) {
                return null;
            }
            try (InputStream in = new FileInputStream(file)) {
                byte[] data = new byte[(int) file.length()];
                int read = 0;
                while (read < data.length) {
                    int n = in.read(data, read, data.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                return new String(data, 0, read, StandardCharsets.UTF_8);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        public synchronized void clearData(String key) {
            File file = file(key);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /** Small settings in SharedPreferences. */
    public static class SpCache {
        private final SharedPreferences sp;

        SpCache(SharedPreferences sp) {
            this.sp = sp;
        }

        public String getString(String key, String defValue) {
            return sp.getString(key, defValue);
        }

        public void put(String key, boolean value) {
            sp.edit().putBoolean(key, value).commit();
        }

        /** Stores without waiting for the write. */
        public void putApply(String key, String value) {
            sp.edit().putString(key, value).apply();
        }
    }
}
