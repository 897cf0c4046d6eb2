package com.mivaro.epa_plugin;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Opens a service of the payment app from another app: for the common H5 service the page whose
 * "url" the bundle gives, in the viewer the system has for it. The listener hears whether it
 * could be opened.
 */
public final class EPAFusionProxy {

    private EPAFusionProxy() {
    }

    /** The app that asks. */
    public enum EPAFusionSourceType {
        EBUY_ANDROID
    }

    /** The service asked for. */
    public enum CallServiceType {
        COMMONH5EBUY
    }

    public interface EPAFusionListener {
        default void onSuccess() {
        }

        default void onFail(String reason) {
        }
    }

    public static void gotoEPA(Context context, EPAFusionSourceType source, CallServiceType service, Bundle bundle,
            EPAFusionListener listener) {
        String url = bundle == null ? null : bundle.getString("url");
        if (context == null || service != CallServiceType.COMMONH5EBUY || TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onFail("no page to open");
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("source", source == null ? "" : source.name());
        try {
            context.startActivity(intent);
            if (listener != null) {
                listener.onSuccess();
            }
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onFail(e.getMessage());
            }
        }
    }
}
