/*
 * Looks up coupon information for a set of products at the sucs host and wraps the reply in a
 * HomeCouponInfoBean built for a page type. Callers give the products either as a list, which
 * setProductList joins into a bracketed string, or directly as a prepared string. Whichever setter
 * runs last decides what is sent. parseResult always reports success, and only a network error
 * yields a failed result.
 */
package com.mivaro.mobile.microshop.home.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.HomeCouponInfoBean;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CouponInfoTask extends SuningJsonTask {

    private ArrayList<String> productList;

    /**
     * Holds the exact string sent as the products parameter. It is empty until a setter runs.
     */
    private String productIds = "";

    /**
     * Passed to the bean when parsing. Defaults to 1 unless setPageType is called.
     */
    private int pageType = 1;

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResult((JSONObject) response);
    }

    public void setProductList(ArrayList<String> list) {
        productList = list;
        // A null or empty list resets productIds to an empty string.
        if (CollectionUtils2.isEmpty(productList)) {
            productIds = "";
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            // Joins the ids with commas and no quotes or spaces. For example, ids 101 and 202 give
            // [101,202], and a single id 101 gives [101].
            for (int i = 0; i < productList.size(); i++) {
                if (i != productList.size() - 1) {
                    builder.append(productList.get(i));
                    builder.append(",");
                } else {
                    builder.append(productList.get(i));
                }
            }
            builder.append("]");
            productIds = builder.toString();
        }
    }

    public void setProductIdsString(String productIds) {
        this.productIds = productIds;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    @Override
    public String getUrl() {
        // The StringBuffer appends give the same URL as plain string addition.
        return new StringBuffer().append(UrlConfig.sucsUrl).append("/api/tuike/promotionCoupon/queryCouponInfo.json").toString();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("displayArea", "x"));
        parameters.add(new BasicNameValuePair("products", productIds));
        parameters.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        return parameters;
    }

    public SuningNetResult parseResult(JSONObject object) {
        HomeCouponInfoBean couponInfoBean = new HomeCouponInfoBean(object, pageType);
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
