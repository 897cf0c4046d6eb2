/*
 * Wraps the AntiFraud SDK. A static initializer tries to load the SDK class, sets the available
 * flag and records app type 1 or 2 in DeviceInfoHolder. init configures and creates the SDK and
 * registers a server-id callback. That callback stores the returned id and notifies the caller
 * through notifyCallback. getSmSdkToken later returns the stored id, falls back to the SDK's own
 * device id, or returns an empty string when the SDK is absent or not initialized. All state is
 * static and shared by every caller.
 */
package com.mivaro.mobile.epa.riskinfomodule.util;

import android.content.Context;

import com.sn.antifraud.AntiFraud;
import com.mivaro.mobile.epa.kits.EpaKitsApplication;
import com.mivaro.mobile.epa.kits.common.Environment_Config;
import com.mivaro.mobile.epa.kits.utils.LogUtils;
import com.mivaro.mobile.epa.kits.utils.StringUtil;
import com.mivaro.mobile.epa.statistic.util.StatisticLog;

import java.util.HashSet;

public class AntiFraudSdkUtil {

    /**
     * Filled only by onSuccess with a non-empty id, and stays empty otherwise. getSmSdkToken
     * prefers it over AntiFraud.getDeviceId().
     */
    private static String serverId = "";

    /**
     * 是否集成了数美sdk
     */
    private static boolean available;

    /**
     * Set only after AntiFraud.create returns in init. It blocks a second setup and gates
     * getSmSdkToken.
     */
    private static boolean initialized;

    /**
     * One flag shared by every callback registered through init. Once any onSuccess or onError has
     * passed through notifyCallback, no later callback is invoked by that path.
     */
    private static volatile boolean callbackFired;

    static {
        //集成了数美，则appType=1
        //否则appType=2
        try {
            if (Class.forName("com.sn.antifraud.AntiFraud") != null) {
                available = true;
                DeviceInfoHolder.setAppType(1);
            } else {
                available = false;
                DeviceInfoHolder.setAppType(2);
            }
        } catch (ClassNotFoundException e) {
            LogUtils.d("AntiFraudSdkUtil", "No shumei. ex:" + e.toString());
            available = false;
            DeviceInfoHolder.setAppType(2);
        }
    }

    public interface InitCallback {
        void callBack();
    }

    /**
     * 回调只允许调用一次
     */
    private static synchronized void notifyCallback(InitCallback callback) {
        if (callbackFired) {
            return;
        }
        callbackFired = true;
        if (callback != null) {
            callback.callBack();
        }
    }

    public static boolean isAvailable() {
        return available;
    }

