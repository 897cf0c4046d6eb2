/*
 * Sends a request to dissolve one team within an event and turns the reply into a success or
 * failure result. The constructor fixes the event and team ids, and getRequestBody sends them as
 * two form pairs. The base class hands the reply to onNetResponse, which delegates to parseResult.
 * Success needs a code of "1" and a data object, and then carries the ApiResponse built from that
 * object. Any other reply, and any network error, yields a plain failure with no payload.
 */
package com.mivaro.mobile.microshop.campus.team;

import com.mivaro.mobile.base.config.HostConfig;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.campus.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DissolveTeamTask extends SuningJsonTask {

    /**
     * The base class passes the reply as a plain Object, and it is cast straight to JSONObject
     * before parsing.
     */
    @Override
    public SuningNetResult onNetResponse(final Object json) {
        return parseResult((JSONObject) json);
    }

    /**
     * Both ids are final, so each instance targets exactly one team, and another team needs a new
     * task.
     */
    private final String eventId;
    private final String teamId;

    public DissolveTeamTask(final String eventId, final String teamId) {
            this.eventId = eventId;
            this.teamId = teamId;
        }

    @Override
    public String getUrl() {
            return HostConfig.supisHost + "/supis-web/teamMaintenance/private/dissolveTeam.do";
        }

    /**
     * Returns 1, where the query tasks in this package return 0; the base class interprets the
     * value.
     */
    @Override
    public int getMethod() {
            return 1;
        }

    @Override
    public List<NameValuePair> getRequestBody() {
            List<NameValuePair> postParams = new ArrayList<>();
            postParams.add(new BasicNameValuePair("eventId", eventId));
            postParams.add(new BasicNameValuePair("teamId", teamId));
            return postParams;
        }

    /**
     * Makes three checks in order, and each returns failure without payload: a null reply, a code
     * other than "1" (a missing code reads as "" through optString), and a data field that is
     * missing or is not an object.
     */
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
                return new BasicNetResult(false);
            }
            final ApiResponse apiResponse = ApiResponse.fromJson(data);
            return new BasicNetResult(true, apiResponse);
        }

    /**
     * Every network error maps to a bare failure, and the error details are dropped.
     */
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

}
