/*
 * Holds one process-wide device fingerprint client and caches the token it issues. init must run
 * first: it creates a main-thread Handler and starts asynchronous SDK setup, and the setup's
 * success callback stores the client. Until that callback fires, getToken returns null. After it
 * fires, getToken asks the client for a token, caches it if non-null, and posts message 10000 to
 * the main handler, which runs checkToken. All state is static, so every caller shares the same
 * client, secret and token.
 */
package com.mivaro.snlive.login_core.core.devicefp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.fpinterface.DeviceFp;
import com.mivaro.fpinterface.DeviceFpInter;
import com.mivaro.fpinterface.FpInitCallback;
import com.mivaro.snlive.login_core.util.env.AppEnvironment;

public class DeviceFpManager {

    private static DeviceFpInter deviceFp;
    /**
     * Used as the secret when init is given a null or empty one.
     */
    private static String appSecret = "YOUR_DEVICE_FP_APP_SECRET";
    private static String token;
    private static Handler mainHandler;
    private static Context appContext;

    public static void init(Context context, String appSecret) {
        if (context != null) {
            // Built on the context's main looper, so checkToken runs on the UI thread whatever
            // thread called fetchToken.
            mainHandler = new Handler(context.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 10000) {
                        checkToken();
                    }
                }
            };
            // A null callback means the SDK result is only stored in deviceFp.
            initDeviceFp(context, null, appSecret);
        }
    }

    private static void initDeviceFp(Context context, final IDeviceFpCallback callback, String appSecret) {
        if (!TextUtils.isEmpty(appSecret)) {
            DeviceFpManager.appSecret = appSecret;
        }
        DeviceFpManager.appContext = context;
        // Maps AppEnvironment.env: "sit" gives SIT, "pre" gives PRE, "prexg" gives PREN, and
        // anything else, null included, gives PRD.
        DeviceFp.ENV env = "sit".equals(AppEnvironment.env) ? DeviceFp.ENV.SIT : "pre".equals(AppEnvironment.env)
                ? DeviceFp.ENV.PRE : "prexg".equals(AppEnvironment.env) ? DeviceFp.ENV.PREN : DeviceFp.ENV.PRD;
        DeviceFp.init(context, new FpInitCallback() {
            @Override
            public void onSuccess(DeviceFpInter deviceFpInter) {
                deviceFp = deviceFpInter;
                if (callback != null) {
                    callback.onSuccess2(deviceFp);
                }
            }

            @Override
            public void onFail(String msg) {
                if (callback != null) {
                    callback.onFail2(msg);
                }
            }
        }, DeviceFpManager.appSecret, env, null);
    }

    /**
     * A non-null cached token is returned without touching the SDK; while it is null, every call
     * tries fetchToken again.
     */
    public static String getToken() {
        if (token != null) {
            return token;
        } else {
            return fetchToken();
        }
    }

    private static String fetchToken() {
        if (deviceFp != null) {
            long beginTime = System.currentTimeMillis();
            token = deviceFp.getToken();
            if (token != null) {
                beginTime = System.currentTimeMillis();
            }
            // mainHandler is assigned before initDeviceFp runs, and deviceFp is only set by that
            // init, so the handler exists whenever this line is reached.
            mainHandler.sendEmptyMessage(10000);
        }
        return token;
    }

    /**
     * 检查Token
     */
    private static void checkToken() {

        if (TextUtils.isEmpty(token)) {
            return;
        }
    }

    public interface IDeviceFpCallback {
        public void onSuccess2(DeviceFpInter deviceFp);

        public void onFail2(String errorInfo);
    }
}