    /**
     * 实际只需初始化一次，多处调用，以最先调用时传的参数为准
     */
    public static synchronized void init(Context context, String organization, String appId, final InitCallback callback) {
        // These early exits call the callback directly and bypass callbackFired. A null or empty
        // organization skips setup without setting initialized, so a later call that passes an
        // organization can still initialize.
        if (!available || initialized || StringUtil.isEmptyOrNull(organization)) {
            // 未集成、已初始化或缺少组织编码时直接回调
            if (callback != null) {
                callback.callBack();
            }
            return;
        }

        if (context == null) {
            context = EpaKitsApplication.getInstance();
        }

        if (StringUtil.isEmptyOrNull(appId)) {
            appId = "default";
        }

        // Registered before AntiFraud.create is called. Both onError and onSuccess end in
        // notifyCallback, so the caller is notified whether or not an id arrives.
        AntiFraud.registerServerIdCallback(new AntiFraud.IServerIdCallback() {
            @Override
            public void onError(int i) {
                notifyCallback(callback);
                LogUtils.i("AntiFraudSdkUtil", "onError:" + i);
            }

            @Override
            public void onSuccess(String s) {
                // An empty id keeps any earlier serverId but still notifies the caller.
                if (!StringUtil.isEmptyOrNull(s)) {
                    AntiFraudSdkUtil.serverId = s;
                }
                notifyCallback(callback);
                LogUtils.i("AntiFraudSdkUtil", "onSuccess:" + s);
            }

        });

        // Host and segment are joined with no separator, so the host must end in "/". A host
        // ending in "/" gives host + "csidiss/v3/profile/android" for the profile endpoint.
        String ftpgsHost = Environment_Config.getInstance().getFtpgsHost();
        String pathSegment = getPathSegment();


        AntiFraud.Option option = new AntiFraud.Option();
        option.setCheckCrt(true);
        //数美组织编码
        option.setOrganization(organization);
        option.setChannel(AppInfoCollector.getAppInfoCache());
        String url = ftpgsHost+pathSegment + "/v3/profile/android";
        option.setUrl(url);
        String confurl=ftpgsHost+pathSegment + "/v3/cloudconf";
        option.setConfUrl(confurl);
        String traceUrl=ftpgsHost+pathSegment + "/v3/tracker?os=android";
        option.setTraceUrl(traceUrl);
        option.setUsingHttps(true);
        option.setAppId(appId);
        option.setAinfoKey("YOUR_AINFO_KEY");
        String publickey = "MIIDLzCCAhegAwIBAgIBMDANBgkqhkiG9w0BAQUFADAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wHhcNMTkwNTEwMDY1ODE5WhcNMzkwNTA1MDY1ODIwWjAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCX5Rp2lht5YL/xuAkpFchJm9icsW3ahU5Q7X5C8b7HqtwU1eBFPKWPMc6wdyCZV0BjeUJ5re6HRCzFREayl/hsJiVYa+WBBnUFDu+QpDPx3P4Kqrr6Mvv3cwCKJKCvi9r3HP09NxlUqgdbDD7xUASv/beIpICGZwyt+qddXimSm0hMte5BtO+04llH3hBSLOUyPSb26kSKlYWf+Uxbnzd87YY+kNmHDLL25l+vVLOHrSIouYXC0Gg/7OLShOr5XD2+VS5szZoB3w1RyNjMIMRA7Fc4k/M82TDM4/kfIgedE+xYPYnlp0LSITNci7QfL04JXRG8F+DVBK7k/z0nh39bAgMBAAGjUDBOMB0GA1UdDgQWBBQt/xrKp/yD1A+yOPdCJDeVgyfWLDAfBgNVHSMEGDAWgBQt/xrKp/yD1A+yOPdCJDeVgyfWLDAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBQUAA4IBAQALWeAULjPgX3Bdd9ZSTQDcpL0slVJIhuqribCmpSSuiOpJPnVcj2PB31BUeCJ0P0j4g+fWYzJnJl6MKMzuHmDs49Xb9sGgGLQctmRap1madHJACowPkoSFsDY7OvMGvbmQ/iModrEQPs7PUKxy0GThKpJu9OdEYYyrPQJ5+Ilxld0J+jIWghNhzeqbGRd9iDelcGqCo/tQ3qkJWjSVPJWKtdUBTaO1f/opiCq0bfIutKPXmzdGKjemJLIJE4r9ukqw6k23sx+JyRMAwU/iyJrub500gkktNhbcwZdEkRFmSD8ZppJjKycG05Bggf1q55B7ytYgE6O+ztcbXeZQEsoi";
        option.setPublicKey(publickey);

        HashSet<String> notCollect = new HashSet<>();
        //设置不需要采集的信息
        notCollect.add("apps");
        notCollect.add("cell");
        notCollect.add("bssid");
        notCollect.add("ssid");
        notCollect.add("wifiip");

        option.setNotCollect(notCollect);

        AntiFraud.create(context, option);
        LogUtils.d("AntiFraudSdkUtil", "初始化: " + ftpgsHost+pathSegment + ", " + organization);
        // Set last, so if create throws, initialized stays false and a later init call tries
        // again.
        initialized = true;
    }


    /**
     * 获取数美sdk的token
     */
    public static String getSmSdkToken() {
        // Needs both the loaded class and app type 1. setAppType is public, so another caller that
        // sets type 2 turns this off even when the SDK is present.
        if (available && DeviceInfoHolder.getAppType() == 1){
            if (initialized) {
                String deviceId;
                if (!StringUtil.isEmptyOrNull(AntiFraudSdkUtil.serverId)) {
                    deviceId = AntiFraudSdkUtil.serverId;
                } else {
                    deviceId = AntiFraud.getDeviceId();
                }
                LogUtils.d("AntiFraudSdkUtil", "getSmSdkToken: " + deviceId);
                StatisticLog.info("数美设备指纹", "getSmSdkToken: " + deviceId);
                return deviceId;
            }
        }
        return "";
    }

    /**
     * Returns the fixed segment that init places between the host and each "/v3" path.
     */
    private static String getPathSegment() {
        boolean isPrd = Environment_Config.getInstance().isPrd;
        return "csidiss";
    }

}
