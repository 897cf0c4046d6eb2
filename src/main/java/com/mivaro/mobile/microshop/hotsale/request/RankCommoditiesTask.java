/*
 * Requests one page of ranked commodities for a category and turns the reply into a result. The
 * caller sets the category code and page number before the task runs, and getRequestBody sends
 * them along with the default city and district codes and fixed terminal, channel and picture-size
 * values. parseResponse accepts a reply only when its "code" is "1" and it has a "data" object,
 * and then wraps a RankData built from that object. Every other reply, and any network error,
 * becomes a result that is not a success, and the presenter handles all of these in the same way.
 */
package com.mivaro.mobile.microshop.hotsale.request;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.hotsale.bean.RankData;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RankCommoditiesTask extends SuningJsonTask {

    /**
     * Defaults to an empty string, so the body never carries null unless null is passed to the
     * setter.
     */
    private String categoryCode = "";
    /**
     * Stays 0 if setPageNo is never called; the presenter always sets it, starting at 1.
     */
    private int pageNo;

    @Override
    public SuningNetResult onNetResponse(Object result) {

        // The cast assumes the response body was parsed as a JSON object.
        return parseResponse((JSONObject) result);
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sucsUrl + "/api/tuike/tkRankList/getRankCommodities.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("categoryCode", categoryCode));
        params.add(new BasicNameValuePair("pageNo", String.valueOf(pageNo)));
        params.add(new BasicNameValuePair("cityId", Utils.getDefaultCityCode()));
        params.add(new BasicNameValuePair("districtCode", Utils.getDefaultDistrictCode()));
        params.add(new BasicNameValuePair("snTerminal", "284000002007"));
        params.add(new BasicNameValuePair("channelCode", "2"));
        params.add(new BasicNameValuePair("picWidth", "600"));
        params.add(new BasicNameValuePair("picHeight", "600"));
        return params;
    }

    @Override
    public int getMethod() {
        // The value comes from the task framework's method constants, and RankTabsTask uses the
        // same one.
        return 0;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Errors yield a failed result with no data, so onJsonResult takes its failure branch.
        return new BasicNetResult(false, "");
    }

    public SuningNetResult parseResponse(JSONObject response) {
        // A null response and a missing data object give a failed result with no message argument,
        // while a wrong code gives one with an empty message.
        if (response == null) {
            return new BasicNetResult(false);
        }
        // Any code other than the text "1", including a missing one that reads as an empty string,
        // is a failure.
        if (!TextUtils.equals("1", response.optString("code"))){
            return new BasicNetResult(false, "");
        }

        JSONObject data = response.optJSONObject("data");
        if (data == null) {
            return new BasicNetResult(false);
        }
        // RankData parses the whole data object at once, so the rank list is ready when the result
        // reaches the presenter.
        RankData rankData = new RankData(data);
        return new BasicNetResult(true, rankData);
    }
}
