/*
 * Turns a URL's query string into a Bundle of decoded string values. parseUrlQuery strips the part
 * up to the first "?" and passes the rest to parseQueryString.
 */
package com.mivaro.mobile.login.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.net.URLDecoder;

public class UrlUtil2 {

    public static Bundle parseUrlQuery(String url) {
        Bundle params = null;
        // Only the text between the first and second "?" is used; a URL without "?" yields null.
        String[] urlParts = url.split("\\?");
        if (urlParts.length > 1) {
            params =  parseQueryString(urlParts[1]);
        }

        return params;
    }

    public static Bundle parseQueryString(String query) {
        if (TextUtils.isEmpty(query)) {
            return null;
        }

        Bundle b = new Bundle();
        String[] parameters = query.split("&");
        for (String parameter : parameters) {
            String[] sp = parameter.split("=");
            // Pairs such as "a=" or "a=b=c" do not split into exactly two parts and are dropped,
            // and a repeated key keeps its last value.
            if (sp.length == 2) {
                String value = null;
                try {
                    value = URLDecoder.decode(sp[1]);
                } catch(Exception e) {
                    SuningLog.e("UrlUtil", e);
                }
                // A value that fails to decode stays null and is skipped, as is an empty one.
                if (!TextUtils.isEmpty(value)) {
                    b.putString(sp[0], value);
                }
            }
        }
        return b;
    }
}
