/*
 * A Weex module that gives script code app version info, an installed-package check, a toast and
 * an APK download prompt backed by ApkUtils. The first two answer through a JSCallback. The last
 * two run on the UI thread because they show a toast or a dialog.
 */
package com.mivaro.mobile.weex.extend.module;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.weex.extend.ApkUtils;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.HashMap;
import java.util.Map;

public class AppModule extends WXModule implements Destroyable {

    @WXModuleAnno(moduleMethod = true)
    public void getAppInfo(JSCallback callback) {
        Map<String, Object> appInfo = new HashMap<>();
        Context context = mWXSDKInstance.getContext();
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            SuningLog.e("SNWEEX", e);
        }
        // If this app's own package info cannot be read, the callback still fires, but with an
        // empty map. Scripts must therefore handle a missing versionCode and versionName.
        if (packageInfo != null) {
            int versionCode = packageInfo.versionCode;
            appInfo.put("versionCode", versionCode);
            appInfo.put("versionName", packageInfo.versionName);
        }
        callback.invoke(appInfo);
    }

    @WXModuleAnno(moduleMethod = true)
    public void checkInstall(String packageName, JSCallback callback) {
        // The result is the string "true" or "false", not a boolean, so scripts must compare it as
        // a string.
        Map<String, String> result = new HashMap<>();
        if (ApkUtils.isAppInstalled(mWXSDKInstance.getContext(), packageName)) {
            result.put("result", "true");
        } else {
            result.put("result", "false");
        }
        callback.invoke(result);
    }

    @WXModuleAnno(runOnUIThread = true)
    public void printLog(String message) {
        Toast.makeText(mWXSDKInstance.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @WXModuleAnno(runOnUIThread = true)
    public void downloadApp(String name, String url, String message) {
        // The name gets a .apk suffix, so downloadApp("shop", ...) saves and installs shop.apk.
        ApkUtils.showInstallDialog(mWXSDKInstance.getContext(), message, url, name + ".apk");
    }

    @Override
    public void destroy() {

    }
}
