/*
 * Fetches sharing-link data for the team and maps the reply's data object onto a QueryShareBean
 * with Gson. The framework passes the raw reply to onNetResponse, which casts it to JSONObject and
 * delegates to parseResult. Network errors give a failed result with an empty message.
 */
package com.mivaro.mobile.microshop.team.request;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.QueryShareBean;

import java.util.List;

import org.json.JSONObject;

public class QuerySharingUrlTask extends SuningJsonTask {
    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "team/querySharingUrl.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public SuningNetResult parseResult(JSONObject jsonObject) {
        if (null == jsonObject) {
            return new BasicNetResult(false);
        }
        JSONObject headObject = jsonObject.optJSONObject("head");
        if (null == headObject) {
            return new BasicNetResult(false);
        }
        // optString yields an empty string for a missing flag, so only an explicit "1" counts as
        // success. For example, head {"successFlg":"0","errorMsg":"busy"} returns a failure
        // carrying "busy".
        String successFlag = headObject.optString("successFlg");
        if (!"1".equals(successFlag)) {
            String errorMsg = headObject.optString("errorMsg");
            return new BasicNetResult(false, errorMsg);
        }
        JSONObject dataObject = jsonObject.optJSONObject("data");
        // A successful head without a data object still ends as a failure, with an empty message.
        if (null == dataObject) {
            return new BasicNetResult(false, "");
        }
        Gson gson = new Gson();
        QueryShareBean queryShareBean = gson.fromJson(dataObject.toString(), QueryShareBean.class);
        return new BasicNetResult(true, queryShareBean);
    }

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResult((JSONObject) o);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }


}
