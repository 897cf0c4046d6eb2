/*
 * Models one plugin entry of an update reply and manages the plugin records kept in preferences.
 * saveLocalVersion stores the plugin's download address and signature under keys built from
 * "plugin" plus the app id, and resets the plugin's failure counter when its address has changed.
 * collectPluginVersions works the other way: it reads the stored version of every known plugin
 * into a JSON array for the update-check URL.
 */
package com.mivaro.mobile.microshop.base.version.request;

import android.text.TextUtils;

import com.mivaro.dl.ebuy.dynamicload.utils.DLConstants;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginUpdateInfo {

    private String appId;
    private String resourceAddr;
    private String sign;

    /**
     * Any missing key becomes an empty string.
     */
    public PluginUpdateInfo(JSONObject res) {
        appId = res.optString("appid");
        resourceAddr = res.optString("resourceaddrall");
        sign = res.optString("sign");
    }

    public void saveLocalVersion() {
        String oldUrl = SuningSP.getInstance().getPreferencesVal(
                "plugin" + appId, "");
        //如果地址不为空且不等于最新版本，则将更新失败的次数置为0
        if (!TextUtils.isEmpty(oldUrl)) {
            if (!oldUrl.equals(resourceAddr)) {
                SuningSP.getInstance().putPreferencesVal("plugin" + appId + "failTimes", 0);
            }
        }
        // This is skipped when the app id or address is empty, so an incomplete entry never
        // overwrites the stored address. The counter reset above may still have run.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(resourceAddr)) {
            SuningSP.getInstance().putPreferencesVal("plugin" + appId, resourceAddr);
            SuningSP.getInstance().putPreferencesVal("plugin" + appId + "sign", sign);
        }
    }

    /**
     * 从本地拿到插件的版本信息。
     */
    public static String collectPluginVersions() {
        HashMap<String, String> mPluginAPPIDMap = DLConstants.mPluginAPPIDMap;
        JSONArray array = new JSONArray();
        Set<Map.Entry<String, String>> entries = mPluginAPPIDMap.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Map keys serve as the preference keys that hold each version, and map values are the
            // app ids reported to the server. Plugins with no stored version are left out.
            String version = SuningSP.getInstance().getPreferencesVal(key, null);
            if (!TextUtils.isEmpty(version)) {
                JSONObject object = new JSONObject();
                try {
                    object.put("appid", value);
                    object.put("version", version);
                    array.put(object);
                } catch (JSONException e) {
                    SuningLog.e("PluginUpdateInfo", e);
                }
            }
        }
        // Returns null rather than "[]" when nothing is stored, and CheckUpdate then writes an
        // empty URL segment.
        if (array.length() > 0) {
            return array.toString();
        }
        return null;
    }

}
