package com.mivaro.fpinterface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Device fingerprint: DeviceFp.init() collects the device's values and makes the install's token
 * from them and the app secret (a SHA-256 fingerprint), then hands the fingerprint to the callback.
 */
public final class DeviceFp {

    /** Environment of the fingerprint service. */
    public enum ENV {
        SIT, PRE, PREN, PRD
    }

    private DeviceFp() {
    }

    public static void init(Context context, final FpInitCallback callback, String appSecret, ENV env,
            FpPriInfoInter priInfoInter) {
        if (context == null) {
            if (callback != null) {
                callback.onFail("context is null");
            }
            return;
        }
        final Fingerprint fingerprint = new Fingerprint(context.getApplicationContext(), appSecret, priInfoInter);
        fingerprint.init(context, "", env, "");
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(fingerprint);
                }
            });
        }
    }

    private static final class Fingerprint implements DeviceFpInter {
        private final Context context;
        private final String appSecret;
        private final FpPriInfoInter priInfo;
        private String appVersion = "";
        private ENV env = ENV.PRD;
        private volatile String token;

        Fingerprint(Context context, String appSecret, FpPriInfoInter priInfo) {
            this.context = context;
            this.appSecret = appSecret == null ? "" : appSecret;
            this.priInfo = priInfo;
        }

        @Override
        public void init(Context context, String appVersion, ENV env, String configId) {
            this.appVersion = appVersion == null ? "" : appVersion;
            this.env = env == null ? ENV.PRD : env;
            token = makeToken();
        }

        @SuppressLint("HardwareIds")
        @JavascriptInterface
        @Override
        public String collect(String configId, int timeout) {
            JSONObject values = new JSONObject();
            try {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                String androidId = priInfo != null ? priInfo.getAndroidId()
                        : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                values.put("androidId", androidId == null ? "" : androidId);
                values.put("brand", Build.BRAND);
                values.put("model", Build.MODEL);
                values.put("manufacturer", Build.MANUFACTURER);
                values.put("device", Build.DEVICE);
                values.put("fingerprint", Build.FINGERPRINT);
                values.put("sdkInt", Build.VERSION.SDK_INT);
                values.put("release", Build.VERSION.RELEASE);
                values.put("screen", dm.widthPixels + "x" + dm.heightPixels + "@" + dm.densityDpi);
                values.put("locale", Locale.getDefault().toString());
                values.put("timeZone", TimeZone.getDefault().getID());
                values.put("packageName", context.getPackageName());
                values.put("appVersion", appVersion);
                values.put("env", env.name());
                if (!TextUtils.isEmpty(configId)) {
                    values.put("configId", configId);
                }
            } catch (JSONException ignored) {
                // strings and numbers only
            }
            return values.toString();
        }

        private String makeToken() {
            try {
                byte[] digest = MessageDigest.getInstance("SHA-256")
                        .digest((collect("", 0) + appSecret).getBytes("UTF-8"));
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            } catch (Exception e) {
                return null;
            }
        }

        @JavascriptInterface
        @Override
        public String getToken() {
            return token;
        }

        @Override
        public void getToken(FpTokenCallback callback) {
            if (callback != null) {
                callback.onToken(token);
            }
        }

        @Override
        public void setToken(FpTokenCallback callback) {
            token = makeToken();
            getToken(callback);
        }
    }
}
