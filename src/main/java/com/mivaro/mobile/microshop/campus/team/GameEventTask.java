/*
 * Loads the details of one game event by id and returns them as an EventInfo. The reply goes from
 * onNetResponse into parseResult. parseResult logs the full body, checks the code, and builds the
 * model from the data object. A null reply, a code other than "1", or a network error gives
 * failure. A good code with no data object gives success with a null payload.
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
import com.mivaro.mobile.microshop.campus.model.EventInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GameEventTask extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(final Object json) {
        return parseResult((JSONObject) json);
    }

    private String eventId;

    public GameEventTask(final String eventId) {
        this.eventId = eventId;
    }

    @Override
    public String getUrl() {
        return HostConfig.supisHost + "/supis-web/gameEvent/private/getGameEvent.do";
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
            // Writes the whole reply to the debug log under the tag "CompetitionInfo" before any
            // check, so failing replies appear there too.
            Log.d("CompetitionInfo", json.toString());
            // optString also turns a numeric code into text, so both "1" and the number 1 pass the
            // check below, while a missing code becomes "" and fails.
            final String code = json.optString("code", "");
            if(!"1".equals(code)) {
                return new BasicNetResult(false);
            }
            final JSONObject data = json.optJSONObject("data");
            // Missing data is not an error here, so callers must handle a successful result that
            // carries no EventInfo.
            if(data == null) {
                return new BasicNetResult(true, null);
            }
            final EventInfo eventInfo = EventInfo.fromJson(data);
            return new BasicNetResult(true, eventInfo);
        }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

}
