/*
 * Builds and parses the request that fetches search filter conditions for a keyword. A caller sets
 * the keyword, and the base task then reads getUrl, getMethod and getRequestBody to send the
 * request. The JSON reply goes through onNetResponse into parseResponse, which wraps a
 * SearchConditionBean in a successful BasicNetResult. Network errors become a failed result with
 * an empty message.
 */
package com.mivaro.mobile.microshop.category.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.AppConfig;
import com.mivaro.mobile.microshop.category.bean.SearchConditionBean;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 搜索页面 - 筛选条件数据
 */
public class FilterParamTask extends SuningJsonTask {
    /**
     * Sent as-is in the body, and stays null until setKeyword is called before the task runs.
     */
    private String keyword; // 关键词

    @Override
    public SuningNetResult onNetResponse(Object jsonObject) {
        // A null payload casts to null, which parseResponse turns into a failed result.
        return parseResponse((JSONObject) jsonObject);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public String getUrl() {
        return AppConfig.sumisUrl + "searchCommodity/getFilterParam.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("keyword", keyword));
        nameValuePairs.add(new BasicNameValuePair("version", "20220922"));
        // The city code comes from the app default at the moment the body is built, not from the
        // caller.
        nameValuePairs.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        return nameValuePairs;
    }

    /**
     * 解析JSON数据
     */
    public SuningNetResult parseResponse(JSONObject json) {
        if (json == null) {
            return new BasicNetResult(false);
        }
        JSONObject head = json.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        }
        String status = head.optString("successFlg");
        // Only the string "1" counts as success. Any other flag, including a missing one that
        // optString reads as an empty string, yields a failed result carrying the server's
        // errorMsg.
        if (!"1".equals(status)) {
            return new BasicNetResult(false, head.optString("errorMsg"));
        }
        JSONObject dataJson = json.optJSONObject("data");
        SearchConditionBean conditionBean = new SearchConditionBean(dataJson);
        return new BasicNetResult(true, conditionBean);
    }


    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 0;
    }

}
