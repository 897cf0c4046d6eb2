/*
 * Requests a page of high-commission commodities and builds a PagedCommodityList from the reply.
 * setRequestParams stores the page and size as strings and fixes the picture size at 600 by 600.
 * getRequestBody sends these values with a fixed picType and picLocation. parseResponse requires a
 * code of "1", then reads the "data" object and hands it to CommodityListFactory.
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
import com.mivaro.mobile.microshop.bean.CommodityListFactory;
import com.mivaro.mobile.microshop.bean.PagedCommodityList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HighCommissionListTask extends SuningJsonTask {
    /**
     * These fields are package-private, so other classes in this package can read or set them
     * without the setter.
     */
    String page;
    String size;
    String picWidth, picHeight;
    private String isWhite;
    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResponse((JSONObject) json);
    }

    /**
     * Page and size are sent exactly as given, with no numeric check, and each call resets
     * picWidth and picHeight to "600".
     */
    public void setRequestParams(String page, String size) {
        this.page = page;
        this.size = size;
        picWidth = "600";
        picHeight = "600";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "tuike/homepage/highCommission/queryCommodityList.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("page", page));
        params.add(new BasicNameValuePair("size", size));
        params.add(new BasicNameValuePair("picType", "0"));
        params.add(new BasicNameValuePair("picLocation", "1"));
        params.add(new BasicNameValuePair("picWidth", picWidth));
        params.add(new BasicNameValuePair("picHeight", picHeight));
        // A null or empty isWhite leaves the parameter out entirely, so the server sees no isWhite
        // key at all.
        if (!TextUtils.isEmpty(isWhite)) {
            params.add(new BasicNameValuePair("isWhite", isWhite));
        }
        return params;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        if (json == null) {
            return new BasicNetResult(false);
        }
        // optString returns a missing code as empty text, which fails this check just like any
        // value other than "1".
        if (!TextUtils.equals("1", json.optString("code"))) {
            return new BasicNetResult(false);
        }
        JSONObject resultBody = json.optJSONObject("data");
        // A missing "data" object is still reported as success, but with a null payload, so
        // callers must handle a successful result that holds nothing.
        if (resultBody == null) {
            return new BasicNetResult(true, null);
        }
        CommodityListFactory commodityListFactory = new CommodityListFactory();
        PagedCommodityList result = commodityListFactory.createPagedCommodityList(resultBody);
        return new BasicNetResult(true, result);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError errorResponse) {
        return new BasicNetResult(false, "");
    }
}
