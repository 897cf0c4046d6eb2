/*
 * Fetches one page of an activity's details. The caller sets activeId and page through setParams
 * before the task runs. getRequestBody sends those two with the default city code, a fixed size of
 * 10 and picType 0, and onNetResponse passes the reply to parseResult. A reply succeeds only when
 * its code is "1" and it has a data object, which becomes a GiftDetailBean. A reply with any other
 * code fails with the server's msg, and a network error fails with an empty message.
 */
package com.mivaro.mobile.microshop.sulijin.network;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.sulijin.model.GiftDetailBean;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 活动详情接口
 */
public class ActiveDetailTask extends SuningJsonTask {

    /**
     * Both fields stay null until setParams is called and are sent unchanged.
     */
    private String activeId;
    private String page;

    public void setParams(String activeId, String page) {
        this.activeId = activeId;
        this.page = page;
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisUrl + "/sgmOperation/private/sgmDetail.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("activeId", activeId));
        params.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        params.add(new BasicNameValuePair("page",page));
        // Every page request asks for 10 items, whatever the caller sets.
        params.add(new BasicNameValuePair("size","10"));
        params.add(new BasicNameValuePair("picType","0"));
        return params;
    }


    @Override
    public SuningNetResult onNetResponse(Object json) {
        // The cast assumes the base class delivers a JSONObject; any other type would throw
        // ClassCastException.
        return parseResult((JSONObject) json);

    }

    public SuningNetResult parseResult(JSONObject json) {
        if (null == json) {
            return new BasicNetResult(false);
        }
        // optString gives "" for a missing code, so a reply without a code fails like any code
        // other than "1".
        String code = json.optString("code");
        if (!"1".equals(code)) {
            return new BasicNetResult(false, json.optString("msg"));

        }
        JSONObject data = json.optJSONObject("data");
        // A successful code with no data object still fails, without a message.
        if (null == data) {
            return new BasicNetResult(false);
        }
        GiftDetailBean detailBean = new GiftDetailBean(data);
        return new BasicNetResult(true, detailBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors are reported as failure with an empty message, not the error's details.
        return new BasicNetResult(false, "");

    }

    @Override
    public int getMethod() {
        return 0;
    }
}
