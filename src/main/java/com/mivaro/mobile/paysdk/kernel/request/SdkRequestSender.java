package com.mivaro.mobile.paysdk.kernel.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.mivaro.mobile.paysdk.kernel.config.SdkType;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.VolleyRequestManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联合登录请求：带上宿主的登录态访问支付域名的地址，报文原文交给监听；失败时交 null.
 */
public class SdkRequestSender {

    /**
     * GET 请求，业务SDK类型放在参数 sdkType 中.
     */
    public void sendRestrictedRequest(SdkType sdkType, String url, final NetDataListener<String> listener) {
        StringRequest request = new StringRequest(Request.Method.GET, appendSdkType(url, sdkType),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (listener != null) {
                            listener.onResponse2(response);
                        }
                    }
                }, errorListener(listener));
        VolleyRequestManager.getInstance().addRequest(request, this);
    }

    /**
     * POST JSON 请求，报文为 {"sdkType": ...}.
     */
    public void sendJsonRequest(SdkType sdkType, String url, final NetDataListener<String> listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("sdkType", sdkType == null ? "" : sdkType.name());
        } catch (JSONException e) {
            EpaLog.error(SdkRequestSender.class, e);
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (listener != null) {
                            listener.onResponse2(response == null ? null : response.toString());
                        }
                    }
                }, errorListener(listener));
        VolleyRequestManager.getInstance().addRequest(request, this);
    }

    private static String appendSdkType(String url, SdkType sdkType) {
        if (sdkType == null) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "sdkType=" + sdkType.name();
    }

    private static Response.ErrorListener errorListener(final NetDataListener<String> listener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EpaLog.error("SdkRequestSender", "" + error);
                if (listener != null) {
                    listener.onResponse2(null);
                }
            }
        };
    }
}
