/*
 * Wraps the IFAA authenticator SDK and the fingerprint-payment proxy for the payment kernel. A
 * single static authenticator is created lazily by whichever of isSupportedAndEnrolled,
 * checkUserStatus or initIfaaDeviceIdByType runs first, and all three then share it.
 * initIfaaDeviceIdByType fetches the IFAA device id with a bounded wait and stores it with the
 * deviceIdReady flag, which getIfaaDeviceId and isIfaaReady read afterwards. Opening and closing
 * fingerprint payment are forwarded to FpProxyUtils, with results relayed to the caller's
 * listener.
 */
package com.mivaro.mobile.paysdk.kernel.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.ifaa.sdk.api.AuthenticatorManager;
import com.ifaa.sdk.auth.IAuthenticator;
import com.mivaro.mobile.epa.fingerprintsdk.util.FpProxyUtils;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class IfaaSdkHelper {
    private static String TAG = "IfaaSdkHelper";

    /**
     * Once non-null it is never recreated, so the authType of the first successful create stays in
     * effect for later calls that pass another type.
     */
    private static IAuthenticator authenticator;
    /**
     * Holds the last fetched device id. It is reset to empty whenever initialisation fails, so
     * readers see either a fetched id or an empty string.
     */
    private static String ifaaDeviceId = "";
    /**
     * Set true only after a non-empty id was obtained, which also implies authenticator was
     * non-null at that point.
     */
    private static boolean deviceIdReady;
    private static Executor executor;

    private static DeviceIdTask task;
    private static String ifaaAppId = "YOUR_IFAA_APP_ID";
    /**
     * Upper bound in milliseconds that initIfaaDeviceIdByType blocks its caller waiting for the
     * device-id task.
     */
    private static int timeoutMillis = 1100;
    /**
     * Counts retry threads started. It is only ever incremented, so retryInitIfaaDeviceIdByType
     * launches at most three.
     */
    private static int retryCount = 0;

    public interface SNPayOpenFpPayListener {
        void onResult(String result, String errorMsg);
    }

    public static String getIfaaDeviceId(int authType) {
        return ifaaDeviceId;
    }

    public static boolean isIfaaReady(int authType) {
        // The short-circuit keeps authenticator from being dereferenced unless deviceIdReady is
        // true, and that flag is set only after authenticator was created.
        if (!deviceIdReady || !authenticator.hasEnrolled()) {
            return false;
        }
        return true;
    }

    public static boolean isSupportedAndEnrolled(int authType) {
        if (authenticator == null) {
            try {
                authenticator = AuthenticatorManager.create(PayKernelApplication.getApplication(), authType, ifaaAppId);
            } catch (Exception e) {
                AnalyticsHelper.reportError(TAG, "initIfaa authenticator init exception" + e.toString());
            }
        }
        // Creation failures are reported and swallowed, leaving authenticator null, which makes
        // this return false instead of throwing.
        if (authenticator == null || !authenticator.isSupported() || !authenticator.hasEnrolled()) {
            return false;
        }
        return true;
    }

    public static int checkUserStatus(final int authType, final String token) {
        if (authenticator == null) {
            try {
                authenticator = AuthenticatorManager.create(PayKernelApplication.getApplication(), authType, ifaaAppId);
            } catch (Exception e) {
                AnalyticsHelper.reportError(TAG, "initIfaa authenticator init exception" + e.toString());
            }
        }
        // 0 is returned when no authenticator could be created; otherwise the SDK's own status
        // code for the token is passed through.
        if (authenticator == null) {
            return 0;
        }
        return authenticator.checkUserStatus(token);
    }

    public static void openFpPay(Activity activity, final SNPayOpenFpPayListener sNPayOpenFpPayListener) {
        // Forwards to the fingerprint proxy with the kernel's cookie store and device info, then
        // hands the proxy's result string and message to the caller's listener.
        FpProxyUtils.getInstance().openFpPay(FpProxyUtils.SourceType.SDK_ANDROID, "1.0.0", activity, PayKernelApplication.getCookieStoreSecond(), DeviceInfo2.getDeviceInfo(), new FpProxyUtils.OpenFpPayListener() {

            @Override
            public void callBack(FpProxyUtils.OpenFpPayResult openFpPayResult, String msg) {
                sNPayOpenFpPayListener.onResult(openFpPayResult.getResult(), msg);
            }
        });
    }


    public static void closeFpPay(String token, final SNPayOpenFpPayListener sNPayOpenFpPayListener) {
        FpProxyUtils.getInstance().closeFpPay(FpProxyUtils.SourceType.SDK_ANDROID, "1.0.0", PayKernelApplication.getCookieStoreSecond(), DeviceInfo2.getDeviceInfo(), false, token, new FpProxyUtils.CloseFpPayListener() {

            @Override
            public void callBack(FpProxyUtils.CloseFpPayResult closeFpPayResult, String msg) {
                sNPayOpenFpPayListener.onResult(closeFpPayResult.getResult(), msg);
            }
        });
    }

    public static void closeFpPaySilently(String token) {
        // Same close request as closeFpPay but with an empty callback, for when the outcome does
        // not matter.
        FpProxyUtils.getInstance().closeFpPay(FpProxyUtils.SourceType.SDK_ANDROID, "1.0.0", PayKernelApplication.getCookieStoreSecond(), DeviceInfo2.getDeviceInfo(), false, token, new FpProxyUtils.CloseFpPayListener() {

            @Override
            public void callBack(FpProxyUtils.CloseFpPayResult closeFpPayResult, String msg) {
            }
        });
    }

    public static void retryInitIfaaDeviceIdByType(final int authType) {
        if (retryCount < 3) {
            AnalyticsHelper.reportErrorDetail(TAG, "retryInitIfaaDeviceIdByType", "", "start");
            retryCount++;
            // Runs initialisation on its own thread because initIfaaDeviceIdByType blocks for up
            // to timeoutMillis. Any Throwable is reported rather than propagated.
            new Thread(new Runnable() {

                public void run() {
                    try {
                        IfaaSdkHelper.initIfaaDeviceIdByType(authType);
                    } catch (Throwable th) {
                        AnalyticsHelper.reportErrorDetail(IfaaSdkHelper.TAG, "retryInitIfaaDeviceIdByType", "", "retryInitIfaaDeviceIdByType异常：" + th.toString());
                    }
                }
            }).start();
        }
    }


    /**
     * Blocks the calling thread for up to timeoutMillis while the id is fetched. Every exit path
     * reports the outcome and elapsed milliseconds through reportInitResult.
     */
    public static void initIfaaDeviceIdByType(int authType) {
        String message;
        long currentTimeMillis = System.currentTimeMillis();
        EpaLog.debug(TAG, "initIfaaDeviceIdByType start type:" + authType);
        if (authenticator == null) {
            try {
                authenticator = AuthenticatorManager.create(PayKernelApplication.getApplication(), authType, ifaaAppId);
            } catch (Exception e) {
                AnalyticsHelper.reportError(TAG, "initIfaa authenticator init exception" + e.toString());
            }
        }
        // Creation failure and an unsupported device both clear the id and flag, then report and
        // return early without starting the task.
        if (authenticator == null) {
            ifaaDeviceId = "";
            deviceIdReady = false;
            reportInitResult(currentTimeMillis, "创建authenticator失败");
            return;
        } else if (!authenticator.isSupported()) {
            ifaaDeviceId = "";
            deviceIdReady = false;
            reportInitResult(currentTimeMillis, "不支持IFAA");
            return;
        } else {
            // A new cached pool and DeviceIdTask are built on every call.
            executor = Executors.newCachedThreadPool();
            task = new DeviceIdTask(authenticator);
            try {
                task.executeOnExecutor(executor, new Void[0]);
                // get waits at most 1100 ms. An empty id counts as failure, so deviceIdReady stays
                // false.
                ifaaDeviceId = task.get((long) timeoutMillis, TimeUnit.MILLISECONDS);
                if (TextUtils.isEmpty(ifaaDeviceId)) {
                    deviceIdReady = false;
                    message = "initIfaaDeviceIdByType调取失败ifaaDeviceId为空" + ifaaDeviceId;
                } else {
                    deviceIdReady = true;
                    message = "initIfaaDeviceIdByType调取成功ifaaDeviceId：" + ifaaDeviceId;
                }
            } catch (InterruptedException e) {
                // Each failure path (interrupt, task exception, timeout) clears the stored id,
                // drops the ready flag and cancels the authenticator before reporting.
                ifaaDeviceId = "";
                deviceIdReady = false;
                authenticator.cancel();
                message = "initIfaaDeviceIdByType调取InterruptedException";
            } catch (ExecutionException e) {
                ifaaDeviceId = "";
                deviceIdReady = false;
                authenticator.cancel();
                message = "initIfaaDeviceIdByType调取ExecutionException";
            } catch (TimeoutException e) {
                ifaaDeviceId = "";
                deviceIdReady = false;
                authenticator.cancel();
                message = "initIfaaDeviceIdByType调取超时";
            }
        }
        EpaLog.debug(TAG, message);
        reportInitResult(currentTimeMillis, message);
    }

    private static void reportInitResult(long startMillis, String message) {
        // The elapsed time is sent as a string alongside the outcome message; for example, a start
        // 1100 ms earlier reports "1100".
        AnalyticsHelper.reportErrorDetail("IfaaSdk", "initIfaaDeviceIdByType", "" + (System.currentTimeMillis() - startMillis), message);
    }
}
