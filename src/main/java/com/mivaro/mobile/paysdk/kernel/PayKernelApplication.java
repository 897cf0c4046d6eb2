/*
 * Holds the SDK's process-wide state in static fields: the host Application, session cookies,
 * tokens, account and channel values, and flags describing which host package loaded the SDK. init
 * must run before the risk-info getters, because they read the stored Application's package name.
 * init also passes the context to the kit and network libraries and, for hosts other than the epa
 * package, starts device-id setup on a background thread. setCookies replaces the shared cookie
 * store and marks three derived stores stale; each getCookieStoreFirst, Second or Third call
 * rebuilds its own store from the shared one only while its flag is set.
 */
package com.mivaro.mobile.paysdk.kernel;

import android.app.Application;

import com.mivaro.fpinterface.DeviceFpInter;
import com.mivaro.mobile.epa.NetworkKits.net.NetKitApplication;
import com.mivaro.mobile.epa.fingerprintsdk.util.FpProxyUtils;
import com.mivaro.mobile.epa.kits.EpaKitsApplication;
import com.mivaro.mobile.epa.riskinfomodule.RiskInfoProxy;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.location.model.LocationInfo;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.HttpUtil;
import com.mivaro.mobile.paysdk.kernel.utils.IfaaSdkHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

public class PayKernelApplication {
    private static CookieStore cookieStore;
    private static String dfpToken;
    private static String appToken;
    private static CookieStore cookieStoreFirst;
    private static CookieStore cookieStoreSecond;
    private static CookieStore cookieStoreThird;
    /**
     * getTimestamps returns this list itself, so anything a caller adds is seen by every other
     * caller.
     */
    private static ArrayList<Long> timestamps = new ArrayList<>();
    private static int maxRetry = 3;
    private static Application application;
    private static LocationInfo locationInfo;
    private static String accountId;
    private static String businessType;
    private static String phoneNumber;
    private static boolean initialized;
    /**
     * Stale flags for the derived cookie stores: D for the first, E for the second, F for the
     * third. setCookies raises all of them, and each getter clears only its own after rebuilding.
     */
    private static boolean cookieDirtyD = false;
    private static boolean cookieDirtyE = false;
    private static boolean cookieDirtyF = false;
    private static boolean isEbuyHost = false;
    private static boolean isEpaHost = false;
    private static boolean ifaaEnabled;
    private static boolean isMsdHost = false;
    private static boolean ifaaInitStarted;
    private static String channelType = "0";
    private static DeviceFpInter deviceFpInter = null;
    public static String sdkVersion;
    /**
     * Sent with the next cashier request; "1" after a card was added in the web flow.
     */
    private static String openCashierFlag;
    private static String epsDepositPayOrderId;
    private static boolean asyncCallEnabled;
    private static boolean cookieDirtyBase = false;

    public static Application getApplication() {
        return application;
    }

    /**
     * Only the first call takes effect.
     */
    public static void init(Application app) {
        // Only a non-null Application sticks. A call with null leaves the field null, so a later
        // call still runs the setup; once it is set, later calls do nothing.
        if (application == null) {
            application = app;
            setAccountId(null);
            setInitialized(false);
            if (app != null) {
                EpaKitsApplication.setContext(app);
                NetKitApplication.getInstance().setContext(app);
                // The host flags come from the package name, and a name can match at most one of
                // the three checks. The ebuy host also switches on KernelConfig debug mode.
                if ("com.mivaro.mobile.ebuy".equals(app.getPackageName())) {
                    KernelConfig.setDebugEnabled(true);
                    isEbuyHost = true;
                }

                if ("com.mivaro.mobile.epa".equals(app.getPackageName())) {
                    isEpaHost = true;
                }

                if ("com.mivaro.mobile.msd".equals(app.getPackageName())) {
                    isMsdHost = true;
                }

                // Hosts other than the epa package turn on the network kit's OkHttp switch and
                // start IFAA device-id setup; the epa host skips both. The risk getters below do
                // the reverse and query RiskInfoProxy only for the epa host.
                if (!app.getPackageName().equals("com.mivaro.mobile.epa")) {
                    NetKitApplication.getInstance().syncOKHttpSwitch(true);
                    initIfaaDeviceId();
                }

            }
        }
    }

