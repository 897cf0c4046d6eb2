/*
 * Sends a screenshot event, made up of source, title and url, to the event endpoint and reports
 * the result to an optional listener. uploadScreenShot URL-encodes title and url, puts the three
 * values into a JSON object, URL-encodes the whole JSON again as the form field data, and queues
 * the request without cache. The listener is called with success on response code "0000" and with
 * fail otherwise or on a Volley error.
 */
package com.mivaro.mobile.epa.riskinfomodule.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.epa.NetworkKits.net.VolleyErrorHelper;
import com.mivaro.mobile.epa.NetworkKits.net.VolleyRequestController;
import com.mivaro.mobile.epa.NetworkKits.net.basic.NetworkBean;
import com.mivaro.mobile.epa.kits.utils.LogUtils;
import com.mivaro.mobile.epa.kits.utils.StringUtil;
import com.mivaro.mobile.epa.riskinfomodule.RiskInfoProxy;
import com.mivaro.mobile.epa.riskinfomodule.request.RiskInfoRequest;
import com.mivaro.mobile.epa.riskinfomodule.util.PermissionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ScreenShotUploadPresenter {
    public void uploadScreenShot(final String source, final String title, final String url, final RiskInfoProxy.UploadInfoListener uploadListener) {
        String reqUrl = PermissionManager.getEventBaseUrl() + "safe/throwScreenShotEvent";
        // Title and url are encoded before they go into the JSON and encoded once more with the
        // body, so a space in a title becomes "+" and then "%2B"; source is not encoded before the
        // JSON.
        Map<String, String> reqMap = new HashMap<>(3);
        reqMap.put("source", source);
        reqMap.put("title", encodeParam(title));
        reqMap.put("url", encodeParam(url));
        String reqData = new JSONObject(reqMap).toString();
        LogUtils.i("RUSSPresenter", "  reqData:" + reqData);
        String data = "data=" + encodeParam(reqData);
        LogUtils.i("RUSSPresenter", "  body:" + data);
        RiskInfoRequest reportEventRequest = new RiskInfoRequest(reqUrl, data
                , new Response.Listener<NetworkBean>() {
            @Override
            public void onResponse(NetworkBean response) {
                // A null response returns without calling the listener, so the caller gets neither
                // success nor fail.
                if (response == null) {
                    return;
                }
                LogUtils.i("RUSSPresenter", "  result:" + response.getResult());
                if ("0000".equals(response.getResponseCode())) {
                    if(uploadListener != null)
                        uploadListener.success();
                } else {
                    if (uploadListener != null)
                        uploadListener.fail(response.getResponseCode(), response.getResponseMsg());
                }
            }
        }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are passed to fail with an empty error code and the message
                // VolleyErrorHelper derives.
                String errorMsg = VolleyErrorHelper.getMessage(error);
                LogUtils.i("", "error:" + errorMsg);
                if (uploadListener != null)
                    uploadListener.fail("", errorMsg);
            }
        });
        VolleyRequestController.getInstance().addToRequestQueueWithoutCache(reportEventRequest, "RUSSPresenter");
    }

    /**
     * Null or empty input gives "" rather than null. UTF-8 is a charset every Java platform must
     * support, so the fallback that returns the raw value is not expected to run.
     */
    private String encodeParam(String value) {
        if (StringUtil.isEmptyOrNull(value)) return "";
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            LogUtils.i("RUSSPresenter", unsupportedEncodingException.toString());
            return value;
        }
    }
}
