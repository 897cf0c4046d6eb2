/*
 * Cookie persistor that initNetEnvironment attaches to the shared LiveCookieJar. Cookies saved
 * from a response are turned into a JSON array of their string forms. Outside the app's main
 * process they are routed, together with the URL, to the "AccountProvider" SyncCookieAction. The
 * clear methods do nothing, so clears on the jar are not passed on.
 */
package com.mivaro.xiaopai.suningpush.logic;

import android.content.Context;

import com.google.gson.JsonArray;
import com.selterel.livenet.cookie.persistence.CookieSyncPersistor;
import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.ProcessUtil;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.util.ActivityMgr;
import com.selterel.utils.android.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class CookieSyncer implements CookieSyncPersistor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void clearSession() {

    }

    @Override
    public void clear() {

    }

    @Override
    public void clear(String urlStr) {

    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        if (PatchProxy.proxy(new Object[]{url, cookies}, this, changeQuickRedirect, false, 37847, new Class[]{HttpUrl.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        String urlStr = url.toString();
        // Each cookie becomes one string element of the array; an empty list gives "[]".
        JsonArray jsonArray = new JsonArray();
        for (Cookie cookie : cookies) {
            String cookieStr = cookie.toString();
            jsonArray.add(cookieStr);
        }
        Logger.debug("urlStr:" + urlStr + "|cookies=" + cookies.size());
        Context mApplication = ActivityMgr.getContext();
        // With no context the package name is empty, and no null-pointer failure occurs.
        String pkName = mApplication != null ? mApplication.getPackageName() : "";
        boolean isMainProcess = pkName != null && pkName.equals(ProcessUtil.getProcessName(ProcessUtil.getMyProcessId()));
        // 仅在非主进程中通过路由同步cookie
        if (isMainProcess) {
            return;
        }
        // The cookies go as a JSON string under "cookie" and the request URL under "url", both as
        // data entries.
        MdRouter.instance().route(new RouterRequest.Builder()
                .domain("router_host")
                .provider("AccountProvider")
                .action("SyncCookieAction")
                .data("cookie", jsonArray.toString())
                .data("url", urlStr)
                .build());
    }
}
