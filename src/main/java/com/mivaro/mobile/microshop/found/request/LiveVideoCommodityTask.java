/*
 * Pages through the commodities attached to a live video record and builds a CommodityPage from
 * the reply. The city code, page number, page size and record id come from setters. The two ints
 * default to 0 and the strings to null if the setters are not called. getMethod returns 1, whereas
 * every other task in this package returns 0. parseResponse validates head.successFlg before
 * handing the data object to a CommodityListFactory.
 */
package com.mivaro.mobile.microshop.found.request;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.bean.CommodityListFactory;
import com.mivaro.mobile.microshop.bean.CommodityPage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LiveVideoCommodityTask extends SuningJsonTask {
    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "liveVideo/queryLiveVideoCommodities.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> param = new ArrayList<>();
        param.add(new BasicNameValuePair("cityCode", this.cityCode));
        // The int page values are concatenated with "" to turn them into strings; for example,
        // pageNum 2 goes out as "2".
        param.add(new BasicNameValuePair("pageNum", this.pageNum + ""));
        param.add(new BasicNameValuePair("pageSize", this.pageSize + ""));
        // The picture size and picture type are fixed literals and are not settable from outside.
        param.add(new BasicNameValuePair("picWidth", "300"));
        param.add(new BasicNameValuePair("picHeight", "300"));
        param.add(new BasicNameValuePair("picType", "0"));
        param.add(new BasicNameValuePair("recordId", this.recordId));
        return param;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        if (json == null) {
            return new BasicNetResult(false);
        }


        JSONObject head = json.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        }

        String successFlg = head.optString("successFlg");

        // On failure this task carries head.errorMsg as the message, unlike LiveDetailTask, which
        // returns none.
        if (!TextUtils.equals("1", successFlg)) {
            return new BasicNetResult(false, head.optString("errorMsg"));
        }

        JSONObject data = json.optJSONObject("data");
        // A missing data object yields success with a null payload rather than an empty page.
        if (data == null) {
            return new BasicNetResult(true, null);
        }


        // A new factory is created per parse and converts the data object into a CommodityPage.
        CommodityPage result = new CommodityListFactory().createCommodityPage(data);

        return new BasicNetResult(true, result);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    private String cityCode;

    private int pageNum;
    private int pageSize;

    private String recordId;
}
