/*
 * Parses the query part of a URL into a Bundle or a HashMap of decoded key-value pairs, and tests
 * whether a string contains an http or https scheme. Both parsers take the piece between the first
 * and second '?'. They split it on '&' and keep only items that split on '=' into exactly two
 * parts.
 */
package com.mivaro.mobile.microshop.utils;

import android.os.Bundle;
import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.HashMap;

public class UrlParamUtil {

    public static Bundle parseBundle(String url) {
        Bundle bundle = new Bundle();
        // With no '?' the empty Bundle is returned; for 'a??b' the piece is empty,
        // parseBundleParams returns null, and so this method can return null.
        String[] temps = url.split("\\?");
        if (temps.length > 1) {
            bundle = parseBundleParams(temps[1]);
        }
        return bundle;
    }

    public static HashMap<String, String> parseParamMap(String url) {
        HashMap<String, String> paramMap = null;
        String[] temps = url.split("\\?");
        if (temps.length > 1) {
            paramMap = parseMap(temps[1]);
        }
        return paramMap;
    }

    private static HashMap<String, String> parseMap(String urlParams) {
        if (TextUtils.isEmpty(urlParams)) {
            return null;
        }
        HashMap<String, String> result = new HashMap<String, String>();
        String[] urlParamsElement = urlParams.split("&");
        for (String item : urlParamsElement) {
            String[] param = item.split("=");
            // 'a=1=2' splits into three parts and 'a=' into one, because split drops trailing
            // empty strings, so both are skipped. A repeated key keeps its last value.
            if (param.length == 2) {
                String keyname = param[0];
                // The one-argument decode uses the platform default charset and sits outside any
                // try, so a malformed escape such as '%zz' throws IllegalArgumentException out of
                // parseParamMap.
                String keyvalue = URLDecoder.decode(param[1]);
                result.put(keyname, keyvalue);
            }
        }

        return result;
    }

    /**
     * 将url参数转换成Bundle
     *
     * @param param （aa=11&bb=22&cc=33）
     * @return 包含参数及值的Bundle
     */
    private static Bundle parseBundleParams(String param) {
        if (TextUtils.isEmpty(param)) {
            return null;
        }
        Bundle bundle = new Bundle();
        String[] params = param.split("&");
        for (String p : params) {
            String[] temp = p.split("=");
            if (temp.length == 2) {
                String decodeValue;
                try {
                    // Here a malformed escape is caught and the raw text is kept instead; a value
                    // that decodes to empty is not stored at all.
                    decodeValue = URLDecoder.decode(temp[1], "utf-8");
                } catch (Exception e) {
                    decodeValue = temp[1];
                }
                if (!TextUtils.isEmpty(decodeValue)) {
                    bundle.putString(temp[0], decodeValue);
                }
            }
        }
        return bundle;

    }

    public static boolean isHttpUrl(String url) {
        // contains matches the scheme anywhere, so a string that only embeds it inside a query
        // value also returns true.
        if (!TextUtils.isEmpty(url) && (url.contains("http://")
                || url.contains("https://"))) {
            return true;
        }
        return false;
    }

}
