/*
 * Fetches exclusive coupon commodities with pictures for a member grade from the sucs host and
 * wraps the reply in a HomeGradeCouponBean. setParams stores the grade and a square picture size.
 * setLoginRequest marks whether the call belongs to a login, and the mark is copied onto the bean
 * when parsing. Every reply is reported as success, and a network error as a failure with an empty
 * message.
 */
package com.mivaro.mobile.microshop.home.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.HomeGradeCouponBean;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 专属优惠券商品列表图接口
 */

public class GradeCouponTask extends SuningJsonTask {

    private String grade;
    private int picSize;
    /**
     * Defaults to false. It is not sent to the server, only passed through to the parsed bean.
     */
    private boolean loginRequest = false;

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResult((JSONObject) response);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sucsUrl + "/api/tuike/cmmdty/exclusiveCouponCmmdtyPic.json";
    }

    public void setParams(String grade, int picSize) {
        this.grade = grade;
        this.picSize = picSize;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        // picSize fills both width and height; for example, 200 asks for 200 by 200 pictures.
        parameters.add(new BasicNameValuePair("picWidth", picSize + ""));
        parameters.add(new BasicNameValuePair("picHeight", picSize + ""));
        parameters.add(new BasicNameValuePair("grade", grade));
        return parameters;
    }

    public SuningNetResult parseResult(JSONObject object) {
        // No status or null check happens here. The bean reads the cmmdty and cmmdtyPic sections
        // from the whole reply.
        HomeGradeCouponBean couponBean = new HomeGradeCouponBean(object, "cmmdty", "cmmdtyPic");
        couponBean.setLoginRequest(loginRequest);
        return new BasicNetResult(true, couponBean);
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
