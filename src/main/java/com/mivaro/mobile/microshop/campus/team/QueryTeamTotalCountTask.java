/*
 * Requests team member totals from the server, keyed by customer number, team id and activity id.
 * The three values are fixed at construction and posted as custNum, teamId and actId. A reply with
 * code "1" succeeds. Its data object, when present, is parsed into a TeamDetail payload; when it
 * is absent, the result is still true but with a null payload.
 */
package com.mivaro.mobile.microshop.campus.team;

import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.campus.model.TeamDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * ClassName     :  QueryTeamTotalCountTask
 * Description   :  查询战队、兵团、军团总人数
 *
 */
public class QueryTeamTotalCountTask extends SuningJsonTask {
    private String actId;
    private String custNum;
    private String teamId;

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    /**
     * The parameter order is custNum, teamId, actId, which differs from the field order; callers
     * pass them positionally in this order.
     */
    public QueryTeamTotalCountTask(String custNum, String teamId, String actId) {
        this.custNum = custNum;
        this.teamId = teamId;
        this.actId = actId;
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisHost + "/supis-web/military/private/queryTeamTotalCount.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("custNum", custNum));
        pairs.add(new BasicNameValuePair("teamId", teamId));
        pairs.add(new BasicNameValuePair("actId", actId));

        return pairs;
    }


    /**
     * A null body or any code but "1" gives false with no message, so the caller gets no server
     * text on failure.
     */
    public SuningNetResult parseResponse(JSONObject rootObj) {
        if (rootObj == null) {
            return new BasicNetResult(Boolean.FALSE);
        }
        String code = rootObj.optString("code");
        if (!"1".equals(code)) {
            return new BasicNetResult(Boolean.FALSE);
        }
        JSONObject dataObj = rootObj.optJSONObject("data");
        if (dataObj == null) {
            // The flag stays true, so a caller can tell a successful empty reply from a failed
            // request.
            return new BasicNetResult(Boolean.TRUE, null);
        }
        return new BasicNetResult(true, TeamDetail.fromJson(dataObj));
    }


    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A transport failure gives the same false, message-less result as a bad code.
        return new BasicNetResult(Boolean.FALSE);
    }

    @Override
    public int getMethod() {
        return 0;
    }

}
