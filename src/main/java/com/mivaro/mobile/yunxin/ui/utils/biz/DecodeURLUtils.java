/*
 * Pulls query parameters out of a URL. truncateUrlPage trims and lowercases the URL and returns
 * the text after the first '?'. decodeURLRequest splits that text on '&' and '=' into a map, and
 * getTd reads the td entry from it.
 */
package com.mivaro.mobile.yunxin.ui.utils.biz;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class DecodeURLUtils {

    /**
     * 从url的参数中获取td
     */
    public static String getTd(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Map<String, String> discretionOfUseMap = decodeURLRequest(url);
        String td = discretionOfUseMap.get("td");
        return td;
    }

    /**
     * Returns an empty map, never null, when there is no query part. Only the first value after
     * '=' is kept, so "a=1=2" maps a to 1, and a repeated key keeps its last value.
     */
    public static Map<String, String> decodeURLRequest(String page) {
        Map<String, String> map = new HashMap<String, String>();
        String str = truncateUrlPage(page);
        if (str == null) {
            return map;
        } else {
            String[] urlMesg = str.split("[&]");
            for (String s : urlMesg) {
                String[] mesg = s.split("[=]");
                if (mesg.length > 1) {
                    map.put(mesg[0], mesg[1]);
                }else if(TextUtils.isEmpty(mesg[0])) {
                    map.put(mesg[0], "");
                }
            }
            return map;
        }
    }

    private static String truncateUrlPage(String strURL) {
        String strAllParam = null;
        strURL = strURL.trim().toLowerCase();
        // The whole URL is lowercased first, so "TD=X" is found by getTd as td with value x. Only
        // the text between the first and second '?' is used.
        String[] arrSplit = strURL.split("[?]");
        if (strURL.length() > 1) {
            if (arrSplit.length > 1) {
                if (arrSplit[1] != null) {
                    strAllParam = arrSplit[1];
                }
            }
        }
        return strAllParam;
    }

}
