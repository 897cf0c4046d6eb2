/*
 * Posts a record that the user abandoned changing the payment password and turns the server's
 * answer into success or failure on a PasswordActionCallBackListener. The parameters are
 * serialized to JSON, encrypted by SymmetricCrypto and sent as form fields in a Volley POST queued
 * on the shared VolleyRequestManager. setCallBackListener must be called before the response
 * arrives, because the response listener calls it directly.
 */
package com.mivaro.mobile.paysdk.kernel.password.change_guide;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.mivaro.mobile.paysdk.kernel.R;
import com.mivaro.mobile.paysdk.kernel.config.EnvironmentUrls;
import com.mivaro.mobile.paysdk.kernel.password.manager.PasswordActionCallBackListener;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.ResourceUtil;
import com.mivaro.mobile.paysdk.kernel.utils.SymmetricCrypto;
import com.mivaro.mobile.paysdk.kernel.utils.net.BaseRequestListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.CashierBeanRequest;
import com.mivaro.mobile.paysdk.kernel.utils.net.VolleyRequestManager;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 需要修改支付密码引导数据处理类
 * 处理上报修改支付密码状态
 */
public class PayPwdChangeGuideHelper extends BaseRequestListener {

    public PasswordActionCallBackListener callBackListener;

    private Response.Listener<SignedResponse> responseListener
            = new Response.Listener<SignedResponse>() {
        @Override
        public void onResponse(SignedResponse response) {
            try {
                // Response code 0000 means success. Any other code forwards the server message,
                // and an exception while handling the response falls back to the generic
                // request-failed string.
                if ("0000".equals(response.getResponseCode())) {
                    callBackListener.onSuccess();
                } else {
                    callBackListener.onFailure(response.getResponseMsg());
                }
            } catch (Exception e) {
                callBackListener.onFailure(ResourceUtil.getStringResource(R.string.paysdk_request_fail));
            }
        }
    };

    /**
     * 上报放弃修改支付密码状态
     */
    public void sendAbandonChangePwdRequest(Bundle bundle) {
        String url = EnvironmentUrls.getInstance().serviceBaseUrl;
        final Map<String, Object> paramsMap = new HashMap<>();
        // If the bundle has no operationTokenNo the value is null, and fastjson leaves null map
        // entries out of the JSON by default.
        paramsMap.put("operationTokenNo", bundle.getString("operationTokenNo"));
        paramsMap.put("operationType", "0");
        String paramJson = JSON.toJSONString(paramsMap);
        EpaLog.debug("PayPwdChangeGuideHelper", "sendAbandonChangePwdNetRequest");
        Map<String, String> postParams = new HashMap<>();
        SymmetricCrypto.putSymmetryParams(postParams, SymmetricCrypto.encryptWithType(paramJson, 0));

        // No error listener is given, so only a delivered response reaches callBackListener; a
        // transport failure produces no callback from this helper.
        CashierBeanRequest request= new CashierBeanRequest(Request. Method.POST, url+ "record/recordOperation.do?", postParams, responseListener, null);
        //网络请求加入队列
        VolleyRequestManager.getInstance().addRequest(request);
    }



    public void setCallBackListener(PasswordActionCallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }
}
