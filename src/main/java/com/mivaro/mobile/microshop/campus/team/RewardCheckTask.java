/*
 * Asks about rewards for one event id and wraps the returned data object in an ActivityFlags. The
 * event id is the only parameter. Success needs code "1" and a data object. Every other outcome,
 * including a network error, is a plain failure.
 */
package com.mivaro.mobile.microshop.campus.team;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.campus.model.ActivityFlags;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RewardCheckTask extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(final Object json) {
        return parseResult((JSONObject) json);
    }

    private String eventId;

    public RewardCheckTask(final String eventId) {
        this.eventId = eventId;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> postParams = new ArrayList<>();
        postParams.add(new BasicNameValuePair("eventId", eventId));
        return postParams;
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisUrl + "/gameUser/private/hasReward.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public SuningNetResult parseResult(final JSONObject json) {
        if(json == null) {
            return new BasicNetResult(false);
        }
        final String code = json.optString("code", "");
        // Compares ignoring case, which for "1" accepts the same codes as an exact match; a
        // missing code reads as "" and fails.
        if(!"1".equalsIgnoreCase(code)) {
            return new BasicNetResult(false);
        }
        final JSONObject data = json.optJSONObject("data");
        if(data == null) {
            // A missing data object is a failure here, so a success always carries flags.
            return new BasicNetResult(false);
        }
        // The flags are built through the constructor, which receives the data object directly
        // rather than going through a fromJson factory.
        final ActivityFlags flags = new ActivityFlags(data);
        return new BasicNetResult(true, flags);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

}
