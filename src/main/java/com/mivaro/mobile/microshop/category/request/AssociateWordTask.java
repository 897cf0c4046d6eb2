/*
 * Fetches keyword suggestions for a typed search word and wraps the JSON reply in a ReactModel.
 * The caller sets the keyword before the request runs, because getUrl reads it when it builds the
 * path. The base task then hands the reply to onNetResponse, or a failure to onNetErrorResponse.
 */
package com.mivaro.mobile.microshop.category.request;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.category.bean.ReactModel;
import com.mivaro.service.ebuy.service.network.Http2Internal;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

public class AssociateWordTask extends SuningJsonTask {
	/**
	 * Starts empty, so getUrl leaves out the keyword segment when no keyword was set.
	 */
	private String keyword = "";

	@Override
	public SuningNetResult onNetResponse(Object rep) {
		return parseResponse((JSONObject) rep);
	}

	/**
	 * Null or empty input is ignored, so any earlier keyword stays in place.
	 */
	public void setKeyword(String keyword) {
		if (!TextUtils.isEmpty(keyword)) {
			this.keyword = keyword;
		}
	}

	@Override
	public String getUrl() {
		// The path is the modified ds base, then "ds/mobileAssociate/", then the UTF-8 URL-encoded
		// keyword, then "-electric.json". For example, keyword "tv" gives
		// ".../ds/mobileAssociate/tv-electric.json", and "a b" is encoded as "a+b".
		StringBuffer bufferURL = new StringBuffer();
		bufferURL.append(Http2Internal.getInstance().performModify(UrlConfig.dsUrl));
		bufferURL.append("ds/mobileAssociate/");
		if (!TextUtils.isEmpty(keyword)) {
			try {
				bufferURL.append(URLEncoder.encode(keyword, "utf-8"));
			} catch (UnsupportedEncodingException e) {
			}
		}
		bufferURL.append("-electric.json");
		return bufferURL.toString();
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		return null;
	}

	/**
	 * Every reply that gets here is reported as a success, after the raw JSON is logged.
	 */
	public SuningNetResult parseResponse(JSONObject jsonObject) {
		SuningLog.i(AssociateWordTask.class.getSimpleName(), "--- onNetResponse : " + jsonObject.toString());
		ReactModel reactModel = new ReactModel(jsonObject);
		return new BasicNetResult(true, reactModel);
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		return new BasicNetResult(-1, "");
	}

	@Override
	public int getMethod() {
		return 0;
	}

}
