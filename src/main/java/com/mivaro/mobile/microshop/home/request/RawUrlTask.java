/*
 * Calls whatever URL setUrl supplies and ignores the reply body. Any delivered response becomes
 * success with the string "sucess", and a network error becomes failure with "false".
 */
package com.mivaro.mobile.microshop.home.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;

import java.util.List;

import org.json.JSONObject;

public class RawUrlTask extends SuningJsonTask {
    @Override
    public SuningNetResult onNetResponse(Object response) {
        JSONObject jo = (JSONObject) response;
        return parseResult(jo);
    }

    private String url;

    @Override
    public String getUrl() {
        // Returns whatever setUrl stored, so setUrl must be called before the task runs.
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    public SuningNetResult parseResult(JSONObject result) {
        return new BasicNetResult(true, "sucess");
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "false");
    }

}
