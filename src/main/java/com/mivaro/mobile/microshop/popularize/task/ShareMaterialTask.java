/*
 * Sends a share request for the material whose id is set through setActiveId, together with a
 * fixed content id and type. The reply is not inspected.
 */
package com.mivaro.mobile.microshop.popularize.task;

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

/**
 * 分享素材
 */

public class ShareMaterialTask extends SuningJsonTask {


    private String activeId;

    @Override
    public SuningNetResult onNetResponse(Object jsonObject) {
        return parseResponse((JSONObject) jsonObject);
    }

    public void setActiveId(String activeId) {
        this.activeId = activeId;
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisUrl + "/material/shareYxrl.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        // contentId and type are the same for every request; only activeId varies, and it is null
        // if setActiveId was never called.
        params.add(new BasicNameValuePair("contentId", "yxrl"));
        params.add(new BasicNameValuePair("type", "2"));
        params.add(new BasicNameValuePair("activeId", activeId));
        return params;
    }

    /**
     * Any reply, even null, gives success with an empty string, so callers learn only that the
     * request completed without a network error.
     */
    public SuningNetResult parseResponse(JSONObject jsonObject) {

        return new BasicNetResult(true, "");
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 0;
    }

}
