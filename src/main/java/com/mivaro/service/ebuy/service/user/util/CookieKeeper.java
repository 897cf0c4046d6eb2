/*
 * Persists login cookies in the preference store and reads them back. saveCookiesNew prefixes the
 * remember-me, TGC and auth values with DEFAULTKEY and encrypts them with PBECoder under
 * DEFAULTKEY; tradeMA and rolloutLdc are stored as plain text. getCookiesNew reverses this: it
 * decrypts each non-empty value, strips the prefix and returns all five values in a Bundle.
 * clearCookies blanks these keys and also the older key set.
 */
package com.mivaro.service.ebuy.service.user.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.utils.PBECoder;

public class CookieKeeper {
    private static final String REM_ME_COOKIE = "idrmeCookie";
    private static final String TGC_COOKIE = "tgcCookie";
    private static final String AUTHID_COOKIE = "authidCookie";
    private static final String TRADE_MA_COOKIE = "tradeMA";
    public static final String DEFALUT_ACCOUNT_NAME = "ebuyDefaltAccount";
    public static final String DEFAULTKEY = "PBE_KEY_PLACEHOLDER";

    /**
     * 新版的cookie设置方案，将三个cookie加密后进行保存
     */
    public static void saveCookiesNew(String rememberMe, String tgc, String auth,
            String tradeMA, String rolloutLdc) {
        // The remember-me cookie gates the whole save. When it is null or empty nothing is
        // written, so values stored earlier stay in place.
        if (TextUtils.isEmpty(rememberMe)) {
            return;
        }
        try {
            // All three encryptions run before any write, so if PBECoder throws, the catch below
            // logs it and none of the five keys changes. The key is prepended to the plaintext so
            // the reader can strip exactly DEFAULTKEY.length() characters after decryption.
            String encryptedRememberMeCookie = PBECoder.encode(DEFAULTKEY,
                    DEFAULTKEY + rememberMe);
            // An empty tgc or auth is stored as an empty string rather than encrypted, and
            // getCookiesNew reads that as absent.
            String encryptedTGCCookie = TextUtils.isEmpty(tgc) ? "" : PBECoder.encode(
                    DEFAULTKEY, DEFAULTKEY + tgc);
            String encryptedAuthCookie = TextUtils.isEmpty(auth) ? "" : PBECoder.encode(
                    DEFAULTKEY, DEFAULTKEY + auth);

            SuningSP.getInstance().putPreferencesVal("idrmeNewCookie", encryptedRememberMeCookie);
            SuningSP.getInstance().putPreferencesVal("tgcNewCookie", encryptedTGCCookie);
            SuningSP.getInstance().putPreferencesVal("authidNewCookie", encryptedAuthCookie);
            // 里程碑cookie不加密
            SuningSP.getInstance().putPreferencesVal("tradeMACookie", tradeMA);
            // rolloutLdc, like tradeMA, is written as given, with no emptiness check.
            SuningSP.getInstance().putPreferencesVal("rolloutLdcCookie", rolloutLdc);

        } catch (Exception e) {
            SuningLog.e("saveCookie", e);
        }
    }

    /**
     * 读取加密保存的cookie并解密
     */
    public static Bundle getCookiesNew() {
        // Created before the try so the caller always gets a Bundle. If any step throws, none of
        // the puts has run yet and the Bundle is returned empty.
        Bundle bundle = new Bundle();

        try {

            // Missing keys default to empty strings, which skip decryption and give empty values
            // in the Bundle.
            String encryptedRememberMeCookie = SuningSP.getInstance().getPreferencesVal(
                    "idrmeNewCookie", "");
            String encryptedTGCCookie = SuningSP.getInstance().getPreferencesVal(
                    "tgcNewCookie", "");
            String encryptedAuthCookie = SuningSP.getInstance().getPreferencesVal(
                    "authidNewCookie", "");
            String tradeMACookie = SuningSP.getInstance().getPreferencesVal("tradeMACookie", "");
            String rolloutLdcCookie = SuningSP.getInstance().getPreferencesVal("rolloutLdcCookie",
                    "");

            String strRemMeCookie = "";
            String strTgcCookie = "";
            String strAuthCookie = "";
            // 解密后去掉加密时拼接的密钥前缀
            if (!TextUtils.isEmpty(encryptedRememberMeCookie)) {
                String decryptedIdsCookie = PBECoder.decrypty(DEFAULTKEY,
                        encryptedRememberMeCookie);
                // Drops the DEFAULTKEY prefix added in saveCookiesNew. A decrypted text shorter
                // than the key throws IndexOutOfBoundsException, which is caught below.
                strRemMeCookie = decryptedIdsCookie.substring(DEFAULTKEY.length());
                SuningLog.i("---cookie decryptedCookie", "decryptedIdsCookie");
            }
            if (!TextUtils.isEmpty(encryptedTGCCookie)) {
                String decryptedTgcCookie = PBECoder.decrypty(DEFAULTKEY,
                        encryptedTGCCookie);
                strTgcCookie = decryptedTgcCookie.substring(DEFAULTKEY.length());
                SuningLog.i("---cookie decryptedCookie", "decryptedTgcCookie");
            }
            if (!TextUtils.isEmpty(encryptedAuthCookie)) {
                String decryptedAuthCookie = PBECoder.decrypty(DEFAULTKEY,
                        encryptedAuthCookie);
                strAuthCookie = decryptedAuthCookie.substring(DEFAULTKEY.length());
                SuningLog.i("---cookie decryptedCookie", "decryptedAuthCookie");
            }

            // The Bundle keys differ from the storage keys: idrme, tgc, authId, tradeMA and
            // rolloutLdc.
            bundle.putString("idrme", strRemMeCookie);
            bundle.putString("tgc", strTgcCookie);
            bundle.putString("authId", strAuthCookie);
            bundle.putString("tradeMA", tradeMACookie);
            bundle.putString("rolloutLdc", rolloutLdcCookie);

        } catch (IndexOutOfBoundsException e) {
            SuningLog.e("getCookies", e);
        } catch (Exception e) {
            SuningLog.e("getCookies", e);
        }
        return bundle;
    }

    /**
     * Overwrites every login cookie key with an empty string rather than removing it, so
     * getCookiesNew then returns empty strings for all five entries.
     */
    public static void clearCookies() {
        // 清除老版的登录cookie
        SuningSP.getInstance().putPreferencesVal(REM_ME_COOKIE, "");
        SuningSP.getInstance().putPreferencesVal(TGC_COOKIE, "");
        SuningSP.getInstance().putPreferencesVal(AUTHID_COOKIE, "");
        // 清除新版的登录cookie
        SuningSP.getInstance().putPreferencesVal("idrmeNewCookie", "");
        SuningSP.getInstance().putPreferencesVal("tgcNewCookie", "");
        SuningSP.getInstance().putPreferencesVal("authidNewCookie", "");
        // 清除里程碑cookie
        SuningSP.getInstance().putPreferencesVal("tradeMACookie", "");
        SuningSP.getInstance().putPreferencesVal("rolloutLdcCookie", "");
    }
}
