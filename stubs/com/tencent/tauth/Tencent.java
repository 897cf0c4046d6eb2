// Stand-in for the QQ connect SDK (com.tencent.tauth), which no registry serves. It hands a share or a
// sign-in to the QQ app by an intent and reports the app's answer; no QQ sign-in is rebuilt. Without
// the QQ app the listener gets onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {

    /**
     * Request codes of a share to QQ friends and to Qzone; their results go to onActivityResultData.
     */
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;

    /**
     * Request code of a QQ sign-in; its result goes to onActivityResultData as well.
     */
    public static final int REQUEST_LOGIN = 11101;

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String QQ_SHARE_ACTIVITY = "com.tencent.mobileqq.activity.JumpActivity";

    private final String appId;
    private Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    /**
     * Asks the QQ app to sign in for this app id; the app's answer (its extras, such as
     * "access_token") comes back through onActivityResultData.
     */
    public void login(Activity activity, String scope, IUiListener listener) {
        Bundle params = new Bundle();
        params.putString("scope", scope);
        share(activity, params, listener, REQUEST_LOGIN);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, REQUEST_QQ_SHARE);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, REQUEST_QZONE_SHARE);
    }

    private void share(Activity activity, Bundle params, IUiListener listener, int requestCode) {
        Intent intent = new Intent(requestCode == REQUEST_LOGIN ? Intent.ACTION_VIEW : Intent.ACTION_SEND);
        intent.setClassName(QQ_PACKAGE, QQ_SHARE_ACTIVITY);
        intent.putExtra("appId", appId);
        if (params != null) {
            intent.putExtras(params);
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(new UiError(-6, "QQ is not installed", e.getMessage()));
            }
        }
    }

    /**
     * Passes the QQ app's answer to a share on to the listener.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE && requestCode != REQUEST_LOGIN) {
            return false;
        }
        if (listener != null) {
            if (resultCode == Activity.RESULT_OK) {
                listener.onComplete(data != null ? data.getExtras() : null);
            } else {
                listener.onCancel();
            }
        }
        return true;
    }

    /**
     * True when the QQ app is installed.
     */
    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void releaseResource() {
        context = null;
    }
}
