/*
 * Sends the parameterless queryTeamLeaderInfo request and builds a TeamMembership from the data
 * object of the reply when the head reports success. parseResult always returns a BasicNetResult,
 * whether failed or successful.
 */
package com.mivaro.mobile.microshop.team.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.team.bean.TeamMembership;

import java.util.List;

import org.json.JSONObject;

public class QueryTeamLeaderInfoTask extends SuningJsonTask {
    @Override
    public SuningNetResult onNetResponse(Object result) {
        return parseResult((JSONObject) result);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "team/queryTeamLeaderInfo.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    /**
     * No parameters are added to the request.
     */
    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    //返回结果的解析可自行处理
    public SuningNetResult parseResult(JSONObject result) {
        // Three gates come before parsing: the reply must be non-null, it must carry a head, and
        // successFlg must be exactly "1". A numeric 1 also passes, because optString renders it as
        // "1".
        SuningNetResult netResult;
        if(result == null){
            netResult = new BasicNetResult(false);
        }else{
            JSONObject head = result.optJSONObject("head");
            if(head == null){
                netResult = new BasicNetResult(false);
            }else{
                String successFlg = head.optString("successFlg");
                if (!"1".equals(successFlg)) {
                    netResult = new BasicNetResult(false, head.optString("errorMsg"));
                }else{
                    // data may be null here, and TeamMembership gets it unchanged.
                    JSONObject dataJson = result.optJSONObject("data");
                    TeamMembership entity = new TeamMembership(dataJson);
                    netResult = new BasicNetResult(true, entity);
                }
            }
        }
        return netResult;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return null;
    }
}
