/*
 * Rewrites a URL's host for the current environment when it is not "prd" and the host ends with
 * the suffix tested below; other URLs come back unchanged.
 */
package com.mivaro.xiaopai.suningpush.init;

import android.net.Uri;

import com.selterel.livenet.RestApi;

public class EnviUrlUtil {
    public static String getUrlForEnvi(String url) {


        try {


            String host = Uri.parse(url).getHost();

            if (host == null) return "";

            if ("prd".equals(RestApi.environment)) {
                return url;
            }

            if (!host.endsWith(".store.example")) {
                return url;
            }



            String[] split = host.split("\\.");

            if (split.length < 3) {
                return url;
            }

            // The host's first label gets the environment name and ".cn" appended, then the second
            // and third labels follow. For example, a.b.c becomes a + env + ".cnb.c". A URL
            // without a host gives "", and any exception gives null.
            return url.replaceFirst(host, split[0] + RestApi.environment + ".cn" + split[1] + "." + split[2]);
        } catch (Exception e) {


        }

        return null;
    }
}
