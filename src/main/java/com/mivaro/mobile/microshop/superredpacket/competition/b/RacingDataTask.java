/*
 * Network task that fetches the combined race data for one race id and turns the JSON reply into a
 * RacingData. getUrl, getRequestBody and getMethod describe the request, and the two response
 * callbacks turn the reply or the error into a BasicNetResult.
 */
package com.mivaro.mobile.microshop.superredpacket.competition.b;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.superredpacket.competition.a.RacingData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RacingDataTask extends SuningJsonTask {

    private String racingId;

    public RacingDataTask(String id) {
        racingId = id;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sucsUrl + "/api/tuike/horseRacing/horseRacingData.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("racingId", racingId));
        return nvps;
    }

    @Override
    public SuningNetResult onNetResponse(Object object) {
        // The cast assumes the reply is a JSONObject; any other type throws ClassCastException.
        return parseResponse((JSONObject) object);
    }

    public SuningNetResult parseResponse(JSONObject json) {
        // Always reports success, even for a null json or a body whose own code signals an error,
        // so callers must inspect the wrapped RacingData and its section heads.
        return new BasicNetResult(true, new RacingData(json));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Every transport error becomes a bare failure with no payload, so the error details are
        // not passed on.
        return new BasicNetResult(false);
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
