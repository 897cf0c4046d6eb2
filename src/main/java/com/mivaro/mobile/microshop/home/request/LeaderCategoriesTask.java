/*
 * Fetches the category list without parameters. When the response code is "1", it wraps data in a
 * HomeAdCommoditiesBean with the fixed second argument 3. Any other code fails and carries the
 * reply's msg, and a null response or network error fails as well.
 */
package com.mivaro.mobile.microshop.home.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.HomeAdCommoditiesBean;

import java.util.List;

import org.json.JSONObject;

/**
 * 查询品类接口。
 */
public class LeaderCategoriesTask extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResult((JSONObject) response);
    }

    @Override
    public String getUrl() {
        String endUrl = "leaderInverstment/queryCategories.do";
        return UrlConfig.sumisUrl + endUrl;
    }

    /**
     * Example: {"code":"1"} with no data still succeeds and the bean receives null.
     * {"code":"0","msg":"x"} fails with "x". A missing code reads as "" and fails, with msg "" if
     * that key is also absent.
     */
    public SuningNetResult parseResult(JSONObject jsonObject) {
        if (null == jsonObject) {
            return new BasicNetResult(false);
        }
        if ("1".equals(jsonObject.optString("code"))) {
            JSONObject data = jsonObject.optJSONObject("data");
            HomeAdCommoditiesBean bean = new HomeAdCommoditiesBean(data, 3);
            return new BasicNetResult(true, bean);
        } else {
            return new BasicNetResult(false, jsonObject.optString("msg"));
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }
}
