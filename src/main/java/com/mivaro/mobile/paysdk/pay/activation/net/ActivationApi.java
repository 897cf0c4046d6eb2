/*
 * Sends three activation requests as encrypted form posts through the shared Volley request
 * manager: ask for an SMS code, check the code, and complete the account. Each request has its own
 * Volley success-listener field. That field passes the SignedResponse to whatever NetDataListener
 * is registered when the reply arrives, or drops it if none is. All three share the error handling
 * that errorListener builds fresh for each request. Callers register listeners with the setters
 * before calling the request methods.
 */
package com.mivaro.mobile.paysdk.pay.activation.net;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.PaySdkConfig;
import com.mivaro.mobile.paysdk.kernel.utils.SymmetricCrypto;
import com.mivaro.mobile.paysdk.kernel.utils.net.BaseRequestListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetworkErrorMessage;
import com.mivaro.mobile.paysdk.kernel.utils.net.SessionTimeoutError;
import com.mivaro.mobile.paysdk.kernel.utils.net.VolleyRequestManager;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.kernel.utils.net.CashierBeanRequest;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;
import com.mivaro.mobile.paysdk.pay.config.EnvironmentConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ActivationApi extends BaseRequestListener {
    private NetDataListener<SignedResponse> smsListener;
    private NetDataListener<SignedResponse> validateListener;
    private NetDataListener<SignedResponse> completeListener;

    /**
     * smsListener is read when the reply arrives, so a listener set after sendSmsCode but before
     * the reply still receives it.
     */
    private Response.Listener<SignedResponse> smsResponse = new Response.Listener<SignedResponse>() {

        @Override
        public void onResponse(SignedResponse bean) {
            if (null != smsListener) {
                smsListener.onResponse2(bean);
            }
        }

    };

    private Response.Listener<SignedResponse> validateResponse = new Response.Listener<SignedResponse>() {

        @Override
        public void onResponse(SignedResponse bean) {
            if (null != validateListener) {
                validateListener.onResponse2(bean);
            }
        }

    };

    private Response.Listener<SignedResponse> completeResponse = new Response.Listener<SignedResponse>() {

        @Override
        public void onResponse(SignedResponse bean) {
            if (null != completeListener) {
                completeListener.onResponse2(bean);
            }
        }

    };

    /**
     * On every failure, dismisses the shared loading dialog and shows a toast with the mapped
     * network error; a SessionTimeoutError gets no toast here.
     */
    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LoadingDialog2.getInstance().dismiss();
                if (!(error instanceof SessionTimeoutError)) {
                    ToastUtil.showMessage(NetworkErrorMessage.getErrorMessage(error));
                }
            }
        };
    }

    public void setSmsListener(NetDataListener<SignedResponse> listener) {
        this.smsListener = listener;
    }

    /**
     * Wraps the mobile number as JSON under mobilenum, encrypts it with SymmetricCrypto into the
     * data field, and posts it to sendPhoneValidateCode.do under payBaseUrl.
     */
    public void sendSmsCode(String mobile) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("mobilenum", mobile);
        String strPostData = JSON.toJSONString(data);
        EpaLog.debug(strPostData);
        List<NameValuePair> formData = new ArrayList<NameValuePair>();
        String encStr = SymmetricCrypto.encrypt(strPostData);
        formData.add(new BasicNameValuePair("data", encStr));
        // The symmetryDecryptType field is SM4 only when symmetry is enabled and the host is the
        // EPA host, and AES in every other case.
        if (PaySdkConfig.isSymmetryEnabled() && PayKernelApplication.isEpaHost()) {
            formData.add(new BasicNameValuePair("symmetryDecryptType", "SM4"));
        } else {
            formData.add(new BasicNameValuePair("symmetryDecryptType", "AES"));
        }
        StringBuffer sb = new StringBuffer(EnvironmentConfig.getInstance2().payBaseUrl);
        sb.append("user/sendPhoneValidateCode.do");

        CashierBeanRequest request = new CashierBeanRequest(sb.toString(), formData, smsResponse,
                errorListener());
        VolleyRequestManager.getInstance().addRequest(request, this);
    }

    /**
     * Same encoding as sendSmsCode, with phoneNo and smsCode keys, posted to
     * validateBindPhoneCode.do.
     */
    public void validateBindCode(String mobile, String code) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("phoneNo", mobile);
        data.put("smsCode", code);

        String strPostData = JSON.toJSONString(data);
        EpaLog.debug(strPostData);
        List<NameValuePair> formData = new ArrayList<NameValuePair>();
        String encStr = SymmetricCrypto.encrypt(strPostData);
        formData.add(new BasicNameValuePair("data", encStr));
        if (PaySdkConfig.isSymmetryEnabled() && PayKernelApplication.isEpaHost()) {
            formData.add(new BasicNameValuePair("symmetryDecryptType", "SM4"));
        } else {
            formData.add(new BasicNameValuePair("symmetryDecryptType", "AES"));
        }

        StringBuffer sb = new StringBuffer(EnvironmentConfig.getInstance2().payBaseUrl);
        sb.append("user/validateBindPhoneCode.do");

        CashierBeanRequest request = new CashierBeanRequest(sb.toString(), formData, validateResponse,
                errorListener());
        VolleyRequestManager.getInstance().addRequest(request, this);
    }

    /**
     * Serializes the whole params map, payPwd included, to JSON, but logs only its key set.
     * putSymmetryParams fills the form fields from the encrypted string, and the request names
     * POST as its method.
     */
    public void completeUserInfo(Map<String, Object> params) {
        String strPostData = JSON.toJSONString(params);
        EpaLog.debug(JSON.toJSONString(params.keySet()));

        HashMap<String, String> formData = new HashMap<String, String>();
        String encStr = SymmetricCrypto.encrypt(strPostData);
        SymmetricCrypto.putSymmetryParams(formData, encStr);

        StringBuffer sb = new StringBuffer(EnvironmentConfig.getInstance2().payBaseUrl);
        sb.append("user/sdkCompleteUserInfo.do");
        CashierBeanRequest request = new CashierBeanRequest(Request.Method.POST, sb.toString(), formData,
                completeResponse, errorListener());
        VolleyRequestManager.getInstance().addRequest(request, this);
    }


    /**
     * Each setter replaces any earlier listener; with null, replies of that kind are ignored.
     */
    public void setValidateListener(NetDataListener<SignedResponse> listener) {
        this.validateListener = listener;
    }

    public void setCompleteListener(NetDataListener<SignedResponse> listener) {
        this.completeListener = listener;
    }
}
