/*
 * Requests the team visibility endpoint with no parameters and turns every JSON reply into a
 * successful result holding a TeamVisibility built from the whole reply. The framework calls
 * onNetResponse, which casts the reply and hands it to parseResult. Transport errors instead give
 * a failed result with an empty message.
 */
package com.mivaro.mobile.microshop.team.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.team.bean.TeamVisibility;

import java.util.List;

import org.json.JSONObject;

public class IsShowTask extends SuningJsonTask {
    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "team/isShow.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    /**
     * No head or success-flag check is made, so the result is marked successful whatever the reply
     * contains.
     */
    public SuningNetResult parseResult(JSONObject jsonObject) {
        TeamVisibility teamVisibility = new TeamVisibility(jsonObject);
        return new BasicNetResult(true, teamVisibility);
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
