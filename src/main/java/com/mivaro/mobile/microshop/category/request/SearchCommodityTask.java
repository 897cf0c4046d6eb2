/*
 * Runs the product search list request. The caller fills a SearchListParams through its chained
 * with... methods and attaches it to the task; the base task then reads getRequestBody, getUrl and
 * getMethod when sending. The reply is parsed by SearchResultData. A failed call and a reply with
 * no parsable data are both reported through BusiExceptionUtil under SearchResultActivity, with
 * the same error code but different messages. getSort lets the caller read back the sort that was
 * actually sent, since withSort may have kept an earlier value.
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
import com.mivaro.mobile.microshop.category.SearchResultActivity;
import com.mivaro.mobile.microshop.category.bean.SearchResultData;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能 搜索商品列表Task
 */
public class SearchCommodityTask extends SuningJsonTask {
    /**
     * Starts as an empty parameter set, so the task works without setParams. setParams replaces
     * the whole set, not single fields.
     */
    private SearchListParams params = new SearchListParams();

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResponse((JSONObject) o);
    }

    public SearchListParams getParams() {
        return params;
    }

    public SearchCommodityTask setParams(SearchListParams params) {
        this.params = params;
        return this;
    }

    /**
     * Sets the id held by the base task and returns this, so it can be chained with setParams.
     */
    public SearchCommodityTask withId(int id) {
        setId(id);
        return this;
    }

    public String getSort() {
        return params.getSort();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return params.buildParams();
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "searchCommodity/v2/searchlist.json";
    }

    /**
     * A null reply is a failure. When SearchResultData.parse returns null, the no-data case is
     * reported, but the result is still a success with a null payload, so callers must check the
     * data before use.
     */
    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        SearchResultData data = SearchResultData.parse(jsonObject);
        if (data == null) {
            BusiExceptionUtil.reportBusiExceptionForClass(SearchResultActivity.class,
                    UrlConfig.sucsUrl + "/api/tuike/search/combination.json",
                    "tkapp-1215-2001",
                    "调用搜索结果与大促标签的合并接口无数据");
        }
        return new BasicNetResult(true, data);
    }

    /**
     * Network failures are reported with the failure message, then returned as a failure with an
     * empty message.
     */
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        BusiExceptionUtil.reportBusiExceptionForClass(SearchResultActivity.class,
                UrlConfig.sucsUrl + "/api/tuike/search/combination.json",
                "tkapp-1215-2001",
                "调用搜索结果与大促标签的合并接口失败");
        return new BasicNetResult(false, "");
    }

    /**
     * Returns 1, while the sibling tasks SearchListTask and SearchRouteTask return 0.
     */
    @Override
    public int getMethod() {
        return 1;
    }

    /**
     * Mutable builder for the search request, in which each with... method sets one field and
     * returns the same instance. Fields that are never set keep Java defaults: ints are 0,
     * booleans false and strings null. buildParams still sends a parameter for each of them.
     */
    public static class SearchListParams {
        private int pageIndex;
        private int pageSize;
        private String cityCode;
        private String searchKey;
        private String price;
        private boolean onlyCoupon;
        private String sort;
        private boolean selfDelivery;
        private int pgSearch;
        private int picWidth;
        private int branch;
        private String brandCodeList;
        private String filterParam;
        private String internalC;
        private String internalCCode;
        private String recorrect;

        /**
         *
         * @param pageIndex  第几页
         */
        public SearchListParams withPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
            return this;
        }

        /**
         *
         * @param pageSize  每页条数
         */
        public SearchListParams withPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        /**
         *
         * @param cityCode  城市code码
         */
        public SearchListParams withCityCode(String cityCode) {
            this.cityCode = cityCode;
            return this;
        }

        /**
         *
         * @param searchKey  搜索词条
         */
        public SearchListParams withSearchKey(String searchKey) {
            this.searchKey = searchKey;
            return this;
        }

        /**
         *
         * @param price  价格区间
         */
        public SearchListParams withPrice(String price) {
            this.price = price;
            return this;
        }

        /**
         *
         * @param onlyCoupon 是否只看有券商品
         */
        public SearchListParams withOnlyCoupon(boolean onlyCoupon) {
            this.onlyCoupon = onlyCoupon;
            return this;
        }

        /**
         *
         * @param sort  排序，为空时不修改
         */
        public SearchListParams withSort(String sort) {
            if (!TextUtils.isEmpty(sort)) {
                this.sort = sort;
            }
            return this;
        }

        /**
         *
         * @param selfDelivery 是否自营配送
         */
        public SearchListParams withSelfDelivery(boolean selfDelivery) {
            this.selfDelivery = selfDelivery;
            return this;
        }

        public SearchListParams withPgSearch(int pgSearch) {
            this.pgSearch = pgSearch;
            return this;
        }

        /**
         *
         * @param picWidth     图片宽高
         */
        public SearchListParams withPicWidth(int picWidth) {
            this.picWidth = picWidth;
            return this;
        }

        /**
         *
         * @param branch 分店
         */
        public SearchListParams withBranch(int branch) {
            this.branch = branch;
            return this;
        }

        /**
         *
         * @param brandCodeList 品牌code
         */
        public SearchListParams withBrandCodes(String brandCodeList) {
            this.brandCodeList = brandCodeList;
            return this;
        }

        /**
         *
         * @param filterParam  筛选参数
         */
        public SearchListParams withFilterParam(String filterParam) {
            this.filterParam = filterParam;
            return this;
        }

        public SearchListParams withInternalC(String internalC) {
            this.internalC = internalC;
            return this;
        }

        public SearchListParams withInternalCCode(String internalCCode) {
            this.internalCCode = internalCCode;
            return this;
        }

        /**
         *
         * @param recorrect  为true时纠错
         */
        public SearchListParams withRecorrect(boolean recorrect) {
            // Stored as "1" for true and "2" for false. It stays null, and is sent as null, until
            // this method is called.
            this.recorrect = recorrect ? "1" : "2";
            return this;
        }

        /**
         *
         * @return 排序
         */
        public String getSort() {
            return sort;
        }

        /**
         * 请求参数
         */
        public List<NameValuePair> buildParams() {
            // Parameters are added in a fixed order. Booleans become "true" or "false" and ints
            // become their decimal text; for example, pageIndex 2 and pageSize 20 give currIndex
            // "2" and size "20".
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("currIndex", "" + pageIndex));
            params.add(new BasicNameValuePair("size", "" + pageSize));
            params.add(new BasicNameValuePair("cityCode", cityCode));
            params.add(new BasicNameValuePair("searchKey", searchKey));
            params.add(new BasicNameValuePair("price", price));
            params.add(new BasicNameValuePair("onlycoupon", "" + onlyCoupon));
            params.add(new BasicNameValuePair("sort", sort));
            params.add(new BasicNameValuePair("suningpeisong", "" + selfDelivery));
            params.add(new BasicNameValuePair("pgSearch", "" + pgSearch));
            params.add(new BasicNameValuePair("picWidth", "" + picWidth));
            // picHeight reuses picWidth, so images are always requested square, for example
            // picWidth 300 sends both picWidth and picHeight as "300".
            params.add(new BasicNameValuePair("picHeight", "" + picWidth));
            params.add(new BasicNameValuePair("branch", "" + branch));
            params.add(new BasicNameValuePair("brandCodeList", brandCodeList));
            params.add(new BasicNameValuePair("filterParam", filterParam));
            // picLocation is always "1", and a fixed version string is added to every search.
            params.add(new BasicNameValuePair("picLocation", "1"));
            // 增加版本号
            params.add(new BasicNameValuePair("version", "20220922"));

            // internalC is sent only when it is exactly "1" and pgSearch is not 1. internalCCode
            // is added only along with it, and only when non-empty. For example, internalC "1"
            // with pgSearch 0 sends both, while pgSearch 1 sends neither.
            if (TextUtils.equals(internalC, "1") && pgSearch != 1) {
                params.add(new BasicNameValuePair("internalC", internalC));
                if (!TextUtils.isEmpty(internalCCode)) {
                    params.add(new BasicNameValuePair("internalCCode", internalCCode));
                }
            }
            // Added last, after the optional internal fields, and sent even when it is null.
            params.add(new BasicNameValuePair("recorrect", recorrect));

            return params;
        }

    }

}
