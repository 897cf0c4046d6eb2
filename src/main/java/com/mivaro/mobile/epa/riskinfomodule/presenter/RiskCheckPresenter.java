package com.mivaro.mobile.epa.riskinfomodule.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.epa.NetworkKits.net.VolleyErrorHelper;
import com.mivaro.mobile.epa.NetworkKits.net.VolleyRequestController;
import com.mivaro.mobile.epa.NetworkKits.net.basic.NetworkBean;
import com.mivaro.mobile.epa.kits.utils.LogUtils;
import com.mivaro.mobile.epa.kits.utils.StringUtil;
import com.mivaro.mobile.epa.riskinfomodule.bean.PreCheckBean;
import com.mivaro.mobile.epa.riskinfomodule.bean.SafeCheckBean;
import com.mivaro.mobile.epa.riskinfomodule.request.RiskInfoRequest;
import com.mivaro.mobile.epa.riskinfomodule.util.PermissionManager;
import com.mivaro.mobile.epa.riskinfomodule.util.RiskRequestUtil2;
import com.mivaro.mobile.epa.symencrypt.SymEncrypt;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 请求风控数据
 */
public class RiskCheckPresenter {

    /**
     * Posts eventCode to queryDeviceEventCheckParam. A null or empty eventCode returns before any
     * request is made, and no callback fires.
     */
    public void sendPreCheck(final Context context, final String eventCode, final PreCheckCallback callback){
        if (StringUtil.isEmptyOrNull(eventCode)) {
            LogUtils.i("RCPresenter", "sendPreCheckReq eventCode is null");
            return;
        }
        // The same key encrypts the request body and is handed to PreCheckBean together with the
        // response. It is final so the listener can capture it.
        final String key = SymEncrypt.generateKey();
        String url = PermissionManager.getRiskCheckBaseUrl() + "deviceSafetyCheck/queryDeviceEventCheckParam";

        //获取post请求体
        Map<String, String> map = new HashMap<>(1);
        map.put("eventCode", eventCode);
        JSONObject j = new JSONObject(map);
        String reqData = j.toString();
        LogUtils.i("RCPresenter", "sendPreCheckReq  reqData:" + reqData);
        String body = RiskRequestUtil2.packageEncryptData(key, reqData);
        LogUtils.i("RCPresenter", "sendPreCheckReq  body:" + body);

        RiskInfoRequest request = new RiskInfoRequest(url, body, new Response.Listener<NetworkBean>() {
            @Override
            public void onResponse(NetworkBean response) {
                // A null response returns without any callback, so the caller hears neither
                // success nor failure.
                if (response == null) {
                    return;
                }
                PreCheckBean preCheckBean = new PreCheckBean(response.getResult(),key);
                LogUtils.i("RCPresenter", "sendPreCheckReq  result:" + preCheckBean.getResult());

                // "0000" goes to onSuccess and "5015" to onBlocked. Any other code, including
                // null, goes to fail with the server message.
                String code = preCheckBean.getResponseCode();
                if("0000".equals(code)){
                    if(callback!=null){
                        callback.onSuccess(preCheckBean);
                    }
                }else if("5015".equals(code)){
                    if(callback!=null){
                        callback.onBlocked();
                    }
                }else {
                    if(callback!=null){
                        callback.fail(code,preCheckBean.getResponseMsg());
                    }
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors reach fail with an empty code, which sets them apart from codes
                // sent by the server.
                String message = VolleyErrorHelper.getMessage(error);
                LogUtils.i("sendPreCheckReq","error:" + message);
                if(callback!=null){
                    callback.fail("",message);
                }
            }
        });
        VolleyRequestController.getInstance().addToRequestQueue(request);
    }

    /**
     * 主动查询设备安全
     */
    public void sendSafeCheck(final String eventCode, final JSONObject content, final SafeCheckCallback callback){
        // Same flow as sendPreCheck, except the body also carries type "1" and the content object,
        // and success yields a SafeCheckBean.
        if (StringUtil.isEmptyOrNull(eventCode)) {
            LogUtils.i("RCPresenter", "sendSafeCheckReq eventCode is null");
            return;
        }
        final String key = SymEncrypt.generateKey();
        String url = PermissionManager.getRiskCheckBaseUrl() + "deviceSafetyCheck/checkDeviceInfoSafety";

        //获取post请求体
        Map<String, Object> map = new HashMap<>(3);
        map.put("eventCode", eventCode);
        map.put("type","1");
        // content is put as a JSONObject, so it nests as an object inside reqData rather than as a
        // quoted string.
        map.put("content",content);

        JSONObject j = new JSONObject(map);
        String reqData = j.toString();
        LogUtils.i("RCPresenter", "sendSafeCheckReq  reqData:" + reqData);
        String body = RiskRequestUtil2.packageEncryptData(key, reqData);
        LogUtils.i("RCPresenter", "sendSafeCheckReq  body:" + body);

        RiskInfoRequest request = new RiskInfoRequest(url, body, new Response.Listener<NetworkBean>() {
            @Override
            public void onResponse(NetworkBean response) {
                if (response == null) {
                    return;
                }
                SafeCheckBean safeCheckBean = new SafeCheckBean(response.getResult(),key);
                LogUtils.i("RCPresenter", "sendSafeCheckReq  result:" + safeCheckBean.getResult());

                String code = safeCheckBean.getResponseCode();
                if("0000".equals(code)){
                    if(callback!=null){
                        callback.onSuccess(safeCheckBean);
                    }
                }else if("5015".equals(code)){
                    if(callback!=null){
                        callback.onBlocked();
                    }
                }else {
                    if(callback!=null){
                        callback.fail(code,safeCheckBean.getResponseMsg());
                    }
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                String message = VolleyErrorHelper.getMessage(error);
                LogUtils.i("sendSafeCheckReq","error:" + message);
                if(callback!=null){
                    callback.fail("",message);
                }
            }
        });
        VolleyRequestController.getInstance().addToRequestQueue(request);
    }

    /**
     * For each request, at most one of these methods is called.
     */
    public interface PreCheckCallback{
        void onSuccess(PreCheckBean resultBean);
        void onBlocked();
        void fail(String code,String msg);
    }
    public interface SafeCheckCallback{
        void onSuccess(SafeCheckBean resultBean);
        void onBlocked();
        void fail(String code,String msg);
    }
}
