/*
 * Sends the two network calls of the reset-password flow: asking for a verification SMS, and
 * checking certNo together with the received SMS code. Each call serialises its fields to JSON
 * with fastjson, encrypts it through SymmetricCrypto with type 0, puts the result into the form
 * parameters, and posts to a path under the service base URL. Replies arrive on two separate
 * Volley listeners. Each wraps the raw response in a new CashierBean and passes it to the listener
 * registered through the matching setter, and the helper itself is passed as the error listener.
 */
package com.mivaro.mobile.paysdk.kernel.password.manager;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.mivaro.mobile.paysdk.kernel.config.EnvironmentUrls;
import com.mivaro.mobile.paysdk.kernel.password.model.CashierBean;
import com.mivaro.mobile.paysdk.kernel.utils.SymmetricCrypto;
import com.mivaro.mobile.paysdk.kernel.utils.net.BaseRequestListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.CashierBeanRequest;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.VolleyRequestManager;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Network data requester for forgot pin data
 *
 */

public class ResetPwdNetDataHelper extends BaseRequestListener {

    /**
     * Both listeners are optional; a reply that arrives while the matching one is null is dropped.
     */
    private NetDataListener<CashierBean> smsSendListener = null;
    private NetDataListener<CashierBean> smsValidateListener = null;

    //验证码发送返回监听
    private Response.Listener<SignedResponse> sendSmsResponseListener = new Response.Listener<SignedResponse>() {
        @Override
        public void onResponse(SignedResponse response) {
            // A null response is dropped, so the send listener gets no callback at all in that
            // case.
            if (response == null) {
                return;
            }
            if (smsSendListener != null) {
                // A new CashierBean is built for each reply from the raw response.
                CashierBean cashierBean = new CashierBean(response.getRawResponse());
                smsSendListener.onResponse2(cashierBean);
            }
        }
    };
    //验证码验证返回监听
    private Response.Listener<SignedResponse> validateSmsResponseListener = new Response.Listener<SignedResponse>() {
        @Override
        public void onResponse(SignedResponse response) {
            if (response == null) {
                return;
            }
            if (smsValidateListener != null) {
                CashierBean cashierBean = new CashierBean(response.getRawResponse());
                smsValidateListener.onResponse2(cashierBean);
            }
        }
    };

    /**
     * 设置短信发送监听
     *
     * @param smsSendListener the smsSendListener to set
     */
    public void setSmsSendListener(NetDataListener<CashierBean> smsSendListener) {
        this.smsSendListener = smsSendListener;
    }

    /**
     * 设置短信验证监听
     *
     * @param smsValidateListener the smsValidateListener to set
     */
    public void setSmsValidateListener(NetDataListener<CashierBean> smsValidateListener) {
        this.smsValidateListener = smsValidateListener;
    }

    /**
     * The body is the JSON of an empty map, so the server receives only the encrypted envelope of
     * that empty object.
     */
    public void sendValidateSms() {
        String url = EnvironmentUrls.getInstance().serviceBaseUrl;

        Map<String, Object> reqInfo = new HashMap<String, Object>();
        String data = JSON.toJSONString(reqInfo);
        int encrytype = 0;
        Map<String, String> param = new HashMap<String, String>();
        // putSymmetryParams writes the encryptWithType result into param, which becomes the POST
        // form body.
        SymmetricCrypto.putSymmetryParams(param, SymmetricCrypto.encryptWithType(data, encrytype));

        CashierBeanRequest cashierBeanRequest = new CashierBeanRequest(Request.Method.POST,
                url + "sdkResetPwd/sendValidateSMS.do?",
                param, sendSmsResponseListener, this);
        VolleyRequestManager.getInstance().addRequest(cashierBeanRequest);
    }


    /**
     * Every argument goes into the JSON under its own name; merchantOrderIds, a String array, is
     * serialised by fastjson as a JSON array.
     */
    public void validateCertNoAndSms(String cardNo, String payOrderId, String certNo,
                                     String smsCode, String[] merchantOrderIds, String smsValidateType) {
        String url = EnvironmentUrls.getInstance().serviceBaseUrl;
        Map<String, Object> reqInfo = new HashMap<String, Object>();
        reqInfo.put("cardNo", cardNo);
        reqInfo.put("payOrderId", payOrderId);
        reqInfo.put("certNo", certNo);
        reqInfo.put("smsCode", smsCode);
        reqInfo.put("smsValidateType", smsValidateType);
        reqInfo.put("merchantOrderIds", merchantOrderIds);

        String data = JSON.toJSONString(reqInfo);

        int encrytype = 0;
        Map<String, String> param = new HashMap<String, String>();
        SymmetricCrypto.putSymmetryParams(param, SymmetricCrypto.encryptWithType(data, encrytype));

        // Uses validateSmsResponseListener, so the result reaches smsValidateListener and not the
        // send listener.
        CashierBeanRequest cashierBeanRequest1 = new CashierBeanRequest(Request.Method.POST,
                url + "sdkResetPwd/validateCertNoAndSMS.do?",
                param, validateSmsResponseListener, this);
        VolleyRequestManager.getInstance().addRequest(cashierBeanRequest1);
    }
}
