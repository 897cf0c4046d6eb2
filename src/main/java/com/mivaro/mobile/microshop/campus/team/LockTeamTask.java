/*
 * Posts an event id and a team id to the lock-team endpoint and reports the outcome as a
 * BasicNetResult. The reply counts as success only when the top-level code is "1". The text in
 * data.msg is attached in both outcomes, so a caller can show the server's reason whether the call
 * succeeded or not.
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
 * ClassName     :  LockTeamTask
 * Description   :  锁定战队
 *
 */
public class LockTeamTask extends SuningJsonTask {
    /**
     * Both ids come from the constructor and are never changed afterwards.
     */
    private String eventId;
    private String teamId;

    @Override
    public SuningNetResult onNetResponse(Object response) {
        // The cast assumes a JSONObject from the base task; another type throws
        // ClassCastException.
        return parseResponse((JSONObject) response);
    }

    public LockTeamTask(String eventId, String teamId) {
        this.eventId = eventId;
        this.teamId = teamId;
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisHost + "/supis-web/teamMaintenance/private/lockTeam.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("eventId", eventId));
        pairs.add(new BasicNameValuePair("teamId", teamId));

        return pairs;
    }

    /**
     * msg stays null when data is missing and becomes "" when data exists without msg. For
     * example, {"code":"0","data":{"msg":"locked"}} gives FALSE carrying "locked".
     */
    public SuningNetResult parseResponse(JSONObject rootObj) {
        if (rootObj == null) {
            return new BasicNetResult(Boolean.FALSE);
        }
        Log.d("LockTeam", rootObj.toString());
        String code = rootObj.optString("code");
        JSONObject dataObj = rootObj.optJSONObject("data");
        String msg = null;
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
        // A transport failure returns false with no message, the same shape as a null body.
        return new BasicNetResult(Boolean.FALSE);
    }

    @Override
    public int getMethod() {
        return 1;
    }

}
