/*
 * Wraps one private SharedPreferences file, "EbuyPreferences", behind a process-wide singleton,
 * with typed get and put pairs, serialized-object storage and removal. init must run before any
 * read, write or removal, since each of them goes through the preferences field it sets. Objects
 * are stored as Java-serialized bytes turned into Base64 strings: putObject and getObject use
 * android.util.Base64, while the deprecated pair uses the SDK Base64 helper, so a value should be
 * read back with the pair that wrote it. Writes use apply, so they show in memory at once and
 * reach disk in the background.
 */
package com.mivaro.mobile.ebuy.snsdk.database;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.Base64;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class SuningSP {
    private static SuningSP mInstance;

    /**
     * Null until init runs.
     */
    private SharedPreferences mPreferences;

    public static SuningSP getInstance() {
        if (mInstance == null) {
            synchronized (SuningSP.class) {
                if (mInstance == null) {
                    mInstance = new SuningSP();
                }
            }
        }
        return mInstance;
    }

    /**
     * Calling init again only reassigns the field for the same file name; stored values are kept.
     */
    public static void init(Application app) {
        getInstance().mPreferences = app.getSharedPreferences("EbuyPreferences", Context.MODE_PRIVATE);
    }

    private SuningSP() {
    }

    public void putPreferencesVal(String key, boolean value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Each getter must match the type its key was stored with; SharedPreferences throws
     * ClassCastException when, for example, a key written by the int overload is read with the
     * boolean one.
     */
    public boolean getPreferencesVal(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public void putPreferencesVal(String key, int value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public int getPreferencesVal(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    public void putPreferencesVal(String key, long value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public long getPreferencesVal(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }

    public void putPreferencesVal(String key, float value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public float getPreferencesVal(String key, float defaultValue) {
        return mPreferences.getFloat(key, defaultValue);
    }

    public void putPreferencesVal(String key, String value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getPreferencesVal(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    @Deprecated
    public void putPreferencesObj(String key, Object obj) {
        // A null object is ignored, so any existing value under the key is left as it was.
        if (obj == null) {
            return;
        }

        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(byteOutputStream);
            objectOutputStream.writeObject(obj);
            // The serialized bytes are Base64-encoded so they fit in a string preference, then
            // stored through the String overload.
            String string = new String(Base64.encode(byteOutputStream.toByteArray()));
            putPreferencesVal(key, string);
        } catch (IOException e) {
            SuningLog.e("putPreferencesObj", e);
        } finally {
            try {
                byteOutputStream.close();
            } catch (IOException e) {
                SuningLog.e("putPreferencesObj", e);
            }
            try {
                if (objectOutputStream != null) {
                    objectOutputStream.close();
                }
            } catch (IOException e) {
                SuningLog.e("putPreferencesObj", e);
            }
        }
    }

    @Deprecated
    public Object getPreferencesObj(String key) {
        // A missing key reads as the empty default, so both absent and empty values return null
        // here.
        String productBase64 = getPreferencesVal(key, "");
        if (TextUtils.isEmpty(productBase64)) {
            return null;
        }

        byte[] base64Bytes;
        // Any decode failure, such as a stored string that is not valid Base64, yields null
        // instead of an exception.
        try {
            base64Bytes = Base64.decode(productBase64);
        } catch (Exception e) {
            return null;
        }

        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(base64Bytes);
        Object obj = null;
        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            // ClassNotFoundException is caught inside so the streams are still closed; obj then
            // stays null.
            try {
                obj = objectInputStream.readObject();
            } catch (ClassNotFoundException e) {
                SuningLog.e("getPreferencesObj", e);
            }
            objectInputStream.close();
            byteArrayInputStream.close();
        } catch (StreamCorruptedException e) {
            SuningLog.e("getPreferencesObj", e);
        } catch (IOException e) {
            SuningLog.e("getPreferencesObj", e);
        }
        return obj;
    }

    public void putObject(String key, Object value) {
        // An empty key or null value is skipped, leaving any stored entry unchanged.
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }
        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(byteOutputStream);
            objectOutputStream.writeObject(value);
            // DEFAULT flags wrap the output with line breaks; getObject decodes with the same
            // flags, so the two must stay in step.
            String string = new String(android.util.Base64.encode(byteOutputStream.toByteArray(), android.util.Base64.DEFAULT));
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString(key, string);
            editor.apply();
        } catch (IOException e) {
            SuningLog.e("putObject", e);
        } finally {
            try {
                byteOutputStream.close();
                if (objectOutputStream != null) {
                    objectOutputStream.close();
                }
            } catch (IOException e) {
                SuningLog.e("putObject", e);
            }
        }
    }

    public <T> T getObject(String key) {
        String base64 = mPreferences.getString(key, null);
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        byte[] base64Bytes = android.util.Base64.decode(base64, android.util.Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(base64Bytes);
        ObjectInputStream objectInputStream = null;
        try {
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            // The cast is unchecked because of erasure: a stored object of another type only fails
            // with ClassCastException where the caller assigns the result.
            return (T) objectInputStream.readObject();
        } catch (StreamCorruptedException e) {
            SuningLog.e("getObject", e);
        } catch (IOException e) {
            SuningLog.e("getObject", e);
        } catch (ClassNotFoundException e) {
            SuningLog.e("getObject", e);
        } finally {
            try {
                byteArrayInputStream.close();
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
            } catch (IOException e) {
                SuningLog.e("getObject", e);
            }
        }
        // Reached after any caught read failure, so callers see the same null as for a missing
        // key.
        return null;
    }

    public void clearAll() {
        SharedPreferences.Editor editor = mPreferences.edit();
        // Removes every key in this preferences file, not only those written through this class.
        editor.clear();
        editor.apply();
    }

    public void removeSP(String key) {
        SharedPreferences.Editor editor = mPreferences.edit();
        // Removing an absent key changes nothing; later getters return their default for it.
        editor.remove(key);
        editor.apply();
    }
}
