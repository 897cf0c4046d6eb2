/*
 * Sends a bodiless GET to the passport host's alipayAuth path. The JSON reply counts as success
 * only when its status is "SUCCESS", and then the reply's data object is attached.
 */
package com.mivaro.mobile.login.common.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.List;

import org.json.JSONObject;

public class AlipayAuthTask extends SuningJsonTask {
	@Override
	public SuningNetResult onNetResponse(Object result) {
		return parseResponse((JSONObject) result);
	}

	public AlipayAuthTask() {
	}

	@Override
	public String getUrl() {
		return SuningUrl.PASSPORT_SUNING_COM + "ids/alipayAuth";
	}

	@Override
	public int getMethod() {
		// GET
		return 0;
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		return null;
	}

	public SuningNetResult parseResponse(JSONObject result) {

		String code = result.optString("status");

		// Any other status, including a missing one, is a failure with no payload.
		if (("SUCCESS").equals(code)) {
			// optJSONObject yields null when data is absent, so a success can carry a null
			// payload.
			JSONObject data = result.optJSONObject("data");
			return new BasicNetResult(true, data);
		} else {
			return new BasicNetResult(false);
		}
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		// Transport errors give a bare failure, the same as a non-success status.
		return new BasicNetResult(false);
	}

}
