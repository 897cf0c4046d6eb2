/*
 * Asks the passport service for a verification ticket, optionally for a given username. The reply
 * counts as success only when "result" is the string "true" and a non-empty "ticket" is present.
 * The ticket is then returned as the result data.
 */
package com.mivaro.mobile.newlogin.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VerifyTicketTask extends SuningJsonTask {
    private String username;

    @Override
    public SuningNetResult onNetResponse(Object jo) {
        return parseResponse((JSONObject) jo);
    }

    public VerifyTicketTask(String username) {
        this.username = username;
    }

    /**
     * With this constructor, username stays null, so the request body is sent with no parameters.
     */
    public VerifyTicketTask() {
    }

    @Override
    public String getUrl() {
        return SuningUrl.PASSPORT_SUNING_COM + "ids/iarVerifyCodeTicket";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The username is added only when it is non-empty, so an empty name produces the same
        // empty body as the no-argument constructor.
        if (!TextUtils.isEmpty(username)) {
            params.add(new BasicNameValuePair("username", username));
        }

        return params;
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    public SuningNetResult parseResponse(JSONObject jo) {
        // A null reply, a result other than "true", or a missing or empty ticket all fall through
        // to a failure with no data.
        if (jo != null) {
            String result = jo.optString("result");
            if ("true".equals(result)) {
                String ticket = jo.optString("ticket");
                if (!TextUtils.isEmpty(ticket)) {
                    return new BasicNetResult(true, ticket);
                }
            }
        }

        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors return the same data-less failure as a rejected reply, so callers cannot
        // tell the two apart.
        return new BasicNetResult(false);
    }
}
