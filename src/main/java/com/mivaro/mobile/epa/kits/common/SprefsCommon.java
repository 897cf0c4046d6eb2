/*
 * Wraps the private "common" SharedPreferences file with typed getters and setters for fixed keys,
 * plus setSprefsValue and getSprefsValue for arbitrary keys. Every setter opens an editor, puts
 * one value and calls commit, which writes synchronously before returning. Getters return a fixed
 * default when a key has never been written.
 */
package com.mivaro.mobile.epa.kits.common;

import android.content.Context;
import android.content.SharedPreferences;

@Deprecated
public class SprefsCommon {
    // 常量
    private static final String COMMON = "common";

    /**
     * Each instance opens the same named file, so separate instances read and write shared values.
     */
    private Context mContext;
    private SharedPreferences mSharedPreferences;

    /**
     * 构造函数
     * @param context
     */
    public SprefsCommon(Context context) {
        // 赋值
        mContext = context;
        // 获取文件配置shadePrefs
        mSharedPreferences = mContext.getSharedPreferences(COMMON, Context.MODE_PRIVATE);
    }

    /**
     * 获取电话簿是否开启
     */
    public boolean getSharedPreTeleBookOn() {
        // The key differs from "phonebook" used by setPhoneBookOpen, so the two switches are
        // stored independently.
        return mSharedPreferences.getBoolean("teleBookOn", false);
    }

    /**
     * set电话簿开启状态
     *
     * @param teleBookOn
     */
    public void setSharedPreTeleBookOn(boolean teleBookOn) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("teleBookOn", teleBookOn);
        editor.commit();
    }

    /**
     * 设置校园区域
     */
    public void setCampusArea(String name) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("camparea", name);
        editor.commit();
    }

    /**
     * 设置学校名字
     */
    public void setCampusName(String name) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("schoolName", name);
        editor.commit();
    }

    /**
     * 获取校园区域
     */
    public String getCampusArea() {
        return mSharedPreferences.getString("camparea", "南京");
    }

    /**
     * 获取学校名字
     */
    public String getCampName() {
        // Reads the "schoolName" key written by setCampusName. When that key is unset it returns a
        // fixed default name, as getCampusArea does for its own key.
        return mSharedPreferences.getString("schoolName", "南京师范大学");
    }


    /**
     * 设置电话簿开关
     */
    public void setPhoneBookOpen(boolean opened) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("phonebook", opened);
        editor.commit();
    }

    /**
     * 获取电话簿开关
     */
    public boolean getPhoneBookState() {
        return mSharedPreferences.getBoolean("phonebook", false);
    }

    /**
     * 设置当前定位的城市
     * @param currentCity
     */
    public void setCurrentCity(String currentCity) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("currentCity", currentCity);
        editor.commit();
    }

    /**
     * 获取当前定位的城市
     */
    public String getCurrentCity() {
        return mSharedPreferences.getString("currentCity", "");
    }

    /**
     * 设置当前定位的省份
     * @param currentProvince
     */
    public void setCurrentProvince(String currentProvince) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("currentProvince", currentProvince);
        editor.commit();
    }

    /**
     * 获取当前定位的省份
     */
    public String getCurrentProvince() {
        return mSharedPreferences.getString("currentProvince", "");
    }

    /**
     * 获取定位时间
     */
    public Long getLocationDate() {
        // The stored primitive long is boxed on return, and 0 means no time was ever saved.
        return mSharedPreferences.getLong("LocationDate", 0);
    }

    /**
     * 设置定位时间
     * @param time
     */
    public void setLocationDate(Long time) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // putLong takes a primitive, so a null time fails with a NullPointerException while
        // unboxing, before anything is written.
        editor.putLong("LocationDate", time);
        editor.commit();
    }

    /**
     * 获取当前定位的城市 code
     */
    public String getCurrentCityCode() {
        return mSharedPreferences.getString("CurrentCityCode", "aeromiss");
    }

    /**
     * 设置当前定位的城市code
     * @param CurrentCityCOde
     */
    public void setCurrentCityCode(String CurrentCityCOde) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("CurrentCityCode", CurrentCityCOde);
        editor.commit();
    }

    /**
     * 设置值
     *
     * @param key
     * @param value
     */
    public void setSprefsValue(String key, Object value) {
        // 设置值
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // 类型判断
        if (value instanceof Boolean) {
            // Only Boolean, String and Integer values are put. Any other type, including null,
            // leaves the key untouched, though commit still runs.
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        }
        // 提交
        editor.commit();
    }

    /**
     * 获取值
     *
     * @param key
     * @param defaulValue
     */
    public <T> Object getSprefsValue(String key, T defaulValue) {
        // 类型
        if (defaulValue instanceof Boolean) {
            // The default's runtime type picks the reader; for example, getSprefsValue("k", 5)
            // calls getInt. Any other default is cast to String, so it must be a String or null,
            // and a Long default throws ClassCastException.
            return mSharedPreferences.getBoolean(key, (Boolean) defaulValue);
        } else if (defaulValue instanceof Integer) {
            return mSharedPreferences.getInt(key, (Integer) defaulValue);
        }
        return mSharedPreferences.getString(key, (String) defaulValue);
    }
}
