/*
 * Checks cookie names and values for characters that may not appear in a cookie header. Each
 * character is rejected when it is a control character up to 0x1F, or DEL (0x7F) or above, which
 * also rejects any non-ASCII text. The overloads for a name/value pair, an HttpCookie and a raw
 * cookie string all go through checkCookieName and checkCookieValue, and return true only when
 * both pass.
 */
package com.mivaro.mobile.epa.NetworkKits.net.util;

import android.text.TextUtils;

import com.mivaro.mobile.epa.NetworkKits.net.EpaHurlCookieStr;

import java.net.HttpCookie;

/****
 * 注意这里是对HttpCookie的相关判断，去掉了对HttpURLConnection 的处理，
 * 此规则已包含在HttpCookie的处理逻辑中
 * 备注：
 * name不能有ASCII，也不能有；,{}()=需编码，不能有空格
 * value不能有ASCII，也不能有;,\
 * 格式 name = value；path=aaa
 * token (1*<any CHAR except CTLs or separators>)
 * separators = "(" | ")" | "<" | ">" | "@"
 * | "," | ";" | ":" | "\" | <">
 * | "/" | "[" | "]" | "?" | "="
 * | "{" | "}" | SP | HT
 * CTLs = <any US-ASCII control character
 * (octets 0 - 31) and DEL (127)>
 * NOT any CHAR (US-ASCII characters (octets 0 - 127))
 */
public class CookieRuleUtil {

    private static final String NULL = "null";

    /**
     * 判断此 Cookie 名称是否违反规范
     * @param name
     * @return
     */
    public static boolean checkCookieName(String name) {
        // A cookie must have a name, so an empty or null name fails.
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        int c = indexOfControlOrNonAscii(name);
        if (c != -1) {
            return false;
        }
        return true;
    }

    /**
     * 判断此 Cookie 值是否违反规范
     * @param value
     * @return
     */
    public static boolean checkCookieValue(String value) {
        // Unlike the name, an empty or null value is accepted.
        if (TextUtils.isEmpty(value)) {
            return true;
        }
        int cValue = indexOfControlOrNonAscii(value);
        if (cValue != -1) {
            return false;
        }
        return true;
    }

    public static boolean checkCookie(String name, String value) {
        if (!checkCookieName(name)) {
            return false;
        }
        if (!checkCookieValue(value)) {
            return false;
        }
        return true;
    }


    public static boolean checkCookie(HttpCookie cookie) {
        // A null cookie counts as invalid rather than throwing.
        if (cookie == null) {
            return false;
        }

        if (!checkCookieName(cookie.getName())) {
            return false;
        }
        if (!checkCookieValue(cookie.getValue())) {
            return false;
        }

        return true;
    }

    public static boolean checkCookie(String cookie) {
        if (TextUtils.isEmpty(cookie)) {
            return false;
        }
        // The raw string is split into name and value by EpaHurlCookieStr before the same two
        // checks.
        EpaHurlCookieStr eCookie = new EpaHurlCookieStr(cookie);
        return checkCookie(eCookie.name, eCookie.value);
    }


    /**
     * Returns the index of the first offending character, or -1; for example "ab\tc" returns 2
     * because tab is 0x09.
     */
    private static int indexOfControlOrNonAscii(String value) {
        if (TextUtils.isEmpty(value)) {
            return -1;
        }
        for (int i = 0, length = value.length(); i < length; i++) {
            char c = value.charAt(i);
            // 判断字符会否不大于 31 ASCII码值
            if (c <= '\u001f'
                    // 判断字符会否不小于 127 ASCII码值
                    || c >= '\u007f') {
                return i;
            }
        }
        return -1;
    }

    /**
     * Also treats the literal text "null" in any case, such as "NULL", as empty.
     */
    public static boolean isEmptyOrNull(String value){
        if (TextUtils.isEmpty(value)) {
            return true;
        }
        if(NULL.equals(value.toLowerCase())){
            return true;
        }
        return false;
    }
}
