/*
 * Fetches one page of a recommended commodity list for an ad id and returns it as a filtered
 * CommodityPage2, caching the raw data along the way. setParams supplies the ad id, flag id, page
 * and size, and setNeedFilter the filter choice; both must run before the task. The ad id "8888"
 * switches both the endpoint and the parameters, so getUrl and getRequestBody test the same value
 * and must be changed together. A reply passes when head.successFlg is "1". Its data is stored
 * under the "recommend_list" key in PrefsCache, shared with EveryDayRecommendTask, and then parsed
 * and filtered.
 */
package com.mivaro.mobile.microshop.home.request;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.bean.AbstractCommodityList;
import com.mivaro.mobile.microshop.bean.CommodityListFactory;
import com.mivaro.mobile.microshop.bean.CommodityPage2;
import com.mivaro.mobile.microshop.category.view.PrefsCache;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RecommendListTask extends SuningJsonTask {

    private String adId;
    private String flagId;
    /**
     * These picture settings are fixed defaults with no setters and are sent with every request.
     */
    private String picType = "0";
    private String picLocation = "1";
    private String picWidth = "600";
    private String picHeight = "600";
    private String pageIndex;
    /**
     * size defaults to "20", but setParams overwrites it even with null.
     */
    private String size = "20";
    private String isWhite;

    private boolean needFilter;

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        // TextUtils.equals accepts null, so every other ad id, null included, falls through to
        // queryRecommendedListCommodity.
        if (TextUtils.equals("8888", adId)) {
            return UrlConfig.sumisUrl + "recommendedList/queryRecommendedCommodities.json";
        }
        return UrlConfig.sumisUrl + "recommendedList/queryRecommendedListCommodity.json";
    }

    public void setNeedFilter(boolean needFilter) {
        this.needFilter = needFilter;
    }

    public void setParams(String adId, String flagId, String pageIndex, String size) {
        this.adId = adId;
        this.flagId = flagId;
        this.pageIndex = pageIndex;
        this.size = size;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("adId", adId));
        params.add(new BasicNameValuePair("flagId", flagId));
        // The same ad id test as in getUrl adds a fixed eliteId of "4".
        if (TextUtils.equals("8888", adId)) {
            params.add(new BasicNameValuePair("eliteId", "4"));
        }
        params.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        // version is fixed at "1" for both endpoints.
        params.add(new BasicNameValuePair("version", "1"));
        params.add(new BasicNameValuePair("picType", picType));
        params.add(new BasicNameValuePair("picLocation", picLocation));
        params.add(new BasicNameValuePair("picWidth", picWidth));
        params.add(new BasicNameValuePair("picHeight", picHeight));
        // pageIndex has no default, so it is sent as null until setParams runs.
        params.add(new BasicNameValuePair("pageIndex", pageIndex));
        params.add(new BasicNameValuePair("size", size));
        if (!TextUtils.isEmpty(isWhite)) {
            params.add(new BasicNameValuePair("isWhite", isWhite));
        }
        return params;
    }

    public SuningNetResult parseResponse(JSONObject response) {
        if (response == null) {
            return new BasicNetResult(false);
        }

        JSONObject jsonHead = response.optJSONObject("head");
        // A reply without a head object fails, as does one whose successFlg is not "1".
        if (jsonHead == null) {
            return new BasicNetResult(false);
        }

        if (!TextUtils.equals("1", jsonHead.optString("successFlg"))) {
            return new BasicNetResult(false);
        }

        JSONObject data = response.optJSONObject("data");
        // Missing data is a success with a null payload, as in the daily recommendation tasks.
        if (data == null) {
            return new BasicNetResult(true, null);
        }

        // Overwrites the same cache entry that EveryDayRecommendTask writes, and does so before
        // parsing, so the entry is stored even if parsing throws.
        PrefsCache.getInstance().putString("recommend_list", data.toString());
        AbstractCommodityList creator = (AbstractCommodityList) new CommodityListFactory().createCommodityPage2(data);
        // The filtered result is cast back to CommodityPage2, which the factory's page type must
        // support.
        CommodityPage2 commodityPage = (CommodityPage2) creator.filterCommodities(needFilter);

        return new BasicNetResult(true, commodityPage);
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A network error gives failure with no payload.
        return new BasicNetResult(false);
    }
}
