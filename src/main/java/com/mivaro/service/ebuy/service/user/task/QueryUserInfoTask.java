/*
 * Fetches the member's base info with queryEppActiveStat=1 in the URL, choosing the msi-web
 * prefixed path in the sit environment, and sends no body parameters. A reply whose status is
 * "success" and that has a result object becomes a successful result holding a UserInfo built from
 * that object and the constructor's logonId. Anything else becomes a failure with no payload.
 */
package com.mivaro.service.ebuy.service.user.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.user.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 查询用户信息任务.<br>
 * 
 */

public class QueryUserInfoTask extends SuningJsonTask {

	/**
	 * Not sent with the request. It is only handed to UserInfo when parsing the reply.
	 */
	private String logonId;

	
	public QueryUserInfoTask(String logonId) {
		this.logonId = logonId;
	}
	
	@Override
	public String getUrl() {
		if ("sit".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
			return SuningUrl.MY_API_SUNING_COM + "msi-web/api/member/queryMemberBaseInfo.do?queryEppActiveStat=1";
		} else {
			return SuningUrl.MY_API_SUNING_COM + "api/member/queryMemberBaseInfo.do?queryEppActiveStat=1";
		}

	}

	@Override
	public int getMethod() {
		return 0;
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		// Returns an empty list, not null as QueryReceiverList2Task does.
		return parameters;
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject response) {
		SuningLog.i("QueryUserInfoTask response " + response);
		String status = response.optString("status");
		if ("success".equals(status)) {
			JSONObject result = response.optJSONObject("result");
			if (null != result) {
				return new BasicNetResult(true, new UserInfo(result, logonId));
			}
		}
		// Reached when status is not "success", or when result is missing or is not an object.
		return new BasicNetResult(false);
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) { return new BasicNetResult(error.getMessage()); }
}
