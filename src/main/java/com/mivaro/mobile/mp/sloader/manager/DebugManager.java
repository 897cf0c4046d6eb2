/*
 * Keeps a per-app-id debug flag and debug host string in two private preference files, and mirrors
 * them into the default shared preferences under "remote_js_debug" and "debug_http_host". A host
 * can be stored or read only while that app id's flag is true. The single instance is built on the
 * first getInstance call, using the context passed to that call.
 */
package com.mivaro.mobile.mp.sloader.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class DebugManager {

    private static final String SP_NAME_SNMP_DEBUG_INFO = "SnmpsDebugInfo";
    private static final String SP_NAME_SNMP_DEBUG_HOST = "SnmpsDebugHost";

    private SharedPreferences spIsDebug;
    private SharedPreferences spDebugHost;
    private SharedPreferences.Editor editorIsDebug;
    private SharedPreferences.Editor editorDebugHost;
    private static Context context;


    /**
     * Runs once, during the holder's class initialization, so the static context must already be
     * set; getInstance assigns it before touching the holder. The two editors are kept and reused,
     * and each setter commits synchronously.
     */
    private DebugManager() {
        spIsDebug = context.getSharedPreferences(SP_NAME_SNMP_DEBUG_INFO, Context.MODE_PRIVATE);
        editorIsDebug = spIsDebug.edit();
        spDebugHost = context.getSharedPreferences(SP_NAME_SNMP_DEBUG_HOST, Context.MODE_PRIVATE);
        editorDebugHost = spDebugHost.edit();
    }

    private static class SingletonHolder {
        private static final DebugManager INSTANCE = new DebugManager();
    }

    /**
     * Every call replaces the static context, but the preference files stay bound to the first
     * context. Later contexts are used only by the default-preference writes below.
     */
    public static final DebugManager getInstance(Context ctx) {
        context = ctx;
        return SingletonHolder.INSTANCE;
    }

    public boolean isCertainSnmpDebug(String appId) {
        // A missing key reads as false, so an app id that was never set is not in debug mode.
        return spIsDebug.getBoolean(appId, false);
    }

    public void setCertainSnmpDebug(String appId, boolean isDebug) {
        editorIsDebug.putBoolean(appId, isDebug);
        editorIsDebug.commit();
    }

    public void setCertainSnmpDebugHost(String appId, String debugHost) {
        // With the flag false, the call writes nothing and any host stored earlier stays in the
        // file.
        if (isCertainSnmpDebug(appId)) {
            editorDebugHost.putString(appId, debugHost);
            editorDebugHost.commit();
        }
    }

    public String getCertainSnmpDebugHost(String appId) {
        String result = "";
        if (isCertainSnmpDebug(appId)) {
            // The host reads as "" when none was stored; while the flag is false it reads as ""
            // even if one is stored.
            result = spDebugHost.getString(appId, "");
        }
        return result;
    }

    public void debugConnectError(String appId) {
        isCertainSnmpDebug(appId);
    }

    public void setRemoteJSDebugEnabled(String appId) {
        if (isCertainSnmpDebug(appId)) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("remote_js_debug", true).apply();
        } else {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("remote_js_debug", false).apply();
        }
    }

    public void setDebugHost(String appId) {
        if (isCertainSnmpDebug(appId)) {
            // With the flag on but no stored host, this writes "", the same value as the off
            // branch.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("debug_http_host", getCertainSnmpDebugHost(appId)).apply();
        } else {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("debug_http_host", "").apply();
        }
    }
}
