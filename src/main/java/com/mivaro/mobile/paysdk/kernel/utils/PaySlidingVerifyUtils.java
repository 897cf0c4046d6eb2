/*
 * Launches the slider captcha component and turns its dialog callbacks into a success-with-result
 * or failure call on SNPaySlidingVerifyListener. The return value only says whether the captcha
 * was started; the verification outcome arrives later through the listener.
 */
package com.mivaro.mobile.paysdk.kernel.utils;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.captcha.SnCaptchaApp;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;

/**
 * 新增滑块验证码
 */

public class PaySlidingVerifyUtils {

    public interface SNPaySlidingVerifyListener {
        void onVerifySuccess(String str);

        void onVerifyFailed();
    }

    /**
     * 调用安全验证码组件
     *
     * @param context 上下文
     * @param appId   验证组件appid
     */
    public static boolean startSlidingVerify(Context context, String appId, final SNPaySlidingVerifyListener sNPaySlidingVerifyListener) {
        // Without an app id nothing is initialised, and no listener callback will fire.
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        String env = KernelConfig.getEnvironment();
        // Maps kernel environment names to captcha ones. Only "prexg" is renamed, to "xgpre"; the
        // other listed values and any unknown value pass through unchanged.
        switch (KernelConfig.getEnvironment()) {
            case "sit":
                env = "sit";
                break;
            case "prexg":
                env = "xgpre";
                break;
            case "pre":
                env = "pre";
                break;
            case "prd":
                env = "prd";
                break;
            default:
                break;
        }
        EpaLog.info("SnCaptchaApp", "---------------" + env);
        SnCaptchaApp.getInstance().init(context, appId, 0, 0, env);

        //设置监听是否成功
        SnCaptchaApp.getInstance().setSnListener(new SnCaptchaApp.SnListener() {

            //验证失败
            @Override
            public void snDialogOnError() {
                EpaLog.error("SnCaptchaApp", "--------snDialogOnError--------");
            }

            //验证成功调用
            private String result;
            // State of this listener instance: snGetDialogResult records the result, and
            // snDialogClose decides from it which outcome to report.
            private boolean isSuccess = false;

            @Override
            public void snGetDialogResult(String result) {
                EpaLog.error("SnCaptchaApp", "--------snGetDialogResult--------");
                isSuccess = true;
                this.result = result;
            }


            @Override
            public void snDialogSuccess() {
                EpaLog.error("SnCaptchaApp", "-------snDialogSuccess---------");
            }

            @Override
            public void snDialogClose() {
                EpaLog.error("SnCaptchaApp", "-------snDialogClose---------");
                // Closing after a result was received reports success with that result; closing
                // without one reports failure.
                if (!isSuccess) {
                    sNPaySlidingVerifyListener.onVerifyFailed();
                } else {
                    sNPaySlidingVerifyListener.onVerifySuccess(result);
                }
            }

            //关闭dialog
            @Override
            public void snCancelDialog() {
                EpaLog.error("SnCaptchaApp", "---------snCancelDialog-------");
                // Cancelling reports failure at once, regardless of isSuccess.
                sNPaySlidingVerifyListener.onVerifyFailed();
            }

            @Override
            public void snDialogReady() {
                EpaLog.error("SnCaptchaApp", "-------snDialogReady--------");
            }
        });
        return true;
    }
}
