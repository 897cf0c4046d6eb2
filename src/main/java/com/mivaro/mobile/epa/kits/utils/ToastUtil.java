package com.mivaro.mobile.epa.kits.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.mivaro.mobile.epa.kits.EpaKitsApplication;

/**
 * Short toasts for the kits and the SDKs built on them. Without a context the Application given
 * to EpaKitsApplication is used; calls from a worker thread are posted to the main thread.
 */
public class ToastUtil {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private static Toast sToast;

    public static void showMessage(String msg) {
        showMessage(EpaKitsApplication.getInstance(), msg);
    }

    public static void showMessage(int resId) {
        showMessage(EpaKitsApplication.getInstance(), resId);
    }

    public static void showMessage(Context context, int resId) {
        if (context == null) {
            return;
        }
        showMessage(context, context.getString(resId));
    }

    public static void showMessage(Context context, final String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(appContext, msg);
        } else {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(appContext, msg);
                }
            });
        }
    }

    /** One toast at a time: a new message replaces the one on screen. */
    private static void show(Context context, String msg) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
