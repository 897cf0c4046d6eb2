/*
 * Fetches the configuration stored for one game event and parses it into a FilterInfo. The request
 * carries a single key built from the event id. parseResult accepts a reply only when its code is
 * "1". A success may carry no payload: when data is absent, callers get a successful result whose
 * data is null, so they must check it.
 */
package com.mivaro.mobile.microshop.campus.team;

import com.mivaro.mobile.base.config.HostConfig;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.campus.model.FilterInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GameConfigTask extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(final Object json) {
        return parseResult((JSONObject) json);
    }

    private String eventId;

    public GameConfigTask(final String eventId) {
        this.eventId = eventId;
    }

    @Override
    public String getUrl() {
        return HostConfig.supisHost + "/supis-web/commonComponents/configByJson.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> requestBody = new ArrayList<>();
        // Builds the lookup key by prefixing the event id: eventId "42" gives key "game_event-42",
        // and a null id gives "game_event-null" through string concatenation.
        requestBody.add(new BasicNameValuePair("key", "game_event-" + eventId));
        return requestBody;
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
            // Unlike a bad code, missing data still counts as success, with a null payload.
            if(data == null) {
                return new BasicNetResult(true, null);
            }
            final FilterInfo filterInfo = FilterInfo.fromJson(data);
            return new BasicNetResult(true, filterInfo);
        }

    /**
     * Any network error maps to a bare failure, and the error details are dropped.
     */
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

}
