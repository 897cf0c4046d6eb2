/*
 * Loads the detail of one live video record, identified by the recordId set through setRecordId
 * before the task runs. getRequestBody sends only that id. parseResponse checks success through
 * head.successFlg rather than a top-level code, then builds a LiveDetailBean from the data object.
 */
package com.mivaro.mobile.microshop.found.request;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.found.bean.LiveDetailBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LiveDetailTask extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "liveVideo/queryLiveVideoDetail.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> param = new ArrayList<>();
        param.add(new BasicNameValuePair("recordId", this.recordId));
        return param;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        if (json == null) {
            return new BasicNetResult(false);
        }

        JSONObject head = json.optJSONObject("head");

        // A reply without a head object is treated as a failure with no message.
        if (head == null) {
            return new BasicNetResult(false);
        }

        String successFlg = head.optString("successFlg");
        // Any successFlg other than "1", including a missing one, fails without carrying a server
        // message.
        if (!TextUtils.equals("1", successFlg)) {
            return new BasicNetResult(false);
        }

        JSONObject data = json.optJSONObject("data");
        // A missing data object still counts as success but with a null payload, so callers must
        // null-check the result before use.
        if (data == null) {
            return new BasicNetResult(true, null);
        }

        // Parsing is delegated to the bean's static parse method, which receives the non-null data
        // object.
        LiveDetailBean result = LiveDetailBean.parse(data);
        return new BasicNetResult(true, result);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

    @Override
    public int getMethod() {
        return 0;
    }


    private String recordId;
}