    public static void initIfaaDeviceId() {
        // The flag is set before the thread starts and is never reset. After the first call, later
        // calls return at once, and a setup that threw is not retried here.
        if (!ifaaInitStarted) {
            ifaaInitStarted = true;
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    // Catching Throwable also covers Errors raised during AIDL binding or SDK
                    // setup. They are reported to analytics instead of ending the worker thread
                    // with an uncaught error.
                    try {
                        FpProxyUtils.aidlInit(PayKernelApplication.application);
                        IfaaSdkHelper.initIfaaDeviceIdByType(1);
                    } catch (Throwable throwable) {
                        AnalyticsHelper.reportErrorDetail("IfaaSdk", "initIfaaDeviceIdByType", "", "initIfaaDeviceIdByType异常：" + throwable.toString());
                    }

                }
            })).start();
        }
    }

    /**
     * Replaces the shared store and raises every stale flag, then logs each cookie's name and
     * domain with its value masked as "***".
     */
    public static void setCookies(CookieStore store) {
        cookieStore = store;
        cookieDirtyD = true;
        cookieDirtyE = true;
        cookieDirtyF = true;
        cookieDirtyBase = true;
        List cookies = store.getCookies();
        // The loop walks a separate ArrayList built from the store's cookie list rather than the
        // list the store returned.
        ArrayList cookieList = new ArrayList(cookies);
        Iterator iterator = cookieList.iterator();

        while(iterator.hasNext()) {
            Cookie cookie = (Cookie)iterator.next();
            EpaLog.debug("PayKernelApplication setCookies--->", cookie.getName() + "=***" + "_domain=" + cookie.getDomain());
        }

    }

    public static CookieStore getCookies() {
        EpaLog.debug("PayKernelApplication", "start getCookies");
        if (cookieStore != null && cookieStore.getCookies() != null) {
            List cookies = cookieStore.getCookies();
            ArrayList cookieList = new ArrayList(cookies);
            Iterator iterator = cookieList.iterator();

            while(iterator.hasNext()) {
                Cookie cookie = (Cookie)iterator.next();
                EpaLog.debug("PayKernelApplication getCookies--->", cookie.getName() + "=***" + "_domain=" + cookie.getDomain());
            }
        }
        return cookieStore;
    }

    public static CookieStore getCookieStoreFirst() {
        // Rebuilds when no store exists yet or after setCookies; otherwise it returns the same
        // object. Example: after setCookies(s), the first call rebuilds and clears cookieDirtyD,
        // and a second call returns the cached store. The Second and Third getters each still
        // rebuild once, because their own flags stay raised.
        if (cookieStoreFirst == null || cookieDirtyD) {
            cookieDirtyD = false;
            cookieStoreFirst = HttpUtil.copyCookieStore(cookieStore);
        }
        return cookieStoreFirst;
    }

    public static CookieStore getCookieStoreSecond() {
        if (cookieStoreSecond == null || cookieDirtyE) {
            cookieDirtyE = false;
            cookieStoreSecond = HttpUtil.copyCookieStore(cookieStore);
        }
        return cookieStoreSecond;
    }

    public static CookieStore getCookieStoreThird() {
        if (cookieStoreThird == null || cookieDirtyF) {
            cookieDirtyF = false;
            cookieStoreThird = HttpUtil.copyCookieStore(cookieStore);
        }
        return cookieStoreThird;
    }


    public static String getDfpToken() {
        // For the epa host, each call reads the token fresh from RiskInfoProxy and overwrites any
        // value given to setDfpToken. Other hosts get the last value passed to setDfpToken, which
        // is null if it was never called.
        if (application.getPackageName().equals("com.mivaro.mobile.epa")) {
            dfpToken = RiskInfoProxy.getDfpToken();
        }

        return dfpToken;
    }

    public static DeviceFpInter getDeviceFpInter() {
        if (application.getPackageName().equals("com.mivaro.mobile.epa")) {
            deviceFpInter = RiskInfoProxy.getDeviceFpInter();
        }

        return deviceFpInter;
    }

    public static void setDfpToken(String token) {
        dfpToken = token;
        // Concatenating "" turns a null token into the text "null" in the report.
        AnalyticsHelper.reportError("setDfpToken", token + "");
    }

    public static void setMaxRetry(int retry) {
        maxRetry = retry;
    }

    public static int getMaxRetry() {
        return maxRetry;
    }

    public static ArrayList<Long> getTimestamps() {
        return timestamps;
    }

    public static LocationInfo getLocationInfo() {
        return locationInfo;
    }

    public static String getAccountId() {
        return accountId;
    }

    public static void setAccountId(String id) {
        accountId = id;
    }

    public static void setBusinessType(String type) {
        businessType = type;
    }

    public static String getBusinessType() {
        return businessType;
    }

    public static String getPhoneNumber() {
        return phoneNumber;
    }

    public static void setPhoneNumber(String number) {
        phoneNumber = number;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean value) {
        initialized = value;
    }

    public static String getGyroscopeX() {
        // Hosts other than the epa package get an empty string instead of a sensor reading; the
        // same holds for the other axes and the battery value.
        return application.getPackageName().equals("com.mivaro.mobile.epa") ? RiskInfoProxy.getGyroscopeX() : "";
    }

    public static String getGyroscopeY() {
        return application.getPackageName().equals("com.mivaro.mobile.epa") ? RiskInfoProxy.getGyroscopeY() : "";
    }

    public static String getGyroscopeZ() {
        return application.getPackageName().equals("com.mivaro.mobile.epa") ? RiskInfoProxy.getGyroscopeZ() : "";
    }

    public static String getBatteryPercent() {
        return application.getPackageName().equals("com.mivaro.mobile.epa") ? RiskInfoProxy.getBatteryPercent() : "";
    }

    public static String getAppToken() {
        return appToken;
    }

    public static void setAppToken(String token) {
        appToken = token;
    }

    public static boolean isEbuyHost() {
        return isEbuyHost;
    }

    public static boolean isEpaHost() {
        return isEpaHost;
    }

    public static boolean isIfaaEnabled() {
        return ifaaEnabled;
    }

    public static void setIfaaEnabled(boolean enabled) {
        ifaaEnabled = enabled;
    }

    public static String getChannelType() {
        return channelType;
    }

    public static void setChannelType(String type) {
        channelType = type;
    }

    public static String getOpenCashierFlag() {
        return openCashierFlag;
    }

    public static void setOpenCashierFlag(String flag) {
        openCashierFlag = flag;
    }

    public static void setEpsDepositPayOrderId(String orderId) {
        epsDepositPayOrderId = orderId;
    }

    /**
     * When true the payment request is sent from a worker thread.
     */
    public static boolean isAsyncCallEnabled() {
        return asyncCallEnabled;
    }

}
