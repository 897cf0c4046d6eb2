/*
 * Handles calls coming from a payment web page. onPaySuccess stores targetUrl as the business type
 * and reports SUCCESS to SNPayH5Manager. listenForShake arms the shared PaySdkSensorHelper; on the
 * first shake it stops listening and calls the page function named in cbFunc through the WebView.
 */
package com.mivaro.mobile.paysdk.kernel.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.SNPayH5Manager;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class PayH5Bridge {

    private Activity activity;
    private WebView webView;

    public PayH5Bridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Ignored when no activity was given. The business type is set before the result is reported.
     */
    public void onPaySuccess(final String json) {
        if (activity != null) {
            openTargetUrl(json);
            SNPayH5Manager.getInstance().onResult(KernelConfig.CashierResult.SUCCESS);
        }
    }

    public void listenForShake(final String json) {
        PaySdkSensorHelper paySdkSensorHelper = PaySdkSensorHelper.getInstance(activity);
        paySdkSensorHelper.setOnShakeListener(new PaySdkSensorHelper.OnShakeListener() {
            @Override
            public void onShake() {
                // Listening stops on the first shake, so each listenForShake call triggers at most
                // one JavaScript callback.
                PaySdkSensorHelper.getInstance(activity).stopListening();
                callJsCallback(json);
            }
        });

        paySdkSensorHelper.startListening();
    }

    /**
     * Missing cbFunc or invalid JSON means nothing is called. Otherwise it runs
     * "javascript:<cbFunc>()" with no arguments.
     */
    private void callJsCallback(final String json) {
        String cbFunc = "";
        try {
            JSONObject param = new JSONObject(json);
            if (param.has("cbFunc")) {
                cbFunc = param.getString("cbFunc");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(cbFunc)) {
            return;
        }

        if (webView != null) {
            webView.loadUrl("javascript:" + cbFunc + "()");
        }
    }

    /**
     * If targetUrl is missing or the JSON cannot be parsed, an empty string is passed to
     * setBusinessType.
     */
    private void openTargetUrl(final String json) {
        String targetUrl = "";
        try {
            JSONObject param = new JSONObject(json);
            if (param.has("targetUrl")) {
                targetUrl = param.getString("targetUrl");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EpaLog.debug("PayCommonJsParseUnit", "targetUrl:" + targetUrl);

        PayKernelApplication.setBusinessType(targetUrl);
    }

}
