/*
 * Posts an event id and a team id to the server's become-member endpoint and turns the JSON reply
 * into a BasicNetResult. Success requires the top-level code to be exactly "1". The data object is
 * then parsed by ErrorResponse.fromJson and carried as the payload. Any other code, a null body or
 * a transport failure gives false with no payload.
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
import com.mivaro.mobile.microshop.campus.model.ErrorResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * ClassName     :  BecomeTeamMemberTask
 * Description   :  成为战队成员
 *
 */
public class BecomeTeamMemberTask extends SuningJsonTask {
    /**
     * Both ids are fixed by the constructor and sent as form values, eventId first.
     */
    private String eventId;
    private String teamId;

    @Override
    public SuningNetResult onNetResponse(Object response) {
        // The cast assumes the base task supplies a JSONObject; another type throws
        // ClassCastException.
        return parseResponse((JSONObject) response);
    }

    public BecomeTeamMemberTask(String eventId, String teamId) {
        this.eventId = eventId;
        this.teamId = teamId;
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisHost + "/supis-web/gameInvite/private/becomeTeamMember.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("eventId", eventId));
        pairs.add(new BasicNameValuePair("teamId", teamId));

        return pairs;
    }

    /**
     * Any code other than "1" fails before data is read, so no server text reaches the caller on
     * failure. This includes a missing code, which optString turns into "".
     */
    public SuningNetResult parseResponse(JSONObject rootObj) {
        if (rootObj == null) {
            return new BasicNetResult(Boolean.FALSE);
        }
        Log.d("ToBeTeamMember", rootObj.toString());
        String code = rootObj.optString("code");
        if (!"1".equals(code)) {
            return new BasicNetResult(Boolean.FALSE);
        }
        JSONObject dataObj = rootObj.optJSONObject("data");

        // dataObj is passed to ErrorResponse.fromJson as it stands, which is null when the reply
        // has no data object.
        return new BasicNetResult(Boolean.TRUE, ErrorResponse.fromJson(dataObj));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(Boolean.FALSE);
    }

    @Override
    public int getMethod() {
        return 1;
    }

}
