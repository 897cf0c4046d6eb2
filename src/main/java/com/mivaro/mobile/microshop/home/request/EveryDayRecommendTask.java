/*
 * Fetches the daily recommendation commodity list in a single request, caches the raw data and
 * returns it as a filtered CommodityPage2. setType and setNeedFilter must be called before the
 * task runs, because getRequestBody and parseResponse read those fields. Success needs code "1".
 * The data object is stored under the "recommend_list" key in PrefsCache before it is parsed, and
 * RecommendListTask writes the same key, so the task that most recently succeeded with data owns
 * that entry.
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

/**
 * 每日推荐
 */
public class EveryDayRecommendTask extends SuningJsonTask {

    /**
     * 商品类型标识
     */
    private String type;

    private boolean needFilter;

    @Override
    public int getMethod() {
        return 0;
    }

    public void setNeedFilter(boolean needFilter) {
        this.needFilter = needFilter;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "everyDayRecommend/queryCommodityList.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // No page index or size is sent. The request carries only type, the default city code and
        // a 600 by 600 picture size.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        params.add(new BasicNameValuePair("picWidth", "600"));
        params.add(new BasicNameValuePair("picHeight", "600"));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject response) {
        if (response == null) {
            return new BasicNetResult(false);
        }

        // Any code other than "1", including a missing one, gives failure with no payload.
        if (!TextUtils.equals("1", response.optString("code"))) {
            return new BasicNetResult(false);
        }

        JSONObject data = response.optJSONObject("data");
        // Missing data is still a success but carries a null payload, so callers must check for
        // null.
        if (data == null) {
            return new BasicNetResult(true, null);
        }

        // The raw text is cached before parsing, so it stays stored even if the parsing below
        // throws.
        PrefsCache.getInstance().putString("recommend_list", data.toString());
        AbstractCommodityList creator = (AbstractCommodityList) new CommodityListFactory().createCommodityPage2(data);
        CommodityPage2 commodityPage = (CommodityPage2) creator.filterCommodities(needFilter);

        // The whole page wrapper is returned, not just its commodity list as the paged task does.
        return new BasicNetResult(true, commodityPage);
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A network error gives a failed result with no payload.
        return new BasicNetResult(false);
    }
}
