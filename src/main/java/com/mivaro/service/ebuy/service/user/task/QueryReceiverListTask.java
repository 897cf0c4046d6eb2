/*
 * Requests the receiver list with storeId and an optional supportZT, then maps the reply's address
 * array into SNReceiver objects through the SNReceiver(JSONObject) constructor. A reply succeeds
 * only when errorCode is empty and address is an array. errorCode 5015 is passed through as the
 * result code, and every other failure uses -1.
 */
package com.mivaro.service.ebuy.service.user.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.service.user.model.SNReceiver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询收货人任务
 */
@Deprecated
public class QueryReceiverListTask extends SuningJsonTask {
	private String supportZT;

	/**
	 * QueryReceiverListTask.<br>
	 * 
	 * @param supportZT
	 *            supportZT 请求参数，为空时不提交
	 */
	public QueryReceiverListTask(String supportZT) {
		this.supportZT = supportZT;
	}

	@Override
	public String getUrl() {
		return "";
	}

	@Override
	public int getMethod() {
		return 0;
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		List<NameValuePair> parameters = new ArrayList<>();
		parameters.add(new BasicNameValuePair("storeId", "10052"));

		if (!TextUtils.isEmpty(this.supportZT)) {
			parameters.add(new BasicNameValuePair("supportZT", this.supportZT));
		}
		return parameters;
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject response) {
		SuningLog.i("QueryReceiverListTask response " + response);
		// Stays -1 when errorCode is any value other than 5015, when address is missing, and when
		// parsing throws.
		int code = -1;
		// optString returns "" for a missing errorCode, so an absent field and an empty one both
		// take the parsing path.
		if ("".equals(response.optString("errorCode"))) {
			try {
				JSONArray array = response.optJSONArray("address");
				if (null != array) {
					List<SNReceiver> receiverList = new ArrayList<SNReceiver>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.optJSONObject(i);
						receiverList.add(new SNReceiver(json));
					}
					return new BasicNetResult(true, receiverList);
				}
			} catch (Exception e) {
				SuningLog.e(this, e);
			}
		} else if ("5015".equals(response.optString("errorCode"))) {
			code = 5015;
		}
		// The message is always empty. For example, {"errorCode":"5015"} gives (5015, "").
		return new BasicNetResult(code, "");
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		return new BasicNetResult("");
	}
}
