package com.mivaro.mobile.smallshop.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A named folder of the app's cache that keeps serializable objects by key, one file each.
 */
public class LocalCacheStore {
    private final File folder;

    private LocalCacheStore(File folder) {
        this.folder = folder;
    }

    public static LocalCacheStore get(Context context, String cacheName) {
        File folder = new File(context.getCacheDir(), cacheName);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new LocalCacheStore(folder);
    }

    public void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            remove(key);
        }
    }

    /** The object kept under key, or null where none is kept or it can't be read. */
    public Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    public boolean remove(String key) {
        return file(key).delete();
    }

    private File file(String key) {
        return new File(folder, String.valueOf(key.hashCode()));
    }
}
