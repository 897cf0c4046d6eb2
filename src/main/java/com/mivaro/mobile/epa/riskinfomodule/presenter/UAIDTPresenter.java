/*
 * Sends two asynchronous requests through the shared Volley request controller, and each reports
 * back once through a callback's onSuccess or fail. requestPreCmccUaidParam wraps an appId in JSON
 * and encrypts it with a new symmetric key for each call. It posts the result to a path under
 * PermissionManager's base URL, and TraceKeyBean decrypts the reply with that same key and encrypt
 * type. requestCmccUaidToken checks a Bundle for seven required fields and sends them, plus an
 * optional expandParams, as plain JSON to a fixed absolute URL. The reply is read into a
 * HeaderBodyBean. No state is kept between calls, and any callback may be null.
 */
package com.mivaro.mobile.epa.riskinfomodule.presenter;

import android.content.Context;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.epa.NetworkKits.net.NetworkBeanRequest;
import com.mivaro.mobile.epa.NetworkKits.net.VolleyErrorHelper;
import com.mivaro.mobile.epa.NetworkKits.net.VolleyRequestController;
import com.mivaro.mobile.epa.NetworkKits.net.basic.NetworkBean;
import com.mivaro.mobile.epa.kits.utils.LogUtils;
import com.mivaro.mobile.epa.kits.utils.StringUtil;
import com.mivaro.mobile.epa.riskinfomodule.bean.HeaderBodyBean;
import com.mivaro.mobile.epa.riskinfomodule.bean.TraceKeyBean;
import com.mivaro.mobile.epa.riskinfomodule.request.RiskInfoRequest;
import com.mivaro.mobile.epa.riskinfomodule.request.RiskRequest;
import com.mivaro.mobile.epa.riskinfomodule.util.PermissionManager;
import com.mivaro.mobile.epa.riskinfomodule.util.RiskRequestUtil2;
import com.mivaro.mobile.epa.symencrypt.SymEncrypt;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UAIDTPresenter {

    /**
     * On transport errors, fail is given an empty code and Volley's message. Otherwise it gets the
     * server's response code and message.
     */
    public interface ParamCallback {
        void onSuccess(TraceKeyBean bean);
        void fail(String code, String error);
    }

    public interface TokenCallback {
        void onSuccess(HeaderBodyBean bean);
        void fail(String code, String error);
    }

    /**
     * Each call makes its own key, so several calls can run at once without sharing any state. The
     * context argument is not read.
     */
    public void requestPreCmccUaidParam(Context context, String params, final ParamCallback callback) {
        // The key is final and captured by the listener, because the reply must be decrypted with
        // the same key that packed the request.
        final String key = SymEncrypt.generateKey();
        String reqUrl = PermissionManager.getBaseUrl() + "deviceSafetyCheck/getMobileParam";

        Map<String, String> reqDatas = new HashMap<>(1);
        reqDatas.put("appId", params);
        // For params "abc", requestData becomes {"appId":"abc"}.
        JSONObject jsonObject = new JSONObject(reqDatas);
        final String requestData =  jsonObject.toString();
        LogUtils.i("UAIDTPresenter", "sendPreCMCCUaidParamReq url:" + reqUrl + " reqData:" + requestData);
        // The encrypt type is read once and used both to pack the body and to build TraceKeyBean,
        // so encryption and decryption use the same type.
        final String encryptType = RiskRequestUtil2.getEncryptType();
        String body = RiskRequestUtil2.packageEncryptDataWithKey(key, requestData, encryptType);
        LogUtils.i("UAIDTPresenter", "sendPreCMCCUaidParamReq  body:" + body);

        NetworkBeanRequest request = new RiskInfoRequest(reqUrl, body, new Response.Listener<NetworkBean>() {
            @Override
            public void onResponse(NetworkBean networkBean) {
                // A null bean returns without calling the callback, so the caller is never
                // notified in that case.
                if (networkBean == null) return;
                TraceKeyBean traceKeyBean = new TraceKeyBean(networkBean.getResult(), key, encryptType);
                LogUtils.i("UAIDTPresenter", "sendPreCMCCUaidParamReq  result:" + traceKeyBean.getResult());
                // Only an exact "0000" counts as success. Any other code, including null, goes to
                // fail together with the decrypted message.
                if ("0000".equals(traceKeyBean.getResponseCode())) {
                    if (callback != null) callback.onSuccess(traceKeyBean);
                } else {
                    if (callback != null) callback.fail(traceKeyBean.getResponseCode(), traceKeyBean.getResponseMsg());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String err = VolleyErrorHelper.getMessage(error);
                LogUtils.i("UAIDTPresenter", "sendPreCMCCUaidParamReq error:" + err);
                // The empty code separates transport failures from codes that come from the
                // server.
                if (callback != null) callback.fail("", err);
            }
        });

        // The headers must be set before the request is queued, because queuing sends it.
        request.setHeaders(RiskRequestUtil2.getEncryptTypeMap());
        VolleyRequestController.getInstance().addToRequestQueue(request, "sendPreCMCCUaidParamReq", false);

    }

    public void requestCmccUaidToken(Context context, Bundle params, final TokenCallback callback) {

        // A missing Bundle fails at once with an empty code and sends no request.
        if (params == null) {
            if (callback != null) callback.fail("", "prarms is null");
            LogUtils.i("UAIDTPresenter", "prarms is null");
            return;
        }

        String appId = params.getString("appId");
        String traceId = params.getString("traceId");
        String sign = params.getString("sign");
        String msgId = params.getString("msgId");
        String businessType = params.getString("businessType");
        String version = params.getString("version");
        String timestamp = params.getString("timestamp");
        // Only expandParams has a default, so it is always present in the body as at least "". The
        // other seven are null when absent.
        String expandParams = params.getString("expandParams", "");

        // If any required field is null or empty, the call fails before any request is built.
        if (StringUtil.isEmptyOrNull(appId) || StringUtil.isEmptyOrNull(traceId) || StringUtil.isEmptyOrNull(sign)
                || StringUtil.isEmptyOrNull(msgId) || StringUtil.isEmptyOrNull(businessType) || StringUtil.isEmptyOrNull(version)
                || StringUtil.isEmptyOrNull(timestamp)) {
            if (callback != null) callback.fail("", "noEmptyPrarm is null");
            LogUtils.i("UAIDTPresenter", "noEmptyPrarm is null");
            return;
        }

        // This URL is fixed and does not use PermissionManager's base URL. This body is not
        // encrypted, and no headers are set on it.
        String cmcc_reqUrl = "https://verify.cmpassport.com/h5/getMobile";

        Map<String, String> reqDatas = new HashMap<>(8);
        reqDatas.put("appId", appId);
        reqDatas.put("traceId", traceId);
        reqDatas.put("sign", sign);
        reqDatas.put("msgId", msgId);
        reqDatas.put("businessType", businessType);
        reqDatas.put("version", version);
        reqDatas.put("timestamp", timestamp);
        reqDatas.put("expandParams", expandParams);

        JSONObject jsonObject = new JSONObject(reqDatas);
        final String cmcc_body =  jsonObject.toString();
        LogUtils.i("UAIDTPresenter", "sendCMCCUaidTokenReq body:" + cmcc_body);

        // The reply is not decrypted. The raw result goes straight into HeaderBodyBean.
        RiskRequest riskRequest = new RiskRequest(cmcc_reqUrl, cmcc_body, new Response.Listener<NetworkBean>() {
            @Override
            public void onResponse(NetworkBean response) {
                if (response == null) return;
                HeaderBodyBean bean = new HeaderBodyBean(response.getResult());
                LogUtils.i("UAIDTPresenter", "sendCMCCUaidTokenReq response:" + bean.getBody());
                // Only "103000" counts as success. Any other result code is passed to fail along
                // with the bean's result description.
                if ("103000".equals(bean.getResultCode())) {
                    if (callback != null) callback.onSuccess(bean);
                } else {
                    if (callback != null) callback.fail(bean.getResultCode(), bean.getResultDesc());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String err = VolleyErrorHelper.getMessage(error);
                LogUtils.i("UAIDTPresenter", "sendCMCCUaidTokenReq error:" + err);
                if (callback != null) callback.fail("", err);
            }
        });

        VolleyRequestController.getInstance().addToRequestQueue(riskRequest, "sendCMCCUaidTokenReq", false);
    }
}
