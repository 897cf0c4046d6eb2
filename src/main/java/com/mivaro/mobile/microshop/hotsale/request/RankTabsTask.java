/*
 * Fetches the list of rank tabs for the default city and district and wraps it in a RankTabList.
 * Unlike RankCommoditiesTask, it takes no category or page, asks for a fixed count of 10, and
 * judges success by a "successFlg" of "1" inside a "head" object rather than by a top-level code.
 * A missing head, a wrong flag or a missing data object gives a failed result, and a network error
 * does the same.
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
import com.mivaro.mobile.microshop.hotsale.bean.RankTabList;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RankTabsTask extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(Object result) {

        return parseResponse((JSONObject) result);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "tkRankList/private/getTabs.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cityId", Utils.getDefaultCityCode()));
        // The count is a fixed string; every call asks for the same number of tabs.
        params.add(new BasicNameValuePair("count", "10"));
        params.add(new BasicNameValuePair("districtCode", Utils.getDefaultDistrictCode()));
        params.add(new BasicNameValuePair("snTerminal", "284000002007"));
        params.add(new BasicNameValuePair("channelCode", "2"));
        return params;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A failed result with an empty message and no data.
        return new BasicNetResult(false, "");
    }

    public SuningNetResult parseResponse(JSONObject response){
        if (response == null){
            return new BasicNetResult(false);
        }

        // A missing head object is treated as a failure before the flag is read.
        JSONObject head = response.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false, "");
        }

        // A missing flag reads as an empty string and is treated as a failure.
        if(!TextUtils.equals("1", head.optString("successFlg"))){
            return new BasicNetResult(false, "");
        }

        JSONObject data = response.optJSONObject("data");
        if (data == null) {
            return new BasicNetResult(false);
        }

        // An empty data object still succeeds and yields an empty tab list with zero counts.
        RankTabList rankTabList = new RankTabList(data);
        return new BasicNetResult(true, rankTabList);
    }
}
