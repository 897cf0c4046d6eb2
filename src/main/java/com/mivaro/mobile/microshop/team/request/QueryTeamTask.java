/*
 * Queries the team overview from a different base address than the sumisUrl team tasks and wraps
 * the entire reply in a TeamOverview. onNetResponse casts the raw reply to JSONObject, so a reply
 * of any other type throws ClassCastException.
 */
package com.mivaro.mobile.microshop.team.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.team.bean.TeamOverview;

import java.util.List;

import org.json.JSONObject;

public class QueryTeamTask extends SuningJsonTask {

    @Override
    public String getUrl() {
        return UrlConfig.sucsUrl + "/api/tuike/team/queryTeam.json";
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
     * No head check or null check is made: every parsed reply counts as success, and a null reply
     * reaches TeamOverview as null.
     */
    public SuningNetResult parseResult(JSONObject jsonObject) {
        TeamOverview teamOverview = new TeamOverview(jsonObject);
        return new BasicNetResult(true, teamOverview);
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
