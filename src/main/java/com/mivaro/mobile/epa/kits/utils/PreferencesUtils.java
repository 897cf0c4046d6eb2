/*
 * Wraps Android SharedPreferences in static put and get helpers for String, int, long, float and
 * boolean values, plus key removal. Each value type has a short overload that targets the default
 * file PREFERENCE_NAME and forwards, directly or through a defValue overload, to a fileName
 * overload. That overload opens the file with Context.MODE_PRIVATE and does the real read or
 * write. Writes go through an Editor and commit(), so they complete before the method returns and
 * report success as the result. When a guard rejects the arguments, put and remove methods return
 * false and get methods return a fallback value without touching any file.
 */
package com.mivaro.mobile.epa.kits.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 类用途:偏好设置(SharePreferences)辅助类
 */

public class PreferencesUtils {
    /**
     * 默认偏好设置文件名称
     */
    public static final String PREFERENCE_NAME = "com.mivaro.mobile.epa_preferences";

    /**
     * 添加String类型的偏好设置，保存到默认的偏好设置文件
     * @see
     * <li>PREFERENCE_NAME</li>
     */
    public static boolean putString(Context context, String key, String value) {
        // A null context or empty key yields false, the same result as a failed commit, so callers
        // cannot tell the two apart.
        if (context == null || StringUtil.isEmptyOrNull(key)) {
            return false;
        } else {
            // Routes to the default file, so a value written here is read back by
            // getString(context, key) or by the fileName overload given PREFERENCE_NAME.
            return putString(context, PREFERENCE_NAME, key, value);
        }
    }

