/*
 * Queries coupon information for a set of products. setProducts should be called before the
 * request is sent, since getRequestBody reads that field along with a fixed displayArea value and
 * the default city code. Any reply, including null, is wrapped in a HomeCouponInfoBean and
 * reported as success; only a network error yields failure.
 */
package com.mivaro.mobile.microshop.category.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.HomeCouponInfoBean;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @category 商品券信息查询
 */
public class CouponInfoRequest extends SuningJsonTask {

    private String products;

    @Override
    public SuningNetResult onNetResponse(Object object) {
        JSONObject json = (JSONObject) object;
        return parseResponse(json);
    }

    public void setProducts(String products) {
        this.products = products;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = new ArrayList<>();
        body.add(new BasicNameValuePair("displayArea", "x"));
        // products is sent as given; if setProducts was never called, this pair carries null.
        body.add(new BasicNameValuePair("products", products));
        body.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        return body;
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(UrlConfig.sucsUrl);
        sb.append("/api/tuike/promotionCoupon/queryCouponInfo.json");
        return sb.toString();
    }

    public SuningNetResult parseResponse(JSONObject json) {
        // Success is reported without checking any status field in the reply; the bean receives
        // the whole JSON and the constant 1.
        HomeCouponInfoBean couponInfoBean = new HomeCouponInfoBean(json, 1);
        return new BasicNetResult(true, couponInfoBean);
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
