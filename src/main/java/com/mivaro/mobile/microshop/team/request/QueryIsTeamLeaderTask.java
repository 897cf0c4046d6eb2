/*
 * Sends the parameterless queryIsTeamLeader request and builds a TeamRole from the data object of
 * the reply once the head reports success. Both a parsed reply and a network error end in a
 * BasicNetResult, so callers check a single result type.
 */
package com.mivaro.mobile.microshop.team.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.team.bean.TeamRole;

import java.util.List;

import org.json.JSONObject;

public class QueryIsTeamLeaderTask extends SuningJsonTask {
    @Override
    public SuningNetResult onNetResponse(Object result) {
        return parseResult((JSONObject) result);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "team/queryIsTeamLeader.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // No request parameters are supplied.
        return null;
    }

    //返回结果的解析可自行处理
    public SuningNetResult parseResult(JSONObject result) {
        // For example, {"head":{"successFlg":"1"},"data":{...}} passes every check and yields a
        // success holding a TeamRole. A reply with no head at all fails with no message.
        SuningNetResult netResult;
        if (result == null) {
            netResult = new BasicNetResult(false);
        }else {
            JSONObject head = result.optJSONObject("head");
            if (head == null) {
                netResult = new BasicNetResult(false);
            } else {
                String successFlg = head.optString("successFlg");
                if (!"1".equals(successFlg)) {
                    netResult = new BasicNetResult(false, head.optString("errorMsg"));
                }else {
                    // data may be null here when it is absent, and TeamRole receives it as is.
                    JSONObject dataJson = result.optJSONObject("data");
                    TeamRole leaderInfo = new TeamRole(dataJson);
                    netResult = new BasicNetResult(true, leaderInfo);
                }
            }
        }
        return netResult;
    }

    /**
     * A network error is turned into a failed result with an empty message.
     */
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false,"");
    }
}
