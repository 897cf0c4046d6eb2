/*
 * Queries grade information with no parameters and returns it wrapped in a GradeBean.
 * onNetResponse casts the reply to JSONObject, and parseResponse checks, in order, for a reply, a
 * head object and a successFlg of "1" before reading data.
 */
package com.mivaro.mobile.microshop.mine.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.mine.bean.GradeBean;

import java.util.List;

import org.json.JSONObject;

public class QueryGradeTask extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(Object jsonObject) {
        return parseResponse((JSONObject) jsonObject);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "grade/queryGrade.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // No parameters are sent; the base receives null rather than an empty list.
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
        // optJSONObject yields null when data is missing or not an object, and the bean receives
        // that null as is.
        JSONObject data = jsonObject.optJSONObject("data");
        GradeBean gradeBean = new GradeBean(data);
        return new BasicNetResult(true, gradeBean);

    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Any network error maps to failure with an empty message.
        return new BasicNetResult(false, "");
    }
}
