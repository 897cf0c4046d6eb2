/*
 * Stores and reads string and boolean values in one private SharedPreferences file, which every
 * method opens by the same fixed name, so a value saved here can be read back by the matching load
 * call with the same key. Writes go through commit, which blocks until the write finishes and
 * reports whether it succeeded. A null Context ends each method early without touching storage.
 */
package com.mivaro.mobile.paysdk.kernel.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

    /**
     * 存储字符串
     */
    public static boolean saveString(Context context, String key, String value) {
        // With no context this returns false, so a caller cannot tell it apart from a failed
        // commit.
        if(context==null){
            return false;
        }
        SharedPreferences preferences = context.getSharedPreferences(
                "com.mivaro.mobile.paysdk.pay.sdk_preferences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit writes on the calling thread and returns false if the write fails.
        return editor.commit();
    }

    /**
     * 获取存储字符串
     */
    public static String loadString(Context context, String key, String defValue) {
        // With no context this returns the literal "off" rather than defValue, so a caller passing
        // any other default still gets "off" here.
        if(context==null){
            return "off";
        }
        SharedPreferences prof = context
                .getSharedPreferences("com.mivaro.mobile.paysdk.pay.sdk_preferences",
                        Context.MODE_PRIVATE);
        // defValue comes back when the key is absent; a key stored under a non-string type makes
        // getString throw ClassCastException.
        String Load = prof.getString(key, defValue);
        return Load;
    }

    /**
     * 存储布尔值
     */
    public static boolean saveBoolean(Context context, String key, boolean values) {
        if(context==null){
            return false;
        }
        SharedPreferences pref = context
                .getSharedPreferences("com.mivaro.mobile.paysdk.pay.sdk_preferences",
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, values);
        return editor.commit();
    }

    /**
     * 获取存储布尔值
     */
    public static boolean loadBoolean(Context context, String key, boolean defaultValue) {
        // Returns false without a context whatever defaultValue is, so a default of true is not
        // honoured in this case.
        if(context==null){
            return false;
        }
        SharedPreferences pref = context
                .getSharedPreferences("com.mivaro.mobile.paysdk.pay.sdk_preferences",
                        Context.MODE_PRIVATE);
        return pref.getBoolean(key, defaultValue);
    }

}
