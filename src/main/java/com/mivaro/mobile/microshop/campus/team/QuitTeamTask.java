/*
 * Posts an event id and a team id to the quit-team endpoint and reports the outcome as a
 * BasicNetResult. The reply succeeds only when the top-level code is "1". The data.msg text is
 * attached to the result in both outcomes, so a caller can display the server's wording either
 * way.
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
 * ClassName     :  QuitTeamTask
 * Description   :  退出当前所在的战队
 *
 */
public class QuitTeamTask extends SuningJsonTask {
    /**
     * Both ids are set by the constructor and sent unchanged, eventId first.
     */
    private String eventId;
    private String teamId;

    @Override
    public SuningNetResult onNetResponse(Object response) {
        // The cast assumes the base task passes a JSONObject; another type throws
        // ClassCastException.
        return parseResponse((JSONObject) response);
    }

    public QuitTeamTask(String eventId, String teamId) {
        this.eventId = eventId;
        this.teamId = teamId;
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisHost + "/supis-web/gameTeamMemberInfo/private/quitTeam.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("eventId", eventId));
        pairs.add(new BasicNameValuePair("teamId", teamId));

        return pairs;
    }

    /**
     * msg is null when data is missing and "" when data lacks msg. For example,
     * {"code":"1","data":{"msg":"ok"}} gives TRUE carrying "ok".
     */
    public SuningNetResult parseResponse(JSONObject rootObj) {
        if (rootObj == null) {
            return new BasicNetResult(Boolean.FALSE);
        }
        Log.d("LeaveTeam", rootObj.toString());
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
        // A transport failure returns false without a message, the same as a null body.
        return new BasicNetResult(Boolean.FALSE);
    }

    @Override
    public int getMethod() {
        return 1;
    }

}
