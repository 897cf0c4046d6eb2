/*
 * GET request that sends a device id and a wap id to a coupon trace-compare endpoint. It reports
 * success only when the reply has code "1" and a non-empty data string. The host is chosen from
 * the configured environment name, and the parsed result reaches the caller through onNetResponse.
 */
package com.mivaro.mobile.microshop.webview.utils;

import android.text.TextUtils;

import com.android.volley.Request;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TraceCompareTask extends SuningJsonTask {
	private String deviceId;
	private String wapId;

	public TraceCompareTask(String deviceId, String wapId) {
		this.deviceId = deviceId;
		this.wapId = wapId;
	}

	@Override
	public int getMethod() {
		return Request.Method.GET;
	}

	@Override
	public String getUrl() {
		String url;
        String prefix = "";
        // An unknown environment leaves the prefix empty, so the URL is just the relative path
        // higou/commonCoupons/traceCompare.do.
        if (SuningUrl.ENVIRONMENT.equals("sit")) {
        	prefix = "http://sit.shop.example/";
        } else if (SuningUrl.ENVIRONMENT.equals("pre")) {
        	prefix = "http://pre.shop.example/";
        } else if (SuningUrl.ENVIRONMENT.equals("prexg")) {
        	prefix = "http://prexg.shop.example/";
        } else if (SuningUrl.ENVIRONMENT.equals("prd")) {
        	prefix = "http://www.shop.example/";
        }
        url = prefix + "higou/commonCoupons/traceCompare.do";
		return url;
	}

	@Override
	public List<NameValuePair> getRequestBody() {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("deviceId", deviceId));
		params.add(new BasicNameValuePair("wapId", wapId));
		return params;
	}

	public SuningNetResult parseResult(JSONObject json) {
		BasicNetResult result = new BasicNetResult(false);
		// {"code":"1","data":"x"} gives success with data x. Code "1" with missing or empty data,
		// any other code, or null JSON each give the failed result.
		if (json != null && "1".equals(json.optString("code"))) {
			String data = "";
			if (json.has("data")) {
				data = json.optString("data");
			}
			if (!TextUtils.isEmpty(data)) {
				result = new BasicNetResult(true, data);
			}
		}

		return result;
	}

	@Override
	public SuningNetResult onNetResponse(Object object) {
		return parseResult((JSONObject) object);
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		// Returns null on a network error instead of a failed result, so the caller has to handle
		// null.
		return null;
	}
}
