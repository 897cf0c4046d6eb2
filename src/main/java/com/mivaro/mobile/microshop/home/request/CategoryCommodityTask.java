/*
 * Requests one page of commodities for a category from the sumis host and turns the reply into a
 * HomeAdCommoditiesListBean. Callers set the page and picture parameters with setParams before the
 * task runs. getRequestBody then reads those fields, and onNetResponse passes the JSON reply to
 * parseResult, which checks the code field before building the bean.
 */
package com.mivaro.mobile.microshop.home.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.HomeAdCommoditiesListBean;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CategoryCommodityTask extends SuningJsonTask {

    /**
     * These fields stay null or zero until setParams is called, and getRequestBody reads them
     * directly, so setParams must come first or the request carries null and zero values.
     */
    private String categoryId;
    private int pageIndex;
    private int pageSize;
    private String picWidth;
    private String picHeight;

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResult((JSONObject) response);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "/leaderInverstment/queryCategoryCommodity.do";
    }

    public void setParams(String categoryId, int pageIndex, int pageSize, String picWidth, String picHeight) {
        this.categoryId = categoryId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.picWidth = picWidth;
        this.picHeight = picHeight;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // The city comes from Utils when the request is built, not from setParams. Ints become
        // strings by concatenation, so pageIndex 2 and pageSize 20 are sent as "2" and "20".
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        parameters.add(new BasicNameValuePair("categoryId", categoryId));
        parameters.add(new BasicNameValuePair("pageIndex", pageIndex + ""));
        parameters.add(new BasicNameValuePair("size", pageSize + ""));
        parameters.add(new BasicNameValuePair("picWidth", picWidth));
        parameters.add(new BasicNameValuePair("picHeight", picHeight));
        parameters.add(new BasicNameValuePair("filter", "0"));
        return parameters;
    }

    /**
     * Only a code of exactly "1" counts as success. A missing code reads as an empty string
     * through optString and so takes the failure branch with the msg text. A null reply fails with
     * no message.
     */
    public SuningNetResult parseResult(JSONObject object) {
        if (object == null) {
            return new BasicNetResult(false);
        }
        String success = object.optString("code");
        if (!"1".equals(success)) {
            String errorMsg = object.optString("msg");
            return new BasicNetResult(false, errorMsg);
        } else {
            // A missing data section yields null here, and the bean is still built and reported as
            // a success.
            JSONObject data = object.optJSONObject("data");
            HomeAdCommoditiesListBean commoditiesBean = new HomeAdCommoditiesListBean(data);
            return new BasicNetResult(true, commoditiesBean);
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
}
