/*
 * Saves the label string given to setLabels and reports the server's resultFlag. parseResponse
 * checks for a top-level code of "1", returning msg on failure, then requires a data object and
 * returns its resultFlag as the result value.
 */
package com.mivaro.mobile.microshop.mine.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SaveLabelsTask extends SuningJsonTask {
    public void setLabels(String labels) {
        this.labels = labels;
    }

    /**
     * Sent as the labels parameter; null until setLabels is called.
     */
    private String labels;

    @Override
    public SuningNetResult onNetResponse(Object jsonObject) {
        return parseResponse((JSONObject) jsonObject);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "newHomePage/saveLabels.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("labels", labels));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (null == jsonObject) {
            return new BasicNetResult(false);
        } else {
            // A missing code reads as "" and fails, like any value other than "1".
            if (!("1".equals(jsonObject.optString("code")))) {
                return new BasicNetResult(false, jsonObject.optString("msg"));
            }
            JSONObject data = jsonObject.optJSONObject("data");
            // Unlike the head-based tasks, a missing data object here turns a code-1 reply into a
            // failure.
            if (null == data) {
                return new BasicNetResult(false);
            }
            // optInt gives 0 when resultFlag is missing or not numeric, so a successful result may
            // hold 0.
            int resultFlag = data.optInt("resultFlag");
            return new BasicNetResult(true, resultFlag);
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors lose their detail.
        return new BasicNetResult(false, "");
    }
}
