package com.mivaro.mobile.im.clerk.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.mivaro.mobile.im.clerk.application.IMPlusApplication;
import com.mivaro.mobile.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The clerk program's stored settings. The first argument of every call names the store (callers
 * use 16 for the program's own values and 32 for the notice and chat settings); each store is one
 * SharedPreferences file.
 */
public class ClientConfig {

    private static final String TAG = "ClientConfig";

    private static SharedPreferences prefs(int store) {
        return IMPlusApplication.getInstance().getSharedPreferences("clerk_config_" + store,
                Context.MODE_PRIVATE);
    }

    public static String getString(int store, String key, String def) {
        return prefs(store).getString(key, def);
    }

    public static void putString(int store, String key, String value) {
        prefs(store).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(int store, String key, boolean def) {
        return prefs(store).getBoolean(key, def);
    }

    public static void putBoolean(int store, String key, boolean value) {
        prefs(store).edit().putBoolean(key, value).apply();
    }

    public static int getInt(int store, String key, int def) {
        return prefs(store).getInt(key, def);
    }

    public static void putInt(int store, String key, int value) {
        prefs(store).edit().putInt(key, value).apply();
    }

    public static long getLong(int store, String key, long def) {
        return prefs(store).getLong(key, def);
    }

    public static String getValue(int store, String key) {
        return getString(store, key, null);
    }

    public static void setValue(int store, String key, String value) {
        putString(store, key, value);
    }

    /** Reads a value of the type of def (String, Boolean, Integer, Long or Float). */
    @SuppressWarnings("unchecked")
    public static <T> T get(int store, String key, T def) {
        SharedPreferences sp = prefs(store);
        if (!sp.contains(key)) {
            return def;
        }
        Object value = sp.getAll().get(key);
        if (def != null && value != null && !def.getClass().isInstance(value)) {
            return def;
        }
        return (T) value;
    }

    /** Stores a String, Boolean, Integer, Long or Float under key; null removes it. */
    public static void put(int store, String key, Object value) {
        SharedPreferences.Editor editor = prefs(store).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /** Stores a serializable object as Base64 text. */
    public static void putObject(int store, String key, Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            putString(store, key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            Logger.debugException(TAG, e);
        }
    }

    public static Object getObject(int store, String key) {
        String text = getString(store, key, null);
        if (text == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger.debugException(TAG, e);
            return null;
        }
    }
}
