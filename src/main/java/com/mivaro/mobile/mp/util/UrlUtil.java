package com.mivaro.mobile.mp.util;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Url helpers of the runtime.
 */
public class UrlUtil {

    /**
     * The query parameters of a url as strings in a Bundle; null when the url is empty or can't
     * be parsed.
     */
    public static Bundle getParamsInBundle(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url);
            Bundle bundle = new Bundle();
            for (String name : uri.getQueryParameterNames()) {
                bundle.putString(name, uri.getQueryParameter(name));
            }
            return bundle;
        } catch (Exception e) {
            SMPLog.e("UrlUtil", e.toString());
            return null;
        }
    }
}
