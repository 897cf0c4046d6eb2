package com.mivaro.mobile.mp.sloader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.mp.SMPActivity;
import com.mivaro.mobile.mp.util.SMPLog;

/**
 * Opens a mini program: starts SMPActivity with the app id, the page path and the extra data that
 * PreLoadReactActivity reads ("appId", "path", "extraData"). The page then queries, downloads and
 * runs the bundle.
 */
public class SMPLoader {
    private static final String TAG = "SMPLoader";

    public static void load(Context context, String appId, String path, Bundle extraData) {
        if (context == null || TextUtils.isEmpty(appId)) {
            SMPLog.e(TAG, "load: no context or appId");
            return;
        }
        Intent intent = new Intent(context, SMPActivity.class);
        intent.putExtra("appId", appId);
        intent.putExtra("path", path);
        if (extraData != null) {
            intent.putExtra("extraData", extraData);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
