package com.mivaro.mobile.epa.riskinfomodule.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The apps on the device for the risk data: the user-installed apps (name, package, version) and
 * the input methods. The last app list made is kept for callers that can't wait for a new one.
 */
public class AppInfoCollector {

    private static volatile String sAppInfoCache = "";

    /** The user-installed apps as a JSON array of {appName, packageName, versionName}. */
    public static JSONArray getAppInfoJson(Context context) {
        JSONArray array = new JSONArray();
        if (context == null) {
            return array;
        }
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (PackageInfo info : packages) {
            ApplicationInfo appInfo = info.applicationInfo;
            if (appInfo == null || (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            try {
                JSONObject app = new JSONObject();
                app.put("appName", String.valueOf(appInfo.loadLabel(pm)));
                app.put("packageName", info.packageName);
                app.put("versionName", info.versionName == null ? "" : info.versionName);
                array.put(app);
            } catch (JSONException e) {
                // an app that can't be written is left out
            }
        }
        sAppInfoCache = array.toString();
        return array;
    }

    /** The last list getAppInfoJson made, "" before the first. */
    public static String getAppInfoCache() {
        return sAppInfoCache;
    }

    /** The packages of the enabled input methods, joined with ','. */
    public static String getInputMethodPackages(Context context) {
        if (context == null) {
            return "";
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(info.getPackageName());
        }
        return sb.toString();
    }
}
