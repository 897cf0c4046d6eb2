/*
 * Describes the paged commodity search request and parses its reply. Callers fill the nested
 * SearchParams through chained setters, either on the instance from getParams or by passing their
 * own to setParams. When the task runs, getRequestBody flattens those fields into name/value pairs
 * through buildRequestBody. The JSON reply passes through parseResponse, which checks the head
 * success flag and then lets CommodityListFactory build a SearchResultBean from the whole object
 * plus its searchPromotionTag section.
 */
package com.mivaro.mobile.microshop.category.request;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.AppConfig;
import com.mivaro.mobile.microshop.bean.CommodityListFactory;
import com.mivaro.mobile.microshop.bean.SearchResultBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 搜索列表请求
 */
public class SearchListTask2 extends SuningJsonTask {

    /**
     * Mutable holder for every search filter. Each setter returns this so calls can be chained,
     * and nothing is validated, so unset strings go out as null and unset numbers as 0.
     */
    public static class SearchParams {
        /**
         * 当前分页
         */
        private int currIndex;

        /**
         * 每页条数
         */
        private int pageSize;

        /**
         * 城市编码
         */
        private String cityCode;

        /**
         * 查询关键字
         */
        private String searchKey;

        /**
         * 价格区间
         */
        private String price;

        /**
         * 是否优惠券商品
         */
        private boolean onlyCoupon;

        /**
         * 排序规则
         */
        private String sort;

        /**
         * 是否苏宁配送
         */
        private boolean suningDelivery;

        /**
         * 品类搜索：1表示品类搜索
         */
        private int pgSearch;

        /**
         * 图片宽高
         */
        private int picSize;

        /**
         * branch 参数
         */
        private int branch;

        /**
         * 筛选品牌ID
         */
        private String brandCodes;

        /**
         * 筛选条件的拼接
         */
        private String filterParam;

        /**
         * 品类code
         */
        private String categoryCodes;

        /**
         * 图片类型
         */

        private String picType = "0";

        /**
         * 图片位置
         */
        private String picLocation = "1";

        /* 是否开启纠错 */
        private String recorrect;

        /**
         * Stores "1" for true and "2" for false. If this is never called, the field stays null and
         * buildRequestBody still adds the recorrect pair with that null value.
         */
        public SearchParams setRecorrect(boolean recorrect) {
            this.recorrect = recorrect ? "1" : "2";
            return this;
        }

        public SearchParams setCurrIndex(int currIndex) {
            this.currIndex = currIndex;
            return this;
        }

        public SearchParams setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public SearchParams setCityCode(String cityCode) {
            this.cityCode = cityCode;
            return this;
        }

        public SearchParams setSearchKey(String searchKey) {
            this.searchKey = searchKey;
            return this;
        }

        public SearchParams setPrice(String price) {
            this.price = price;
            return this;
        }

        public SearchParams setOnlyCoupon(boolean onlyCoupon) {
            this.onlyCoupon = onlyCoupon;
            return this;
        }

        /**
         * 空值时保留原排序
         */
        public SearchParams setSort(String sort) {
            // A null or empty sort keeps the previous value, so a later setSort("") cannot clear
            // an earlier choice.
            if (!TextUtils.isEmpty(sort)) {
                this.sort = sort;
            }
            return this;
        }

        public SearchParams setSuningDelivery(boolean suningDelivery) {
            this.suningDelivery = suningDelivery;
            return this;
        }

        public SearchParams setPgSearch(int pgSearch) {
            this.pgSearch = pgSearch;
            return this;
        }

        /**
         * One number drives both picWidth and picHeight in the request.
         */
        public SearchParams setPicSize(int picSize) {
            this.picSize = picSize;
            return this;
        }

        public SearchParams setBranch(int branch) {
            this.branch = branch;
            return this;
        }

        /**
         * 品牌
         */
        public SearchParams setBrandCodes(String brandCodes) {
            this.brandCodes = brandCodes;
            return this;
        }

        public SearchParams setFilterParam(String filterParam) {
            this.filterParam = filterParam;
            return this;
        }

        /**
         * Sent only when equal to "1" and the search is not a category search, as checked in
         * buildRequestBody.
         */
        private String internalC;
        private String internalCCode;

        public SearchParams setInternalC(String internalC) {
            this.internalC = internalC;
            return this;
        }

        public SearchParams setInternalCCode(String internalCCode) {
            this.internalCCode = internalCCode;
            return this;
        }

