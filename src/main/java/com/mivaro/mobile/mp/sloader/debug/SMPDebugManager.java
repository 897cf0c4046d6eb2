/*
 * Keeps mini-program debug settings and reads debug markers from launch URLs, through one lazily
 * created instance shared by all callers. Settings go to two separate stores. The private setters
 * write per-app keys into a named preferences file, and only for the single accepted debug app id.
 * The public setters and clearDebugData write global keys into the default preferences. The URL
 * checks are plain substring tests. The debug host is taken from the debugServer query parameter,
 * or else from the URL's own authority.
 */
package com.mivaro.mobile.mp.sloader.debug;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.mivaro.mobile.mp.SMPManager;
import com.mivaro.mobile.mp.util.SMPLog;
import com.mivaro.mobile.mp.util.UrlUtil;

import java.net.URL;

/**
 * @Desc: SMP Debug 辅助管理类
 */

public class SMPDebugManager {
    /** 本地调试标记 以及 本地调试模式的http域名 */
    private static final String DEBUG_HTTP_HOST  = "debug_http_host";
    private static final String REMOTE_JS_DEBUG  = "remote_js_debug";
    /**
     * Matched as a substring, so "debug=1" makes isRemoteJsDebugEnabled true, while "debug=0" only
     * satisfies isDebugUrl through SMP_DEBUG.
     */
    public static final String SMP_DEBUG_ENABLE = "debug=1";
    public static final String SMP_DEBUG        = "debug=";
    /**
     * Used both as a substring marker in isDebugUrl and as the query parameter name read by
     * getSmpDebugHost.
     */
    public static final String DEBUG_SERVER   = "debugServer";

    /** Debug数据本地存储 */
    private static final String SMP_DEBUG_SP_NAME = "smp_debug_info_sp";
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile SMPDebugManager mSmpDebugManager;
    private Application application;
    private SharedPreferences mSmpDebugSp;

    /**
     * 私有化构造方法
     */
    private SMPDebugManager() {
        // If anything here throws, the error is only logged and application stays null, which
        // turns every setter into a no-op.
        try {
            application = SMPManager.getInstance().getApplication();
            mSmpDebugSp = application.getSharedPreferences(SMP_DEBUG_SP_NAME, Context.MODE_PRIVATE);
        } catch (Exception e) {
            SMPLog.e(e.getMessage());
        }
    }

    /**
     * 单例调用
     *
     * @return  SMPDebugManager 实例
     */
    public static SMPDebugManager getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (mSmpDebugManager == null) {
            synchronized (SMPDebugManager.class) {
                if (mSmpDebugManager == null) {
                    mSmpDebugManager = new SMPDebugManager();
                }
            }
        }
        return mSmpDebugManager;
    }

    /**
     * 设置Debug模式对应的平台域名
     *
     * @param appId  需设置Debug域名的小程序ID
     * @param smpDebugHost   Debug域名
     */
    private void setSmpDebugHost(String appId, String smpDebugHost) {
        if (application == null) return;

        // 是否是调试小程序的appid, 这里做appid强校验
        if (!isDebugSmp(appId)) return;

        // The key is the app id followed by the suffix. Since only "testid" passes the check, the
        // stored key is "testiddebug_http_host".
        SharedPreferences.Editor editor = mSmpDebugSp.edit();
        editor.putString(appId + DEBUG_HTTP_HOST, smpDebugHost);
        editor.apply();
    }

    /**
     * 设置是否启用js debug标志
     *
     * @param appId                 需设置Debug域名的小程序ID
     * @param isEnableRemoteJsDebug js debug标志
     */
    private void setSmpRemoteDebug(String appId, boolean isEnableRemoteJsDebug) {
        if (application == null) return;

        // 是否是调试小程序的appid, 这里做appid强校验
        if (!isDebugSmp(appId)) return;

        SharedPreferences.Editor editor = mSmpDebugSp.edit();
        editor.putBoolean(appId + REMOTE_JS_DEBUG, isEnableRemoteJsDebug);
        editor.apply();
    }

    /**
     * 外部直接设置js debug标志
     */
    public void setSmpRemoteJsDebug(boolean isEnableRemoteJsDebug) {
        if (application == null) return;

        // Uses the default preferences and an unprefixed key, so this value is separate from the
        // per-app entries in the named store.
        PreferenceManager.getDefaultSharedPreferences(application).edit()
                .putBoolean(REMOTE_JS_DEBUG, isEnableRemoteJsDebug).apply();

    }

    /**
     * 外部直接设置SmpDebug Host值
     */
    public void setSmpDebugHttpHost(String smpDebugHost) {
        if (application == null) return;

        PreferenceManager.getDefaultSharedPreferences(application).edit()
                .putString(DEBUG_HTTP_HOST, smpDebugHost).apply();
    }

    /**
     * 清除SP中记录的DebugData信息
     */
    public void clearDebugData() {
        if (application == null) return;

        // Resets only the global keys in the default preferences, with two separate asynchronous
        // writes. Per-app entries in the named store are left as they are.
        PreferenceManager.getDefaultSharedPreferences(application).edit()
                .putBoolean(REMOTE_JS_DEBUG, false).apply();

        PreferenceManager.getDefaultSharedPreferences(application).edit()
                .putString(DEBUG_HTTP_HOST, "").apply();
    }

    /**
     * 是否是调试小程序的appid
     */
    public boolean isDebugSmp(String appId) {
        // True only for the exact id "testid". Null and empty ids are rejected first.
        return !TextUtils.isEmpty(appId) && "testid".equals(appId);
    }

    /**
     * 根据scheme, 判断是否是debug模式的url
     */
    public boolean isDebugUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            // Any occurrence anywhere in the URL counts, including "debug=" with any value.
            return url.contains(DEBUG_SERVER) || url.contains(SMP_DEBUG);
        }
    }

    /**
     * 根据scheme, 判断是否启用远程jsdebug
     */
    public boolean isRemoteJsDebugEnabled(String url) {

        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            return url.contains(SMP_DEBUG_ENABLE);
        }
    }

    /**
     * 调试小程序对应的平台域名
     */
    public String getSmpDebugHost(String url) {
        String smpDebugHost = "";

        if (!TextUtils.isEmpty(url)) {
            // The explicit query parameter wins. When it is missing or empty, the fallback uses
            // the URL's authority instead.
            Bundle bundle = UrlUtil.getParamsInBundle(url);
            if (bundle != null) {
                smpDebugHost = bundle.getString(DEBUG_SERVER, "");
            }
        }

        if (TextUtils.isEmpty(smpDebugHost)) {
            smpDebugHost = getSmpDebugHost2(url);
        }

        return smpDebugHost;
    }

    /**
     * java.net.URL throws for malformed input or an unknown protocol, and that case returns "".
     * getAuthority keeps the port, so a URL on host devhost and port 8081 gives "devhost:8081".
     */
    private String getSmpDebugHost2(String url) {
        String host = "";
        if (!TextUtils.isEmpty(url)) {
            try {
                URL urlObj = new URL(url);
                host = urlObj.getAuthority();
                SMPLog.e("SMPDebug", "debug host = " + host);
            } catch (Exception e) {
                SMPLog.e(e.getMessage());
            }
        }
        return host;
    }
}
