/*
 * Calls grade/addExperience.json and turns its JSON reply into a BasicNetResult. getUrl, getMethod
 * and getRequestBody describe the call, and onNetResponse hands the reply to parseResult.
 * parseResult returns success with the experience string only when head.successFlg is "1".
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

public class AddExperienceTask extends SuningJsonTask {

    private String source;

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResult((JSONObject) o);
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "grade/addExperience.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValues = new ArrayList<>();
        // The request carries only this fixed taskId.
        nameValues.add(new BasicNameValuePair("taskId", "1301"));
        return nameValues;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network failures become a failed result with an empty message, so a caller cannot tell
        // them from a reply whose errorMsg is empty.
        return new BasicNetResult(false, "");
    }

    /**
     * The checks run in order, and each gives a failure: a null reply, then a missing head, then a
     * successFlg other than "1", which returns head.errorMsg. A missing data object still counts
     * as success, with an empty experience string.
     */
    public SuningNetResult parseResult(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        JSONObject head = jsonObject.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        }
        if (!"1".equals(head.optString("successFlg"))) {
            return new BasicNetResult(false, head.optString("errorMsg"));
        }
        JSONObject object = jsonObject.optJSONObject("data");
        String experience = object == null ? "" : object.optString("experience");
        return new BasicNetResult(true,experience);
    }
}
