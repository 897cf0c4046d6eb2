/*
 * Fetches one page of award activities filtered by status, using the values stored by
 * setQueryParams. parseResponse wraps the whole reply in a RewardListBean without checking any
 * success flag, while network errors keep their message, unlike the other tasks here, which pass
 * an empty one.
 */
package com.mivaro.mobile.microshop.mine.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.mine.bean.RewardListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 奖励列表查询接口
 */
public class QueryRewardListTask extends SuningJsonTask {

    private int status;
    private int page;
    /**
     * All three default to 0 until setQueryParams is called.
     */
    private int size;

    @Override
    public SuningNetResult onNetResponse(Object jsonObject) {
        return parseResponse((JSONObject) jsonObject);
    }

    public void setQueryParams(int status, int page, int size) {
        this.status = status;
        this.page = page;
        this.size = size;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "award/activity/queryAwardActivity.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Each int becomes decimal text by concatenation; status 2, page 1 and size 10 send "2",
        // "1" and "10".
        params.add(new BasicNameValuePair("status", "" + status));
        params.add(new BasicNameValuePair("page", "" + page));
        params.add(new BasicNameValuePair("size", "" + size));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        // Every reply counts as success; a null reply reaches the bean constructor as null.
        RewardListBean bean = new RewardListBean(jsonObject);
        return new BasicNetResult(true, bean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Passes the error's message through instead of an empty string.
        return new BasicNetResult(false, error.getMessage());
    }
}
