/*
 * Requests team member grade statistics without parameters and, once the reply head reports
 * success, builds a TeamStats from its data object. onNetResponse casts the raw reply and
 * delegates to parseResult. Network errors become a failed result with an empty message.
 */
package com.mivaro.mobile.microshop.team.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.team.bean.TeamStats;

import java.util.List;

import org.json.JSONObject;

public class QueryTeamMembersGradeDetailTask extends SuningJsonTask {

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "team/queryTeamMembersGradeDetail.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public SuningNetResult parseResult(JSONObject jsonObject) {
        if (null == jsonObject) {
            return new BasicNetResult(false);
        }
        JSONObject headObject = jsonObject.optJSONObject("head");
        if (null == headObject) {
            return new BasicNetResult(false);
        }
        // A missing flag reads as an empty string, so anything other than "1" fails and carries
        // the head's errorMsg, which is itself empty when absent.
        String successFlag = headObject.optString("successFlg");
        if (!"1".equals(successFlag)) {
            String errorMsg = headObject.optString("errorMsg");
            return new BasicNetResult(false, errorMsg);
        }
        // optJSONObject returns null for a missing or non-object data field, and that null goes
        // straight to the TeamStats constructor.
        JSONObject dataObject = jsonObject.optJSONObject("data");
        TeamStats teamStats = new TeamStats(dataObject);
        return new BasicNetResult(true, teamStats);
    }

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResult((JSONObject) o);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
