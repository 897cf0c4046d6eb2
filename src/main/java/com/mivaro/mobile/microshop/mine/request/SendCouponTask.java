/*
 * Calls the send coupon endpoint with couponCode and fanCustNum and returns the reply's data as a
 * SendCouponBean. Both values stay null until setCouponParams runs, so it has to be called before
 * the request body is built. parseResponse checks for a reply, a head object and a successFlg of
 * "1" before reading data.
 */
package com.mivaro.mobile.microshop.mine.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.mine.bean.SendCouponBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SendCouponTask extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(Object jsonObject) {
        // Casts the raw reply; anything other than a JSONObject throws ClassCastException.
        return parseResponse((JSONObject) jsonObject);
    }

    public void setCouponParams(String couponCode, String fanCustNum) {
        this.couponCode = couponCode;
        this.fanCustNum = fanCustNum;
    }

    private String couponCode;
    private String fanCustNum;

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "tuikeMemberMarket/tuikeSendCoupon.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("couponCode", couponCode));
        params.add(new BasicNameValuePair("fanCustNum", fanCustNum));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (null == jsonObject) {
            return new BasicNetResult(false);
        }
        JSONObject head = jsonObject.optJSONObject("head");
        if (null == head) {
            return new BasicNetResult(false);
        }
        if (!("1".equals(head.optString("successFlg")))) {
            // Failure keeps the server's errorMsg, which optString turns into "" when absent.
            return new BasicNetResult(false, head.optString("errorMsg"));
        }
        // data may be null; the bean receives it unchecked and the result is still successful.
        JSONObject data = jsonObject.optJSONObject("data");
        SendCouponBean bean = new SendCouponBean(data);
        return new BasicNetResult(true, bean);
    }


    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // The error argument is not consulted.
        return new BasicNetResult(false, "");
    }
}
