/*
 * Submits a new major for the member and reports only whether the server accepted it. setParams
 * stores custNo and major, but only major is sent in the body. A reply succeeds when
 * head.successFlg reads "1", yielding an empty-string payload. Otherwise head.errorMsg is returned
 * as the failure message.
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

public class ModifyMajorTask extends SuningJsonTask {

    private String custNo;
    private String major;

    /**
     * Returns 1 where the other tasks in this package return 0; SuningJsonTask interprets the
     * value.
     */
    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public SuningNetResult onNetResponse(Object result) {
        return parseResponse((JSONObject) result);
    }

    public void setParams(String custNo, String major) {
        this.custNo = custNo;
        this.major = major;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "member/modifySelectedMajor.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> postParams = new ArrayList<>();
        postParams.add(new BasicNameValuePair("major", major));
        return postParams;
    }

    public SuningNetResult parseResponse(JSONObject json) {

        SuningNetResult netResult;
        if (json == null) {
            return new BasicNetResult(false);
        }
        JSONObject head=json.optJSONObject("head");
        if (head==null){
            return new BasicNetResult(false);
        }else {
            // optString turns a numeric flag into text, so successFlg 1 and "1" both succeed. A
            // missing flag fails with errorMsg, or with "" if that is also missing.
            if (!"1".equals(head.optString("successFlg"))) {
                return new BasicNetResult(false, head.optString("errorMsg"));
            }else {
                // The payload is empty, so callers learn only success or failure.
                netResult = new BasicNetResult(true,"");
            }
        }
        return netResult;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

}
