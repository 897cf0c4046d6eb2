/*
 * Posts an event id to the server's become-captain endpoint and turns the JSON reply into a
 * BasicNetResult whose flag is the outcome. The base task reads the URL, body and method from this
 * class, then passes the reply to onNetResponse or a transport failure to onNetErrorResponse.
 * Unlike the other team tasks in this package, success depends on data.errorCode equalling
 * "success", not on the top-level code, and the data.errorMsg text is attached in both outcomes.
 */
package com.mivaro.mobile.microshop.campus.team;

import android.text.TextUtils;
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
 * ClassName     :  BecomeTeamCaptainTask
 * Description   :  成为战队队长
 *
 */
public class BecomeTeamCaptainTask extends SuningJsonTask {
    /**
     * Set once by the constructor and sent unchanged as the eventId form value.
     */
    private String eventId;

    @Override
    public SuningNetResult onNetResponse(Object response) {
        // The cast assumes the base task hands over a parsed JSONObject; any other type throws
        // ClassCastException here.
        return parseResponse((JSONObject) response);
    }

    public BecomeTeamCaptainTask(String eventId) {
        this.eventId = eventId;
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisHost + "/supis-web/gameInvite/private/becomeTeamCaptain.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("eventId", eventId));

        return pairs;
    }

    /**
     * A null body fails with no message. If data is absent, msg and errorStatus stay null, so the
     * result is false with a null message; if data exists but lacks a key, optString yields "" for
     * it instead.
     */
    public SuningNetResult parseResponse(JSONObject rootObj) {
        if (rootObj == null) {
            return new BasicNetResult(Boolean.FALSE);
        }
        Log.d("ToBeTeamLeader", rootObj.toString());
        rootObj.optString("code");
        JSONObject dataObj = rootObj.optJSONObject("data");
        String msg = null;
        String errorStatus = null;
        if (dataObj != null) {
            msg = dataObj.optString("errorMsg");
            errorStatus = dataObj.optString("errorCode");
        }

        // success is judged by errorCode in data, not by the top-level code
        if (!TextUtils.equals("success", errorStatus)) {
            // TextUtils.equals accepts null, so a missing errorCode ends here; e.g. errorCode
            // "fail" with errorMsg "team full" gives FALSE carrying "team full".
            return new BasicNetResult(Boolean.FALSE, msg);
        }

        return new BasicNetResult(Boolean.TRUE, msg);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A transport failure yields false without a message, the same shape as a null body.
        return new BasicNetResult(Boolean.FALSE);
    }

    @Override
    public int getMethod() {
        return 1;
    }

}