        /**
         * 分类id
         */
        private String tabBusinessCategoryId;

        public String getSort() {
            return sort;
        }

        /**
         * Builds a fresh list on each call, in a fixed order. Booleans become "true" or "false"
         * and ints their decimal text, so currIndex 2 with pageSize 20 yields currIndex "2" and
         * size "20".
         */
        public List<NameValuePair> buildRequestBody() {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("currIndex", "" + currIndex));
            nameValuePairs.add(new BasicNameValuePair("size", "" + pageSize));
            nameValuePairs.add(new BasicNameValuePair("cityCode", cityCode));
            nameValuePairs.add(new BasicNameValuePair("searchKey", searchKey));
            nameValuePairs.add(new BasicNameValuePair("price", price));
            nameValuePairs.add(new BasicNameValuePair("onlycoupon", onlyCoupon + ""));
            nameValuePairs.add(new BasicNameValuePair("sort", sort));
            nameValuePairs.add(new BasicNameValuePair("suningpeisong", suningDelivery + ""));
            nameValuePairs.add(new BasicNameValuePair("pgSearch", pgSearch + ""));
            nameValuePairs.add(new BasicNameValuePair("picWidth", picSize + ""));
            nameValuePairs.add(new BasicNameValuePair("picHeight", picSize + "")); // 正方形图片
            nameValuePairs.add(new BasicNameValuePair("branch", branch + ""));
            nameValuePairs.add(new BasicNameValuePair("brandCodeList", brandCodes));
            nameValuePairs.add(new BasicNameValuePair("filterParam", filterParam));
            nameValuePairs.add(new BasicNameValuePair("categoryCodeList", categoryCodes));
            nameValuePairs.add(new BasicNameValuePair("picType", picType));
            nameValuePairs.add(new BasicNameValuePair("version", "20220922"));
            nameValuePairs.add(new BasicNameValuePair("picLocation", picLocation));
            // Example: internalC "1" with pgSearch 0 adds internalC and, if set, internalCCode.
            // The same values with pgSearch 1 add neither.
            if (TextUtils.equals(internalC, "1") && pgSearch != 1) { // 品类搜索时不传 internalC
                nameValuePairs.add(new BasicNameValuePair("internalC", internalC));
                if (!TextUtils.isEmpty(internalCCode)) {
                    nameValuePairs.add(new BasicNameValuePair("internalCCode", internalCCode));
                }
            }
            // This pair is skipped entirely when the id is null or empty, unlike most keys above,
            // which are sent even when null.
            if (!TextUtils.isEmpty(tabBusinessCategoryId)) {
                nameValuePairs.add(new BasicNameValuePair("tabBusinessCategroupId", tabBusinessCategoryId));
            }
            nameValuePairs.add(new BasicNameValuePair("recorrect", recorrect));
            return nameValuePairs;
        }
    }

    /**
     * Starts with a default SearchParams, so getParams never returns null unless setParams is
     * given null.
     */
    private SearchParams params = new SearchParams();

    @Override
    public SuningNetResult onNetResponse(Object jsonObject) {
        return parseResponse((JSONObject) jsonObject);
    }

    public SearchParams getParams() {
        return params;
    }

    public SearchListTask2 setParams(SearchParams params) {
        this.params = params;
        return this;
    }

    /**
     * Reads the sort currently held by params, which is still null if no non-empty sort was set.
     */
    public String getSortKey() {
        return params.getSort();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Delegates entirely to the current params, so any changes made to them before the task
        // runs are sent.
        return params.buildRequestBody();
    }

    @Override
    public String getUrl() {
        return AppConfig.sumisUrl + "searchCommodity/v2/searchlist.json";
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
        // Unlike the filter task, a failed flag here carries no error message.
        if (!"1".equals(status)) {
            return new BasicNetResult(false);
        }
        // The promotion tag section is optional; optJSONObject gives null when it is absent, and
        // the factory receives that null.
        JSONObject searchPromotionTagJson = json.optJSONObject("searchPromotionTag");
        SearchResultBean searchResultBean = new CommodityListFactory().createSearchResultBean(json, searchPromotionTagJson);
        return new BasicNetResult(true, searchResultBean);
    }


    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors become a plain failed result with no message.
        return new BasicNetResult(false);
    }

    @Override
    public int getMethod() {
        // Uses method code 1, while the filter task uses 0.
        return 1;
    }

}
