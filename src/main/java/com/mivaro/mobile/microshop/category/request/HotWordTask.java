/*
 * Loads the hot search words from a fixed JSON page on the lib host, with no request parameters.
 * It picks out the tag list of the "search_hot" module and wraps it in a HotWordListBean.
 */
package com.mivaro.mobile.microshop.category.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.category.bean.HotWordListBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotWordTask extends SuningJsonTask {

	@Override
	public SuningNetResult onNetResponse(Object rep) {
		return parseResponse((JSONObject) rep);
	}

	/**
	 * The URL is the lib base plus a fixed path, so nothing in it changes from call to call.
	 */
	@Override
	public String getUrl() {
		StringBuffer sbURL = new StringBuffer();
		sbURL.append(UrlConfig.libUrl);
		sbURL.append("/scms/api/app/tuikehot.json");
		return sbURL.toString();
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		return null;
	}

	/**
	 * Fails when the reply or its data array is missing. Otherwise it scans the modules in order,
	 * builds the bean from the first one whose modelFullCode is "search_hot", and stops. If no
	 * module matches, the result is still a success but carries a null bean, so callers must
	 * null-check it.
	 */
	public SuningNetResult parseResponse(JSONObject jsonObject) {
		if (jsonObject == null) {
			return new BasicNetResult(false);
		} else {
			JSONArray data = jsonObject.optJSONArray("data");
			if (data == null) {
				return new BasicNetResult(false);
			}
			HotWordListBean hotWordBean = null;
			for (int i = 0; i < data.length(); i++) {
				String floorCode = data.optJSONObject(i).optString("modelFullCode");
				if (floorCode == null) {
					return new BasicNetResult(false);
				} else if (floorCode.equals("search_hot")) {
					JSONArray tagList = data.optJSONObject(i).optJSONArray("tag");
					hotWordBean = new HotWordListBean(tagList, true);
					break;
				}
			}

			return new BasicNetResult(true, hotWordBean);
		}

	}

	/**
	 * Errors give a failure with an empty message.
	 */
	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		return new BasicNetResult(false, "");
	}

	@Override
	public int getMethod() {
		return 0;
	}

}
