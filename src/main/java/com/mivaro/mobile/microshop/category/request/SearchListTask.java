/*
 * Builds and parses a paged product search on the supis gateway. The caller sets keyword, sort and
 * page with setSearchParams, and optional filters with setFilters, before sending. getRequestBody
 * reads these fields at that point and adds the default city code. A reply with code "1" and a
 * data object is turned into a CommodityListResult by CommodityListFactory.
 */
package com.mivaro.mobile.microshop.category.request;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.bean.CommodityListFactory;
import com.mivaro.mobile.microshop.bean.CommodityListResult;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能 搜索商品列表Task
 */
public class SearchListTask extends SuningJsonTask {
    private int pageIndex;
    private int pageSize;
    private String picWidth;
    private String picHeight;
    private String searchKey; // 搜索词条
    private String sort; // 排序
    private String filterParam;
    private String selfDelivery; // 是否自营配送
    private String pgSearch;
    private String priceString;

    /**
     * The defaults are 200 by 200 images, page 1 and 20 items per page. Only pageIndex can change
     * later, so page size and picture size stay fixed.
     */
    public SearchListTask(){
        this.picWidth = "200";
        this.picHeight = "200";
        this.pageIndex = 1;
        this.pageSize = 20;
    }

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResponse((JSONObject) o);
    }


    /**
     * The page argument is zero-based and is stored one higher, so 0 becomes currIndex "1". An
     * empty sort keeps the previous value, which is null until a non-empty sort is given.
     */
    public void setSearchParams(String keyword, String sort, int pageIndex) {
        this.searchKey = keyword;
        if (!TextUtils.isEmpty(sort)) {
            this.sort = sort;
        }
        this.pageIndex = pageIndex + 1;
    }

    /**
     * All four values are stored as given, nulls included, and each is always sent as its own
     * parameter.
     */
    public void setFilters(String filterParam,String selfDelivery,String pgSearch, String priceString) {
        this.filterParam = filterParam;
        this.selfDelivery = selfDelivery;
        this.pgSearch = pgSearch;
        this.priceString = priceString;
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisUrl + "/search/gateway/searchList.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("searchKey", searchKey));
        params.add(new BasicNameValuePair("sort", sort));
        params.add(new BasicNameValuePair("currIndex", pageIndex + ""));
        params.add(new BasicNameValuePair("size", pageSize + ""));
        params.add(new BasicNameValuePair("picWidth", picWidth + ""));
        params.add(new BasicNameValuePair("picHeight", picHeight + ""));
        // The city comes from the app default each time the body is built; the task holds no city
        // field.
        params.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        params.add(new BasicNameValuePair("filterParam", filterParam));
        params.add(new BasicNameValuePair("suningPeisong", selfDelivery));
        params.add(new BasicNameValuePair("pgSearch", pgSearch));
        params.add(new BasicNameValuePair("priceString", priceString));
        return params;
    }


    /**
     * A null reply or a code other than "1" is a failure. With code "1", a missing or non-object
     * data gives a success with a null payload.
     */
    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        } else {
            String code = jsonObject.optString("code");
            if (!TextUtils.equals("1", code)) {
                return new BasicNetResult(false);
            }
            JSONObject data = jsonObject.optJSONObject("data");
            if (data == null) {
                return new BasicNetResult(true, null);
            }
            CommodityListResult result = new CommodityListFactory().createCommodityListResult(data);
            return new BasicNetResult(true, result);
        }
    }

    /**
     * The failure is built without any message argument.
     */
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

    @Override
    public int getMethod() {
        return 0;
    }

}
