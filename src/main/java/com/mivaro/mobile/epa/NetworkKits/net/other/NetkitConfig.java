/*
 * Holds the network kit's settings in one lazily created shared instance: fixed timeouts and
 * encoding, a callback kept in a static field, two keystore passwords that are decrypted on first
 * request and then cached, and consent flags. The statement-consent answer depends on whether the
 * running app's package matches a fixed name. That match is worked out once and cached in a
 * three-state static int, and outside the matching app consent is always reported as granted.
 */
package com.mivaro.mobile.epa.NetworkKits.net.other;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyLog;
import com.mivaro.mobile.epa.NetworkKits.net.NetKitApplication;
import com.mivaro.mobile.epaencryption.StringEncryption;

import java.io.UnsupportedEncodingException;

/**
 *<p>Description:</p>
 *<p>网络配置文件</p>
 *
 */

public class NetkitConfig {

    /**
     * debug开关
     */
    public static boolean DEBUG = VolleyLog.DEBUG;


    public static final String LOGIN_TAG = "epa_login";

    public static final String ENCODE = "UTF-8";

    public static final String NEEDLOGON = "5015";

    public static final int SO_TIME_OUT = 15000;

    public static final int CONNECT_TIME_OUT = 15000;

    String sitUrl = "https://b2csit.store.example/webapp/wcs/stores/servlet/";

    String preUrl = "https://b2cpre.store.example/webapp/wcs/stores/servlet/";

    String prdUrl = "https://www.store.example/webapp/wcs/stores/servlet/";

    /**
     * 彩票同步cookie
     */
    public String lotteryCookieSyncUrl;

    private static NetkitConfig instance = null;

	private volatile boolean isAgreeStatement = false;

    private NetkitConfig() {
    }

    /**
     * Creates the instance on the first call and hands back that same object on every later call,
     * so settings written through one caller are seen by all.
     */
    public static NetkitConfig getConfigNetwork() {
        if (instance == null) {
            instance = new NetkitConfig();
        }
        return instance;
    }

    /**
     * Static, so the setter and getter below share one callback across the whole process,
     * whichever instance they are called on.
     */
    private static NetKitApplication.INetKitCallback sNetKitCallback = null;


    public void setNetKitCallback(NetKitApplication.INetKitCallback NetKitCallback) {
        sNetKitCallback = NetKitCallback;
    }

    public NetKitApplication.INetKitCallback getNetKitCallback() {
        return sNetKitCallback;
    }

    private static final String KEY_STORE_PASSWORD = "4fpObKFfEefbgseR5qOAXc==";
    /**
     * An empty string means "not yet decrypted". The getter fills it on first use, and because the
     * check is isEmpty, a decryption that yields an empty result is retried on every call.
     */
    private String keyStorePwd = "";

    /**
     * Decrypts the stored constant once and returns the cached plain value afterwards; any
     * UnsupportedEncodingException from the decryption is passed to the caller.
     */
    public String getKeyStorePwd() throws UnsupportedEncodingException {
        if (TextUtils.isEmpty(keyStorePwd)) {
            keyStorePwd = StringEncryption.stringDecrypt(KEY_STORE_PASSWORD);
        }
        return keyStorePwd;
    }

    private static final String KEY_STORE_PASSWORD_PRD = "/SPDd9xXfgbbWH602hfo4J==";
    private String keyStorePwdPrd = "";

    /**
     * Works like getKeyStorePwd but for the production constant, with its own cache field so the
     * two passwords never overwrite each other.
     */
    public String getKeyStorePwdPrd() throws UnsupportedEncodingException {
        if (TextUtils.isEmpty(keyStorePwdPrd)) {
            keyStorePwdPrd = StringEncryption.stringDecrypt(KEY_STORE_PASSWORD_PRD);
        }
        return keyStorePwdPrd;
    }

    /**
     * Volatile so a consent change made on one thread is seen by readers on other threads without
     * extra locking.
     */
    private volatile boolean isAgreeDevicePermission = false;

    public boolean isAgreeDevicePermission() {
        return isAgreeDevicePermission;
    }

    public void setAgreeDevicePermission(boolean agreeDevicePermission) {
        isAgreeDevicePermission = agreeDevicePermission;
    }

    /**
     * Outside the matching app, or when the kit's context is null, this returns true without
     * reading the stored flag, so setAgreeStatement only takes effect inside the matching app.
     */
    public boolean isAgreeStatement() {
        if (!isSnFinanceApp(NetKitApplication.getContext())) {
            return true;
        }
        return isAgreeStatement;
    }

    public void setAgreeStatement(boolean agreeStatement) {
        this.isAgreeStatement = agreeStatement;
    }

    /**
     * EPA app flag: 0 未判断, 1 是, 2 否
     */
    private static int isSnFinanceApp = 0;

    /**
     * 判断是否金融app，true:EPA
     */
    public static synchronized boolean isSnFinanceApp(Context cxt) {
        // 0 means not yet decided. A null context returns false without caching, so a later call
        // with a real context can still decide.
        if (isSnFinanceApp == 0) {
            if (cxt == null) {
                return false;
            }

            // Caches 1 for the matching package and 2 for any other, so later calls skip the
            // package lookup.
            if ("com.mivaro.mobile.epa".equals(cxt.getPackageName())) {
                isSnFinanceApp = 1;
            } else {
                isSnFinanceApp = 2;
            }
        }
        return isSnFinanceApp == 1;
    }
}
