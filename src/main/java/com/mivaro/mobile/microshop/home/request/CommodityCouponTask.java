/*
 * Network task that sends the coupon activity ids given through setCouponActiveIds to the
 * queryCommodityCoupon endpoint under UrlConfig.sumisUrl. It turns the JSON reply into a
 * BasicNetResult. Success carries a HomeCouponInfoBean built from the data object. Failures carry
 * the server's errorMsg, or an empty message when the request itself errors.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能：查询商品券
 */

public class CommodityCouponTask extends SuningJsonTask {

    /**
     * Held by reference, not copied, so changes to the caller's list before the request body is
     * built show up in it.
     */
    private ArrayList<String> activeCouponIds;

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResponse((JSONObject) json);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 1;
    }

    public void setCouponActiveIds(ArrayList<String> couponActiveIds) {
        this.activeCouponIds = couponActiveIds;
    }

    @Override
    public String getUrl() {
        StringBuffer urlPath = new StringBuffer();
        urlPath.append(UrlConfig.sumisUrl).append("commodity/queryCommodityCoupon.json");
        return urlPath.toString();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (activeCouponIds == null || activeCouponIds.isEmpty()) {
            params.add(new BasicNameValuePair("couponActiveIds", ""));
        } else {
            // Joins ids with commas inside brackets, without quoting: "101" and "202" become
            // [101,202], and a single "7" becomes [7].
            StringBuffer buffer = new StringBuffer();
            buffer.append("[");
            for (int i = 0; i < activeCouponIds.size(); i++) {
                if (i != activeCouponIds.size() - 1) {
                    buffer.append(activeCouponIds.get(i)).append(",");
                } else {
                    buffer.append(activeCouponIds.get(i));
                }
            }
            buffer.append("]");
            params.add(new BasicNameValuePair("couponActiveIds", buffer.toString()));
        }
        return params;
    }

    public SuningNetResult parseResponse(JSONObject response){
        if(response == null){
            return new BasicNetResult(false);
        }
        // A reply with no head object fails with no message, just like a null reply.
        JSONObject head = response.optJSONObject("head");
        if(head == null){
            return new BasicNetResult(false);
        }
        String successFlag = head.optString("successFlg");
        // Only a successFlg of exactly "1" succeeds; a missing flag reads as an empty string from
        // optString and takes the error path.
        if("1".equals(successFlag)){
            // optJSONObject gives null when data is absent, and that null is passed to
            // HomeCouponInfoBean as is.
            JSONObject data = response.optJSONObject("data");
            HomeCouponInfoBean bean = new HomeCouponInfoBean(data, 3);
            return new BasicNetResult(true, bean);
        }else{
            String errorMsg = head.optString("errorMsg");
            return new BasicNetResult(false, errorMsg);
        }
    }
}
