/*
 * Posts an event id, a team id and a customer number to the remove-member endpoint and reports the
 * outcome as a BasicNetResult. The reply succeeds only when the top-level code is "1". The
 * data.msg text rides along in both outcomes, so a caller can show the server's reason for a
 * refusal.
 */
package com.mivaro.mobile.microshop.campus.team;

import android.util.Log;

import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * ClassName     :  RemoveMemberTask
 * Description   :  移除成员
 *
 */
public class RemoveMemberTask extends SuningJsonTask {
    private String eventId;
    private String teamId;
    /**
     * Filled from the constructor's customerNumber parameter and sent under the lowercase key
     * "custnum". That differs from the "custNum" key used by QueryTeamTotalCountTask.
     */
    private String custnum;

    @Override
    public SuningNetResult onNetResponse(Object response) {
        // The cast assumes a JSONObject from the base task; another type throws
        // ClassCastException.
        return parseResponse((JSONObject) response);
    }

    public RemoveMemberTask(String eventId, String teamId, String customerNumber) {
        this.eventId = eventId;
        this.teamId = teamId;
        this.custnum = customerNumber;
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisHost + "/supis-web/teamMaintenance/private/removeMemberFromTeam.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("eventId", eventId));
        pairs.add(new BasicNameValuePair("teamId", teamId));
        pairs.add(new BasicNameValuePair("custnum", custnum));

        return pairs;
    }

    /**
     * msg stays null without a data object and becomes "" when data lacks msg. For example,
     * {"code":"0","data":{"msg":"not captain"}} gives FALSE carrying "not captain".
     */
    public SuningNetResult parseResponse(JSONObject rootObj) {
        if (rootObj == null) {
            return new BasicNetResult(Boolean.FALSE);
        }
        Log.d("RemoveMember", rootObj.toString());
        String code = rootObj.optString("code");
        String msg = null;
        JSONObject dataObj = rootObj.optJSONObject("data");
        if (dataObj != null) {
            msg = dataObj.optString("msg");
        }
        if (!"1".equals(code)) {
            return new BasicNetResult(Boolean.FALSE, msg);
        }
        return new BasicNetResult(Boolean.TRUE, msg);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A transport failure yields false without a message, matching the null-body case.
        return new BasicNetResult(Boolean.FALSE);
    }

    @Override
    public int getMethod() {
        return 1;
    }

}
