/*
 * Fetches home page coupon information from the sumis host with no request parameters and wraps
 * the data section in a FloorCouponBean. custNum and loginRequest are set on the task beforehand
 * and copied onto the bean when parsing; neither is sent. The reply needs a head object whose
 * successFlg is "1". Otherwise the result fails with the head's errorMsg, or with no message when
 * the head is absent.
 */
package com.mivaro.mobile.microshop.home.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.FloorCouponBean;

import java.util.List;

import org.json.JSONObject;

public class HomepageCouponTask extends SuningJsonTask {

    /**
     * Stored only to be copied onto the bean. It is null until setCustNum is called.
     */
    private String custNum;

    private boolean loginRequest = false;

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResult((JSONObject) response);
    }

    public void setCustNum(String custNum) {
        this.custNum = custNum;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl
                + "tuike/coupon/getHomepageCouponInfo.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Returning null means the request carries no parameters.
        return null;
    }

    public SuningNetResult parseResult(JSONObject object) {
        if (object == null) {
            return new BasicNetResult(false);
        }
        JSONObject head = object.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        }
        String success = head.optString("successFlg");
        if (!"1".equals(success)) {
            String errorMsg = head.optString("errorMsg");
            return new BasicNetResult(false, errorMsg);
        } else {
            JSONObject data = object.optJSONObject("data");
            // data may be null when the reply has no data section; the bean is still built, and
            // success is reported.
            FloorCouponBean couponBean = new FloorCouponBean(data);
            couponBean.setCustNum(custNum);
            couponBean.setLoginRequest(loginRequest);
            return new BasicNetResult(true, couponBean);
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    public void setLoginRequest(boolean loginRequest) {
        this.loginRequest = loginRequest;
    }

    @Override
    public int getMethod() {
        return 0;
    }

}
