/*
 * Runs a goods search with keyword, sort, page index, page size, picture size and category codes,
 * and parses the reply into one of two result types. pageType, set through setResultType, picks
 * the parser: 0 gives a CommodityPageResponse from CommodityListFactory, and any other value gives
 * a CarrefourGoodListBean. setParams, plus setSize and setResultType when needed, must be called
 * before the task runs. getRequestBody and parseResponse read those stored fields.
 */
package com.mivaro.mobile.microshop.carrefour.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.bean.CommodityListFactory;
import com.mivaro.mobile.microshop.bean.CommodityPageResponse;
import com.mivaro.mobile.microshop.carrefour.bean.CarrefourGoodListBean;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CarrefourSearchTask extends SuningJsonTask {

    private String searchKey;
    private String sort;
    private String currIndex;
    /**
     * Page size defaults to ten; setSize overrides it for requests built afterwards.
     */
    private String size = "10";
    private String picWidth;
    private String picHeight;
    private String categoryCodeList;
    /** 返回结果类型：0-通用商品列表，其他-大家乐福商品列表*/
    private int pageType = 0;

    /**
     * Stores the request values as given; size and result type are set separately and keep their
     * previous values.
     */
    public void setParams(String searchKey1, String sort1, String currIndex1, String picWidth1, String picHeight1, String categoryCodeList1) {
        this.searchKey = searchKey1;
        this.sort = sort1;
        this.currIndex = currIndex1;
        this.picWidth = picWidth1;
        this.picHeight = picHeight1;
        this.categoryCodeList = categoryCodeList1;
    }

    public void setResultType(int type) {
        this.pageType = type;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        // cityCode comes from Utils when the body is built, not from setParams.
        params.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        params.add(new BasicNameValuePair("searchKey", searchKey));
        params.add(new BasicNameValuePair("sort", sort));
        params.add(new BasicNameValuePair("currIndex", currIndex + ""));
        params.add(new BasicNameValuePair("size", this.size));
        params.add(new BasicNameValuePair("picWidth", picWidth));
        params.add(new BasicNameValuePair("picHeight", picHeight));
        params.add(new BasicNameValuePair("categoryCodeList", categoryCodeList));
        return params;
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisUrl + "/search/gateway/searchCarrfour.do";
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        // Assumes the framework passes a JSONObject; any other type would throw ClassCastException
        // here.
        return parseResponse((JSONObject) response);
    }

    public void setSize(String size) {
        this.size = size;
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        BasicNetResult basicNetResult;
        String code = jsonObject.optString("code");
        // optString turns a numeric code 1 into "1", so both the number and the string pass. A
        // missing code reads as "" and fails, as does any other value such as "0".
        if (!TextUtils.equals("1", code)) {
            return new BasicNetResult(false);
        }
        JSONObject data = jsonObject.optJSONObject("data");
        // A success code without data still counts as success but carries a null payload, so
        // callers must check the result data before casting it.
        if (data == null) {
            basicNetResult = new BasicNetResult(true, null);
            return basicNetResult;
        }
        // For example, setResultType(2) sends the data object to CarrefourGoodListBean.parse,
        // while the default 0 uses the general commodity list parser.
        if (pageType == 0) {
            CommodityPageResponse response = new CommodityListFactory().createCommodityPageResponse(data);
            basicNetResult = new BasicNetResult(true, response);
        } else {
            CarrefourGoodListBean listBean = CarrefourGoodListBean.parse(data);
            basicNetResult = new BasicNetResult(true, listBean);
        }
        return basicNetResult;
    }

    /**
     * Lets callers read back the sort value that was sent with this request.
     */
    public String getSort() {
        return sort;
    }
}
