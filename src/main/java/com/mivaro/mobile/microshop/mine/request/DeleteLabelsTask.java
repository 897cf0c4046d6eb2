/*
 * Sends a labels string to the delete-labels endpoint and turns the JSON reply into a
 * BasicNetResult. The framework calls getUrl and getRequestBody to build the request, then
 * onNetResponse or onNetErrorResponse with the outcome. setLabels must be called first, or the
 * "labels" pair carries null.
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

/*
修改标签（删除）接口
 */

public class DeleteLabelsTask extends SuningJsonTask {
    /**
     * Sent unchanged as one "labels" form value; this class does not split or check it.
     */
    private String labels;

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetResponse(Object result) {
        return parseResponse((JSONObject) result);
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl+"newHomePage/deleteLabels.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> postParams = new ArrayList<>();
        postParams.add(new BasicNameValuePair("labels", labels));
        return postParams;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        SuningNetResult netResult;
        if (json == null) {
            return new BasicNetResult(false);
        }
        // optString renders a numeric code as text, so both "code":"1" and "code":1 pass. A
        // missing code becomes "" and fails with the reply's msg, or with "" if msg is also
        // absent.
        if (!"1".equals(json.optString("code"))) {
            return new BasicNetResult(false, json.optString("msg"));
        }
        JSONObject data=json.optJSONObject("data");
        if (data==null){
            return new BasicNetResult(false);
        }
        // optInt yields 0 when resultFlag is absent or not numeric, so a reply with an empty data
        // object still succeeds with 0 as its payload.
        netResult = new BasicNetResult(true, Integer.valueOf(data.optInt("resultFlag")));


        return netResult;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
