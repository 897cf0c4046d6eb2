package com.mivaro.mobile.epa.fingerprintsdk.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.epa.NetworkKits.net.NetworkBeanRequest;
import com.mivaro.mobile.epa.NetworkKits.net.VolleyErrorHelper;
import com.mivaro.mobile.epa.NetworkKits.net.VolleyRequestController;
import com.mivaro.mobile.epa.NetworkKits.net.basic.NetworkBean;
import com.mivaro.mobile.epa.fingerprintsdk.util.DeviceUtil;
import com.mivaro.mobile.epa.fingerprintsdk.util.FpProxyUtils;
import com.mivaro.mobile.epa.fingerprintsdk.view.LoadingDialogHelper;
import com.mivaro.mobile.epa.kits.common.Environment_Config;
import com.mivaro.mobile.epa.kits.utils.LogUtils;

import org.apache.http.client.CookieStore;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One request of the fingerprint flows to the server's fingerprint service, sent with the
 * caller's login cookies. The body is the form field "data" holding the JSON of the parameters;
 * "0000" is success. The loading dialog goes when the answer arrives.
 */
class FpAuthRequest {

    private static final String TAG = "FpAuthRequest";
    private static final String SUCCESS_CODE = "0000";

    interface Listener {
        void onSuccess(JSONObject result);

        void onServiceError(String errorCode, String errorMsg);

        void onNetworkError(String errorInfo);
    }

    static void send(final String action, Map<String, String> params, final Listener listener) {
        String url = Environment_Config.getInstance().getFTIS2Url(true, Environment_Config.FTIS2ServerName.basic)
                + "fingerprint/" + action;
        FpProxyUtils fpProxyUtils = FpProxyUtils.getInstance();
        params.put("sourceType", DeviceUtil.getSourceType());
        params.put("sdkVersion", fpProxyUtils.getSdkVersion());
        params.put("deviceInfo", fpProxyUtils.getDeviceInfo());
        String body;
        try {
            body = "data=" + URLEncoder.encode(new JSONObject(params).toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LoadingDialogHelper.getInstance().dismiss();
            listener.onNetworkError(e.getMessage());
            return;
        }
        CookieStore cookieStore = fpProxyUtils.getCookieStore();
        if (cookieStore != null) {
            VolleyRequestController.getInstance().setCookie(cookieStore);
        }
        LogUtils.i(TAG, action + " url:" + url);

        NetworkBeanRequest request = new NetworkBeanRequest(url, body, new Response.Listener<NetworkBean>() {
            @Override
            public void onResponse(NetworkBean response) {
                LoadingDialogHelper.getInstance().dismiss();
                if (response == null || response.getResult() == null) {
                    listener.onNetworkError("");
                } else if (SUCCESS_CODE.equals(response.getResponseCode())) {
                    listener.onSuccess(response.getResult());
                } else {
                    listener.onServiceError(response.getResponseCode(), response.getResponseMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LoadingDialogHelper.getInstance().dismiss();
                LogUtils.i(TAG, action + " error:" + VolleyErrorHelper.getMessage(error));
                listener.onNetworkError(VolleyErrorHelper.getMessage(error));
            }
        });
        VolleyRequestController.getInstance().addToRequestQueue(request, action, false);
    }
}
