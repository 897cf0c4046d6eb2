/*
 * Requests one page of the daily recommendation commodity list and turns the reply into a filtered
 * list of commodities. Callers pick the page through a constructor, then call setType and
 * setNeedFilter before the task runs, because getRequestBody and parseResponse read those fields.
 * A reply counts as success only with code "1". Its data object is built into a CommodityPage2 by
 * CommodityListFactory and filtered, and only the commodity list is handed back, not the page
 * wrapper.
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
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 每日推荐(集合分页接口)
 */
public class EveryDayRecommendPagedTask extends SuningJsonTask {

    private String type;

    private boolean needFilter;

    private String picWidth = "300";

    private String picHeight = "300";

    /**
     * 每页个数与页码
     */
    private int pageSize, pageIndex;

    /**
     * With no arguments the task asks for page 1, and the one-argument constructor then fixes the
     * page size at 10.
     */
    public EveryDayRecommendPagedTask() {
        this(1);
    }

    /**
     * Keeps the given page and uses 10 items per page.
     */
    public EveryDayRecommendPagedTask(int pageIndex) {
        this(pageIndex, 10);
    }

    /**
     * 指定页码与每页个数
     *
     * @param pageIndex
     * @param pageSize
     */
    public EveryDayRecommendPagedTask(int pageIndex, int pageSize) {
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setNeedFilter(boolean needFilter) {
        this.needFilter = needFilter;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "everyDayRecommend/queryCommodityList.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Page numbers are sent as decimal text, so new EveryDayRecommendPagedTask(3) sends
        // pageIndex "3" and pageSize "10". type is sent as it stands, which is null if setType was
        // never called.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        params.add(new BasicNameValuePair("picWidth", "600"));
        params.add(new BasicNameValuePair("picHeight", "600"));
        params.add(new BasicNameValuePair("version", "20221025"));
        params.add(new BasicNameValuePair("pageIndex", String.valueOf(pageIndex)));
        params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject response) {
        if (response == null) {
            return new BasicNetResult(false);
        }

        // Any code other than "1", including a missing one, ends in failure with no payload.
        if (!TextUtils.equals("1", response.optString("code"))) {
            return new BasicNetResult(false);
        }

        JSONObject data = response.optJSONObject("data");
        // A reply that passed the code check but has no data object is still a success, with a
        // null payload, so callers must check for null before using the list.
        if (data == null) {
            return new BasicNetResult(true, null);
        }

        AbstractCommodityList creator = (AbstractCommodityList) new CommodityListFactory().createCommodityPage2(data);
        // needFilter is passed to filterCommodities, and the result is cast back to
        // CommodityPage2, so the factory's page type must support that cast.
        CommodityPage2 commodityPage = (CommodityPage2) creator.filterCommodities(needFilter);

        // Only the list from getCommodities is returned, whereas EveryDayRecommendTask returns the
        // whole page.
        return new BasicNetResult(true, commodityPage.getCommodities());
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        // The response is cast to JSONObject, so the body must arrive in that form.
        return parseResponse((JSONObject) response);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A network error gives a failed result whose payload is an empty string.
        return new BasicNetResult(false, "");
    }
}
