/*
 * Uploads a uaidToken, taken from a Bundle, to a path under PermissionManager's base URL and
 * reports the outcome through UpdateCallback. The request body is JSON encrypted with a new
 * symmetric key for each call. That key and the encrypt type stay captured in the response
 * listener, so SingleDecryptNetworkBean can decrypt the reply. A response code of exactly "0000"
 * calls success, which carries no data. Server codes that differ go to fail with the server's code
 * and message, and transport errors go to fail with an empty code.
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
import com.mivaro.mobile.epa.NetworkKits.net.basic.SingleDecryptNetworkBean;
import com.mivaro.mobile.epa.kits.utils.LogUtils;
import com.mivaro.mobile.epa.riskinfomodule.request.RiskInfoRequest;
import com.mivaro.mobile.epa.riskinfomodule.util.PermissionManager;
import com.mivaro.mobile.epa.riskinfomodule.util.RiskRequestUtil2;
import com.mivaro.mobile.epa.symencrypt.SymEncrypt;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateRiskTPresenter {

    public interface UpdateCallback {
        void fail(String code, String error);
        void success();
    }

    /**
     * The context argument is not read. A null callback is allowed, and in that case the outcome
     * is only logged.
     */
    public void requestUpdateRiskToken(Context context, Bundle params, final UpdateCallback callback) {

        // A null Bundle fails at once with an empty code and sends no request.
        if (params == null) {
            if (callback != null) callback.fail("", "prarms is null");
            LogUtils.i("UpdateRiskTPresenter", "prarms is null");
            return;
        }

        final String key = SymEncrypt.generateKey();
        String reqUrl = PermissionManager.getBaseUrl() + "deviceSafetyCheck/devInfoUploadWithToken";
        Map<String, String> reqDatas = new HashMap<>(1);
        // A missing token is not rejected. The request still goes out, with {"uaidToken":""}.
        reqDatas.put("uaidToken", params.getString("uaidToken", ""));
        JSONObject jsonObject = new JSONObject(reqDatas);
        final String requestData =  jsonObject.toString();
        LogUtils.i("UpdateRiskTPresenter", "sendUpdateRiskTokenReq url:" + reqUrl + " reqData:" + requestData);
        // The same encrypt type is used to pack the body and to decrypt the reply.
        final String encryptType = RiskRequestUtil2.getEncryptType();
        String body = RiskRequestUtil2.packageEncryptDataWithKey(key, requestData, encryptType);
        LogUtils.i("UpdateRiskTPresenter", "sendUpdateRiskTokenReq  body:" + body);

        NetworkBeanRequest request = new RiskInfoRequest(reqUrl, body, new Response.Listener<NetworkBean>() {

            @Override
            public void onResponse(NetworkBean networkBean) {
                // A null bean returns without notifying the caller.
                if (networkBean == null) return;
                SingleDecryptNetworkBean bean = new SingleDecryptNetworkBean(networkBean.getResult(), key, encryptType);
                LogUtils.i("UpdateRiskTPresenter", "sendUpdateRiskTokenReq  result:" + bean.getResult());
                // A null or different code is treated as failure.
                if ("0000".equals(bean.getResponseCode())) {
                    if (callback != null) callback.success();
                } else {
                    if (callback != null) callback.fail(bean.getResponseCode(), bean.getResponseMsg());
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String err = VolleyErrorHelper.getMessage(error);
                LogUtils.i("UpdateRiskTPresenter", "sendUpdateRiskTokenReq error:" + err);
                if (callback != null) callback.fail("", err);
            }
        });

        // The headers are set before queuing, because the controller sends the request once it has
        // been added.
        request.setHeaders(RiskRequestUtil2.getEncryptTypeMap());
        VolleyRequestController.getInstance().addToRequestQueue(request, "sendUpdateRiskTokenReq", false);
    }

}
