/*
 * Looks up one template by id. The id given at construction is sent as the templateId parameter. A
 * reply whose code equals "1", ignoring case, and that holds a data object becomes a
 * BestRankPicBean. A null reply, any other code, a missing data object or a network error gives a
 * bare failure with no message.
 */
package com.mivaro.mobile.microshop.home.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.BestRankPicBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 根据id查模版
 *
 */
public class TemplateQueryTask extends SuningJsonTask {
    /**
     * The id is final and set once, so each lookup needs a new task instance.
     */
    private final String templateId;

    @Override
    public SuningNetResult onNetResponse(Object response) {
        JSONObject jo = (JSONObject) response;
        return parseResult(jo);
    }

    public TemplateQueryTask(String templateId) {
        this.templateId = templateId;
    }

    public SuningNetResult parseResult(JSONObject result) {
        if (result == null) {
            return new BasicNetResult(false);
        }
        // A missing code reads as an empty string and fails, like any value other than "1".
        if (!"1".equalsIgnoreCase(result.optString("code"))) {

            return new BasicNetResult(false);
        }

        // From here on, the parameter holds the data object instead of the whole reply.
        result = result.optJSONObject("data");
        if (result == null) {
            return new BasicNetResult(false);
        }

        return new BasicNetResult(true, new BestRankPicBean(result));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisUrl + "/template/gateway/queryTemplate.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("templateId", templateId));
        return list;
    }

}
