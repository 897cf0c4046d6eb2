/*
 * Sends the password registration and JOT pay setting requests, and turns each answer into a call
 * on the caller's PasswordActionCallBackListener. Each request serialises its parameters to JSON,
 * encrypts them with SymmetricCrypto into a form map, and posts a CashierBeanRequest through the
 * shared VolleyRequestManager queue. Response code "0000" becomes onSuccess, and any other code
 * becomes onFailure with the server message. Network errors go to a separate listener and never
 * reach the callback.
 */
package com.mivaro.mobile.paysdk.pay.password.helper;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.password.manager.PasswordActionCallBackListener;
import com.mivaro.mobile.paysdk.kernel.utils.PaySdkConfig;
import com.mivaro.mobile.paysdk.kernel.utils.SymmetricCrypto;
import com.mivaro.mobile.paysdk.kernel.utils.net.BaseRequestListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetworkErrorMessage;
import com.mivaro.mobile.paysdk.kernel.utils.net.SessionTimeoutError;
import com.mivaro.mobile.paysdk.kernel.utils.net.VolleyRequestManager;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.kernel.utils.net.CashierBeanRequest;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;
import com.mivaro.mobile.paysdk.pay.config.EnvironmentConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 密码网络操作
 */
public class PasswordRequest extends BaseRequestListener {

    /**
     * 注册密码请求成功回调
     */
    private Response.Listener<SignedResponse> registerResponseListener = new Response.Listener<SignedResponse>() {
        @Override
        public void onResponse(SignedResponse response) {
            // Any exception while reading the response or running the callback is reported as
            // onFailure with a fixed failure message.
            try {
                if ("0000".equals(response.getResponseCode())) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(response.getResponseMsg());
                }
            } catch (Exception e) {
                callback.onFailure("开通失败");
            }
        }
    };

    /**
     * JOT支付设置请求成功回调
     */
    private Response.Listener<SignedResponse> jotPayResponseListener = new Response.Listener<SignedResponse>() {
        @Override
        public void onResponse(SignedResponse response) {
            // The same code rule as registration applies here.
            if ("0000".equals(response.getResponseCode())) {
                callback.onSuccess();
            } else {
                callback.onFailure(response.getResponseMsg());
            }
        }
    };

    /**
     * Both response listeners read this when a response arrives, so setCallBackListener must be
     * called before a request is sent.
     */
    public PasswordActionCallBackListener callback;

    private Response.ErrorListener createErrorListener() {
        // A new listener is made for each request. It dismisses the shared loading dialog itself,
        // because the callback is not told about errors.
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LoadingDialog2.getInstance().dismiss();
                // A session timeout ends silently. Any other error shows the message that
                // NetworkErrorMessage derives from it.
                if (volleyError instanceof SessionTimeoutError) {
                    return;
                }
                ToastUtil.showMessage(NetworkErrorMessage.getErrorMessage(volleyError));
            }
        };
    }

    public void requestSimplePassword(Bundle args) {
        String url = EnvironmentConfig.getInstance2().serviceBaseUrl + "simpwd/registSimplePwd.do?";
        Map<String, Object> params = new HashMap<>();
        // Bundle keys that are missing give null values, which fastjson leaves out of the JSON by
        // default.
        params.put("payOrderId", args.getString("payOrderId"));
        params.put("paymentSimplepwd", args.getString("paymentSimplepwd"));
        params.put("uuid", args.getString("uuid"));
        params.put("supportSecurityKeyboard", PaySdkConfig.getSwitchValue());

        String reqParam = JSON.toJSONString(params);
        HashMap<String, String> mHashMap = new HashMap<>();
        // Only the encrypted JSON goes into the form map, placed there by putSymmetryParams. The
        // plain parameters are not sent.
        SymmetricCrypto.putSymmetryParams(mHashMap, SymmetricCrypto.encrypt(reqParam));
        CashierBeanRequest cashierBeanRequest = new CashierBeanRequest(Request.Method.POST,
                url, mHashMap, registerResponseListener, createErrorListener());
        VolleyRequestManager.getInstance().addRequest(cashierBeanRequest);

    }


    public void setCallBackListener(PasswordActionCallBackListener callback) {
        this.callback = callback;
    }

    public void requestJotPaySetting(Bundle args) {
        // Uses the same base URL and encryption path as registration, with openJotPay as the only
        // parameter.
        String url = EnvironmentConfig.getInstance2().serviceBaseUrl + "user/jotPaySetting.do?";
        Map<String, String> params = new HashMap<>();
        params.put("openJotPay", args.getString("openJotPay"));
        String reqParam = JSON.toJSONString(params);
        HashMap<String, String> mHashMap = new HashMap<>();
        SymmetricCrypto.putSymmetryParams(mHashMap, SymmetricCrypto.encrypt(reqParam));

        CashierBeanRequest cashierBeanRequest = new CashierBeanRequest(Request.Method.POST,
                url, mHashMap, jotPayResponseListener, createErrorListener());
        VolleyRequestManager.getInstance().addRequest(cashierBeanRequest);
    }

}
