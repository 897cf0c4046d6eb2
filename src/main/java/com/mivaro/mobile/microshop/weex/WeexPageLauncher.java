/*
 * Routes a link to either a web page or a Weex page, and starts the matching activity with the
 * caller's intent. handleWeexUrl chooses the path by CPU type. On x86 it URL-decodes the
 * "adIdParam1" extra and opens WebViewActivity. Otherwise it decodes targetUrl and passes it to
 * openWeexPage, which may still fall back to the web view. On first use, openWeexPage initializes
 * the Weex engine and registers extensions through WeexRegistrar before it starts WXPageActivity.
 * A false return means no activity was started.
 */
package com.mivaro.mobile.microshop.weex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.utils.DeviceUtils;
import com.mivaro.mobile.microshop.webview.WebViewActivity;
import com.mivaro.mobile.weex.WeexInitializer;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WeexPageLauncher {

    static String TAG = "WeexUtils";

    /**
     * 根据设备情况以WebView或WEEX形式打开页面
     */
    public static boolean handleWeexUrl(Context context, Intent intent, String targetUrl) {
        // This stays null when the intent has no extras, which makes the x86 branch return false.
        String background = null;

        Bundle adIdBundle = intent.getExtras();
        if (adIdBundle != null) {
            background = (String) adIdBundle.get("adIdParam1");
            if (!TextUtils.isEmpty(background)) {
                SuningLog.i("weex html url " + background);
            }
        }

        // Both branches decode UTF-8 percent escapes, so "a%20b" becomes "a b". An empty input or
        // an encoding error leaves the decoded value null, and the method then returns false.
        if (DeviceUtils.isX86Cpu()) {
            String backgroundDecoder = null;
            try {
                if (!TextUtils.isEmpty(background)) {
                    backgroundDecoder = URLDecoder.decode(background, "utf-8");
                }
            } catch (UnsupportedEncodingException e) {
                SuningLog.w(TAG, e);
            }

            if (TextUtils.isEmpty(backgroundDecoder)) {
                return false;
            }

            openWebViewPage(context, intent, backgroundDecoder);
            return true;
        } else {
            String targetUrlDecoder = null;
            try {
                if (!TextUtils.isEmpty(targetUrl)) {
                    targetUrlDecoder = URLDecoder.decode(targetUrl, "utf-8");
                }
            } catch (UnsupportedEncodingException e) {
                SuningLog.w(TAG, e);
            }

            if (TextUtils.isEmpty(targetUrlDecoder)) {
                return false;
            }

            return openWeexPage(context, intent, targetUrlDecoder);
        }
    }

    /**
     * 打开普通WebView页
     */
    private static void openWebViewPage(Context context, Intent intent, String background) {
        // The caller's intent is reused, so any extras it already carries reach the web page along
        // with "background".
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra("background", background);
        if (!intent.hasExtra("webview_source")) {
            intent.putExtra("webview_source", "");
        }
        // Android requires a new task when an activity is started from a context that is not an
        // Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * 打开WEEX页面
     */
    private static boolean openWeexPage(Context context, Intent intent, String targetUrl) {
        if (TextUtils.isEmpty(targetUrl)) {
            return false;
        }

        // The remote switch defaults to "1". Only the value "0", in any letter case, turns Weex
        // off and makes this method report false.
        String onWeex = SwitchManager.getInstance(context).getSwitchValue("ON_WEEX_A", "1");
        if ("0".equalsIgnoreCase(onWeex)) {
            return false;
        }

        // Where the engine can't render Weex, the page opens as a web page of its URL.
        if (!WXEnvironment.isSupport()) {
            openWebViewPage(context, intent, targetUrl);
            return true;
        }

        // This runs only when the engine has not yet been initialized. The one-second sleep then
        // blocks the calling thread before WXPageActivity starts.
        if (!WXSDKEngine.isInitialized()) {
            WeexInitializer.init(SuningApplication.getInstance());
            WeexRegistrar.registerWeexExtends();// 初始化后再进行注册
            SystemClock.sleep(1000);
        }

        // 打开weex界面
        intent.putExtra("bundleUrl", targetUrl);
        intent.setClass(context, WXPageActivity.class);
        context.startActivity(intent);
        return true;
    }
}
