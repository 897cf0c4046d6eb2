/*
 * Requests an invite link for an event and, optionally, a team, and returns an InviteInfo. The ids
 * are set through setters rather than a constructor. The setters must run before the request body
 * is built, because getRequestBody reads the fields at that moment. Empty or unset ids are left
 * out of the request instead of being sent blank. A success always carries an InviteInfo, since a
 * missing data object counts as failure.
 */
package com.mivaro.mobile.microshop.campus.team;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.campus.model.InviteInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InviteLinkTask extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(final Object json) {
        return parseResult((JSONObject) json);
    }

    /**
     * Both fields start as null and stay null unless their setter is called.
     */
    private String eventId;
    private String teamId;

    public void setEventId(final String eventId) {
        this.eventId = eventId;
    }

    public void setTeamId(final String teamId) {
        this.teamId = teamId;
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisUrl + "/gameInvite/private/getGameInviteLink.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
            final List<NameValuePair> postParams = new ArrayList<>();
            // TextUtils.isEmpty treats null and "" alike. So eventId "7" with teamId "" sends only
            // eventId=7, and with neither set the body is empty.
            if(!TextUtils.isEmpty(eventId)) {
                postParams.add(new BasicNameValuePair("eventId", eventId));
            }
            if(!TextUtils.isEmpty(teamId)) {
                postParams.add(new BasicNameValuePair("teamId", teamId));
            }
            return postParams;
        }

    public SuningNetResult parseResult(final JSONObject json) {
        if(json == null) {
            return new BasicNetResult(false);
        }
        final String code = json.optString("code", "");
        if(!"1".equals(code)) {
            return new BasicNetResult(false);
        }
        final JSONObject data = json.optJSONObject("data");
        if(data == null) {
            // A missing data object is a failure here, so a successful result never has a null
            // payload.
            return new BasicNetResult(false);
        }
        return new BasicNetResult(true, InviteInfo.fromJson(data));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

}
