/*
 * Loads one page of coupon commodities with pictures for a category from the sucs host and wraps
 * the reply in a HomeAdCommoditiesListBean. setParams stores the category, paging and picture
 * size, and getRequestBody sends them with the default city and a fixed picture location. Parsing
 * rejects only a null reply. There is no status code check, so every non-null reply counts as
 * success.
 */
package com.mivaro.mobile.microshop.home.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.HomeAdCommoditiesListBean;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 优惠券商品列表接口
 */

public class CouponCommodityPicTask extends SuningJsonTask {

    /**
     * Set only through setParams. getRequestBody reads them as they are, so an unset categoryId or
     * picture size goes out as null and unset paging goes out as "0".
     */
    private String categoryId;
    private int pageIndex;
    private int pageSize;
    private String picWidth;
    private String picHeight;

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResult((JSONObject) response);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sucsUrl + "/api/tuike/cmmdty/couponCmmdtyPic.json";
    }

    public void setParams(String categoryId, int pageIndex, int pageSize, String picWidth, String picHeight) {
        this.categoryId = categoryId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.picWidth = picWidth;
        this.picHeight = picHeight;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        parameters.add(new BasicNameValuePair("categoryId", categoryId));
        // Paging ints become strings by concatenation; for example, pageIndex 1 and pageSize 10
        // send "1" and "10". Width and height are separate strings here, unlike the single square
        // size of the sibling tasks.
        parameters.add(new BasicNameValuePair("pageIndex", pageIndex + ""));
        parameters.add(new BasicNameValuePair("size", pageSize + ""));
        parameters.add(new BasicNameValuePair("picWidth", picWidth));
        parameters.add(new BasicNameValuePair("picHeight", picHeight));
        parameters.add(new BasicNameValuePair("picLocation", "1"));
        return parameters;
    }

    public SuningNetResult parseResult(JSONObject object) {
        if (object == null) {
            return new BasicNetResult(false);
        } else {
            // The whole reply goes to the bean with the cmmdty and cmmdtyPic keys, so the bean
            // reads the commodity and picture sections itself.
            HomeAdCommoditiesListBean commoditiesBean = new HomeAdCommoditiesListBean(object, "cmmdty", "cmmdtyPic");
            return new BasicNetResult(true, commoditiesBean);
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
