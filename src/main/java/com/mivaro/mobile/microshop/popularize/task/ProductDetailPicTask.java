/*
 * Requests picture data for a commodity's detail page, using the codes, a location and a square
 * picture size. It returns a ProductDetailBean built from the whole reply. setParams must run
 * before getRequestBody, because the body reads the fields directly. Any non-null reply counts as
 * success, and ProductDetailBean does the parsing.
 */
package com.mivaro.mobile.microshop.popularize.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 商品详情内采C版获取图片
 */

public class ProductDetailPicTask extends SuningJsonTask {
    private String commodityCode;
    private String supplierCode;
    private String cityCode;
    /**
     * Sent as both width and height; it stays 0 if setParams is never called, which sends "0" for
     * both.
     */
    private int picSize;//图片大小
    private String storeCode;//门店编号
    private String lng;//定位经度
    private String lat;//定位纬度

    @Override
    public SuningNetResult onNetResponse(Object jsonObject) {
        return parseResponse((JSONObject) jsonObject);
    }

    /**
     * lng and lat come before storeCode in the arguments, unlike the field order, so callers must
     * match this order exactly.
     */
    public void setParams(String commodityCode, String supplierCode, String cityCode,String lng, String lat, String storeCode, int picSize) {
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
        this.cityCode = cityCode;
        this.picSize = picSize;
        this.storeCode=storeCode;
        this.lng=lng;
        this.lat=lat;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sucsUrl + "/api/tuike/cmmdty/promotionInternalCInfoPic.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("commodityCode", commodityCode));
        params.add(new BasicNameValuePair("supplierCode", supplierCode));
        params.add(new BasicNameValuePair("cityCode", cityCode));
        // picType and version are the same for every request.
        params.add(new BasicNameValuePair("picType", "0"));
        params.add(new BasicNameValuePair("version", "1"));
        // picSize + "" turns the int into its decimal string; for example, 300 sends "300" as
        // picWidth and again as picHeight.
        params.add(new BasicNameValuePair("picWidth", picSize + ""));
        params.add(new BasicNameValuePair("picHeight", picSize + ""));
        params.add(new BasicNameValuePair("storeCode", storeCode));
        params.add(new BasicNameValuePair("lng", lng));
        params.add(new BasicNameValuePair("lat", lat));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        // No code field is checked here, so a reply that reports a server error still gives
        // success with a bean.
        ProductDetailBean bean=new ProductDetailBean(jsonObject,true, false);
        return new BasicNetResult(true, bean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 0;
    }

}