    /**
     * 添加String类型的偏好设置
     * @param fileName 指定的偏好设置文件名称
     */
    public static boolean putString(Context context, String fileName, String key, String value) {
        if (context == null || StringUtil.isEmptyOrNull(key) || StringUtil.isEmptyOrNull(fileName)) {
            return false;
        } else {
            // MODE_PRIVATE makes the file accessible only to this app; reads must use the same
            // fileName, or they look in a different file and return defValue.
            SharedPreferences sharedPreferences = context.getSharedPreferences(fileName,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Editor.putString accepts a null value, which SharedPreferences treats as removing
            // the key rather than storing null.
            editor.putString(key, value);
            // commit() blocks the calling thread until the file is written and returns true only
            // when the write succeeds.
            return editor.commit();
        }
    }

    /**
     * 读取String类型的偏好设置，从默认的偏好设置文件中读取
     */
    public static String getString(Context context, String key) {
        // Returns "" for a null context or empty key; in a valid call an absent key comes back as
        // null, because null is the default passed on.
        if (context == null || StringUtil.isEmptyOrNull(key)) {
            return "";
        } else {
            return getString(context, key, null);
        }
    }

    /**
     * 读取String类型的偏好设置，从默认的偏好设置文件中读取
     * @param defValue 参数key不存在时默认返回值
     */
    public static String getString(Context context, String key, String defValue) {
        // Both a rejected call and an absent key return defValue unchanged, so a null defValue can
        // reach the caller.
        if (context == null || StringUtil.isEmptyOrNull(key)) {
            return defValue;
        } else {
            return getString(context, PREFERENCE_NAME, key, defValue);
        }
    }

    /**
     * 读取String类型的偏好设置
     * @param fileName 指定的偏好设置文件名称
     * @param defValue 参数key不存在时默认返回值
     */
    public static String getString(Context context, String fileName, String key, String defValue) {
        if (context == null || StringUtil.isEmptyOrNull(key) || StringUtil.isEmptyOrNull(fileName)) {
            return defValue;
        } else {
            SharedPreferences sharedPreferences = context.getSharedPreferences(fileName,
                    Context.MODE_PRIVATE);
            // A key stored with another type, for example through putInt, is not converted;
            // SharedPreferences throws ClassCastException instead.
            return sharedPreferences.getString(key, defValue);
        }
    }

    /**
     * 添加int类型的偏好设置，保存到默认的偏好设置文件
     * @see
     * <li>PREFERENCE_NAME</li>
     */
    public static boolean putInt(Context context, String key, int value) {
        // Same guard-and-forward pattern as putString: false means either rejected input or a
        // failed commit.
        if (context == null || StringUtil.isEmptyOrNull(key)) {
            return false;
        } else {
            return putInt(context, PREFERENCE_NAME, key, value);
        }
    }

    /**
     * 添加int类型的偏好设置
     * @param fileName 指定的偏好设置文件名称
     */
    public static boolean putInt(Context context, String fileName, String key, int value) {
        if (context == null || StringUtil.isEmptyOrNull(key) || StringUtil.isEmptyOrNull(fileName)) {
            return false;
        } else {
            SharedPreferences sharedPreferences = context.getSharedPreferences(fileName,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(key, value);
            return editor.commit();
        }
    }

    /**
     * 读取int类型的偏好设置，从默认的偏好设置文件中读取
     */
    public static int getInt(Context context, String key) {
        // -1 is returned for a null context or empty key and also, through the default passed on,
        // for an absent key, so a stored -1 looks the same as no value.
        if (context == null || StringUtil.isEmptyOrNull(key)) {
            return -1;
        } else {
            return getInt(context, key, -1);
        }
    }

    /**
     * 读取int类型的偏好设置，从默认的偏好设置文件中读取
     * @param defValue 参数key不存在时默认返回值
     */
    public static int getInt(Context context, String key, int defValue) {
        if (context == null || StringUtil.isEmptyOrNull(key)) {
            return defValue;
        } else {
            return getInt(context, PREFERENCE_NAME, key, defValue);
        }
    }

    /**
     * 读取int类型的偏好设置
     * @param fileName 指定的偏好设置文件名称
     * @param defValue 参数key不存在时默认返回值
     */
    public static int getInt(Context context, String fileName, String key, int defValue) {
        if (context == null || StringUtil.isEmptyOrNull(key) || StringUtil.isEmptyOrNull(fileName)) {
            return defValue;
        } else {
            SharedPreferences sharedPreferences = context.getSharedPreferences(fileName,
                    Context.MODE_PRIVATE);
            // Like the String read, this throws ClassCastException if the key was written as a
            // long, float, String or boolean.
            return sharedPreferences.getInt(key, defValue);
        }
    }

    /**
     * 添加long类型的偏好设置，保存到默认的偏好设置文件
     * @see
     * <li>PREFERENCE_NAME</li>
     */
    public static boolean putLong(Context context, String key, long value) {
        if (context == null || StringUtil.isEmptyOrNull(key)) {
            return false;
        } else {
            return putLong(context, PREFERENCE_NAME, key, value);
        }
    }

    /**
     * 添加long类型的偏好设置
     * @param fileName 指定的偏好设置文件名称
     */
    public static boolean putLong(Context context, String fileName, String key, long value) {
        if (context == null || StringUtil.isEmptyOrNull(key) || StringUtil.isEmptyOrNull(fileName)) {
            return false;
        } else {
            SharedPreferences sharedPreferences = context.getSharedPreferences(fileName,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(key, value);
            return editor.commit();
        }
    }

    /**
     * 读取long类型的偏好设置，从默认的偏好设置文件中读取
     */
    public static long getLong(Context context, String key) {
        if (context == null || StringUtil.isEmptyOrNull(key)) {
            return -1;
        } else {
            // The int literal -1 widens to -1L, so an absent key reads as -1L.
            return getLong(context, key, -1);
        }
    }

    /**
     * 读取long类型的偏好设置，从默认的偏好设置文件中读取
     * @param defValue 参数key不存在时默认返回值
     */
    public static long getLong(Context context, String key, long defValue) {
        if (context == null || StringUtil.isEmptyOrNull(key)) {
            return defValue;
        } else {
            return getLong(context, PREFERENCE_NAME, key, defValue);
        }
    }

    /**
     * 读取long类型的偏好设置
     * @param fileName 指定的偏好设置文件名称
     * @param defValue 参数key不存在时默认返回值
     */
    public static long getLong(Context context, String fileName, String key, long defValue) {
        if (context == null || StringUtil.isEmptyOrNull(key)) {
            return defValue;
        } else {
            SharedPreferences sharedPreferences = context.getSharedPreferences(fileName,
                    Context.MODE_PRIVATE);
            // getLong(context, key, defValue) reaches this point with PREFERENCE_NAME as the file
            // name.
            return sharedPreferences.getLong(key, defValue);
        }
    }

    /**
     * 添加float类型的偏好设置，保存到默认的偏好设置文件
     * @see
     * <li>PREFERENCE_NAME</li>
     */
    public static boolean putFloat(Context context, String key, float value) {
        if (context == null || StringUtil.isEmptyOrNull(key)) {
            return false;
        } else {
            return putFloat(context, PREFERENCE_NAME, key, value);
        }
    }

    /**
     * 添加float类型的偏好设置
     * @param fileName 指定的偏好设置文件名称
     */
    public static boolean putFloat(Context context, String fileName, String key, float value) {
        if (context == null || StringUtil.isEmptyOrNull(key)) {
            return false;
        } else {
            SharedPreferences sharedPreferences = context.getSharedPreferences(fileName,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putFloat(key, value);
            return editor.commit();
        }
    }

    /**
     * 读取float类型的偏好设置，从默认的偏好设置文件中读取
     */
    public static float getFloat(Context context, String key) {
        if (context == null || StringUtil.isEmptyOrNull(key)) {
            return -1;
        } else {
            // The int literal -1 widens to -1.0f, the value returned when the key is absent.
            return getFloat(context, key, -1);
        }
    }

    /**
     * 读取float类型的偏好设置，从默认的偏好设置文件中读取
     * @param defValue 参数key不存在时默认返回值
     */
    public static float getFloat(Context context, String key, float defValue) {
        if (context == null || StringUtil.isEmptyOrNull(key)) {
            return defValue;
        } else {
            return getFloat(context, PREFERENCE_NAME, key, defValue);
        }
    }

    /**
     * 读取float类型的偏好设置
     * @param fileName 指定的偏好设置文件名称
     * @param defValue 参数key不存在时默认返回值
     */
    public static float getFloat(Context context, String fileName, String key, float defValue) {
        if (context == null || StringUtil.isEmptyOrNull(key)) {
            return defValue;
        } else {
            SharedPreferences sharedPreferences = context.getSharedPreferences(fileName,
                    Context.MODE_PRIVATE);
            return sharedPreferences.getFloat(key, defValue);
        }
    }

    /**
     * 添加Boolean类型的偏好设置，保存到默认的偏好设置文件
     * @see
     * <li>PREFERENCE_NAME</li>
     */
    public static boolean putBoolean(Context context, String key, boolean value) {
        if (context == null || StringUtil.isEmptyOrNull(key)) {
            return false;
        } else {
            return putBoolean(context, PREFERENCE_NAME, key, value);
        }
    }

    /**
     * 添加Boolean类型的偏好设置
     * @param fileName 指定的偏好设置文件名称
     */
    public static boolean putBoolean(Context context, String fileName, String key, boolean value) {
        // ProductPermissionUtil reaches this method through the three-argument overload to persist
        // a consent flag or a checkbox refusal flag as true.
        if (context == null || StringUtil.isEmptyOrNull(key) || StringUtil.isEmptyOrNull(fileName)) {
            return false;
        } else {
            SharedPreferences sharedPreferences = context.getSharedPreferences(fileName,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(key, value);
            return editor.commit();
        }
    }

    /**
     * 读取Boolean类型的偏好设置，从默认的偏好设置文件中读取，默认值为false
     * @param context
     * @param key
     * @return default value false
     */
    public static boolean getBoolean(Context context, String key) {
        // Equivalent to getBoolean(context, key, false); a rejected call and an absent key both
        // read as false.
        if (context == null || StringUtil.isEmptyOrNull(key)) {
            return false;
        } else {
            return getBoolean(context, key, false);
        }
    }

    /**
     * 读取Boolean类型的偏好设置，从默认的偏好设置文件中读取
     * @param defValue 参数key不存在时默认返回值
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        if (context == null || StringUtil.isEmptyOrNull(key)) {
            return defValue;
        } else {
            return getBoolean(context, PREFERENCE_NAME, key, defValue);
        }
    }

    /**
     * 读取Boolean类型的偏好设置
     * @param fileName 指定的偏好设置文件名称
     * @param defValue 参数key不存在时默认返回值
     */
    public static boolean getBoolean(Context context, String fileName, String key, boolean defValue) {
        if (context == null || StringUtil.isEmptyOrNull(key) || StringUtil.isEmptyOrNull(fileName)) {
            return defValue;
        } else {
            SharedPreferences sharedPreferences = context.getSharedPreferences(fileName,
                    Context.MODE_PRIVATE);
            // ProductPermissionUtil relies on this read with defValue false to decide whether a
            // consent or refusal flag was saved.
            return sharedPreferences.getBoolean(key, defValue);
        }
    }

    /**
     * 移除数据，从默认的偏好设置文件中移除
     * @see
     * <li>PREFERENCE_NAME</li>
     */
    public static boolean removeData(Context context, String key) {
        if (context == null || StringUtil.isEmptyOrNull(key)) {
            return false;
        } else {
            return removeData(context, PREFERENCE_NAME, key);
        }
    }

    /**
     * 移除数据
     * @param fileName 指定的偏好设置文件名称
     */
    public static boolean removeData(Context context, String fileName, String key) {
        // fileName must match the name used when writing, or the key is reported as absent and
        // false is returned.
        if (context == null || StringUtil.isEmptyOrNull(key) || StringUtil.isEmptyOrNull(fileName)) {
            return false;
        } else {
            SharedPreferences sharedPreferences = context.getSharedPreferences(fileName,
                    Context.MODE_PRIVATE);
            if (sharedPreferences == null) {
                return false;
            }

            // Checking contains first means an absent key returns false instead of committing an
            // empty edit, so the result tells whether something was deleted; for example, removing
            // the same key twice gives true and then false when the first commit succeeds.
            if (!sharedPreferences.contains(key)) {
                return false;
            } else {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.remove(key);
                return editor.commit();
            }
        }
    }
}
