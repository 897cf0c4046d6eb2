/*
 * Requests team information for one event id and parses it into a TeamInfo. The constructor stores
 * the id, and getRequestBody sends it as the only parameter. onNetResponse routes the reply
 * through parseResult. Success needs a code of "1". A successful reply without a data object
 * yields success with a null payload, which callers must handle apart from failure.
 */
package com.mivaro.mobile.microshop.campus.team;

import android.util.Log;

import com.mivaro.mobile.base.config.HostConfig;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.campus.model.TeamInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IdentityTeamInfoTask extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(final Object json) {
        return parseResult((JSONObject) json);
    }

    private String eventId;

    public IdentityTeamInfoTask(final String eventId) {
        this.eventId = eventId;
    }

    @Override
    public String getUrl() {
        return HostConfig.supisHost + "/supis-web/gameTeam/private/judgeIdentityAndGetTeamInfo.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> postParams = new ArrayList<>();
        postParams.add(new BasicNameValuePair("eventId", eventId));
        return postParams;
    }

    public SuningNetResult parseResult(final JSONObject json) {
            if(json == null) {
                return new BasicNetResult(false);
            }
            // Logs the full reply at debug level under "GetIdentityAndTeamInfo" before any
            // validation, so rejected replies are logged as well.
            Log.d("GetIdentityAndTeamInfo", json.toString());
            final String code = json.optString("code", "");
            if(!"1".equals(code)) {
                return new BasicNetResult(false);
            }
            final JSONObject data = json.optJSONObject("data");
            if(data == null) {
                // The code was accepted but there is nothing to parse, so the result is success
                // with a null payload rather than failure.
                return new BasicNetResult(true, null);
            }
            final TeamInfo teamInfo = TeamInfo.fromJson(data);
            return new BasicNetResult(true, teamInfo);
        }

    /**
     * Network errors yield a failure without payload, the same result as a bad code, so callers
     * cannot tell the two apart from the result alone.
     */
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

}
