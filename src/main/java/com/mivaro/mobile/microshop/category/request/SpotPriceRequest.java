/*
 * Queries current spot prices for products. getRequestBody sends the products set through
 * setProducts, the default city code, an optional singleProduce value, and fixed version "2" and
 * isZmf "1" values. parseResponse requires code "1" and turns the whole reply into a
 * CouponResponse. A null reply, a missing or other code, and a network error all fail.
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
import com.mivaro.mobile.microshop.bean.coupon.CouponResponse;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @category 商品现货价格查询
 */
public class SpotPriceRequest extends SuningJsonTask {
    private String products;
    private String singleProduce;

    @Override
    public SuningNetResult onNetResponse(Object object) {
        JSONObject json = (JSONObject) object;
        return parseResponse(json);
    }

    public void setProducts(String products) {
        this.products = products;
    }

    public void setSingleProduce(String singleProduce) {
        this.singleProduce = singleProduce;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = new ArrayList<>();
        body.add(new BasicNameValuePair("products", products));
        body.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        // singleProduce is sent only when non-empty, so both null and "" are left out of the body.
        if (!TextUtils.isEmpty(singleProduce)) {
            body.add(new BasicNameValuePair("singleProduce", singleProduce));
        }
        body.add(new BasicNameValuePair("version", "2"));
        body.add(new BasicNameValuePair("isZmf", "1"));
        return body;
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(UrlConfig.sucsUrl);
        sb.append("/api/tuike/querySpotPrice.json");
        return sb.toString();
    }

    public SuningNetResult parseResponse(JSONObject json) {
        if (json == null) {
            return new BasicNetResult(false);
        }
        // A reply without code fails here; without this check, optString below would read it as ""
        // and fail the same way.
        if (!json.has("code")) {
            return new BasicNetResult(false);
        }
        if (!TextUtils.equals("1", json.optString("code"))) {
            return new BasicNetResult(false);
        }
        // fromJson gets the full reply, not only a data field.
        CouponResponse couponResponse = CouponResponse.fromJson(json);
        return new BasicNetResult(true, couponResponse);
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
