/*
 * Requests the selected major and returns it as a MajorListBean. The reply goes from the cast in
 * onNetResponse to parseResponse, which fails on a missing reply or head and returns errorMsg
 * unless successFlg is "1".
 */
package com.mivaro.mobile.microshop.mine.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.mine.bean.MajorListBean;

import java.util.List;

import org.json.JSONObject;

public class QuerySelectedMajorTask extends SuningJsonTask {
    @Override
    public SuningNetResult onNetResponse(Object jsonObject) {
        // The cast assumes a JSONObject reply; any other type throws ClassCastException.
        return parseResponse((JSONObject) jsonObject);
    }


    public void setMajorId(String majorId) {
        this.majorId = majorId;
    }

    private String majorId;

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "grade/querySelectedMajor.json";
    }

    @Override
    public int getMethod() {
        // Method code 0, matching the other tasks on this base.
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Returns null, so the request carries no parameters.
        return null;
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (null == jsonObject) {
            return new BasicNetResult(false);
        }
        JSONObject head = jsonObject.optJSONObject("head");
        if (null == head) {
            return new BasicNetResult(false);
        }
        if (!("1".equals(head.optString("successFlg")))) {
            return new BasicNetResult(false, head.optString("errorMsg"));
        }
        // data is null when missing or not an object and goes to the bean unchecked; the result is
        // still successful.
        JSONObject data = jsonObject.optJSONObject("data");
        MajorListBean majorListBean = new MajorListBean(data);
        return new BasicNetResult(true, majorListBean);

    }


    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // The error object is ignored; callers get a failure with an empty message.
        return new BasicNetResult(false, "");
    }
}
