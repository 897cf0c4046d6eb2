/*
 * Requests exclusive-coupon products for a grade. setParams must be called before the body is
 * built; otherwise grade is sent as null and both picture sizes as 0. The single size is sent as
 * both width and height, so pictures are asked for square. The response is handed to
 * HomeNewGradeCouponBean with the keys "cmmdty" and "cmmdtyPic".
 */
package com.mivaro.mobile.microshop.home.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.HomeNewGradeCouponBean;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 专享券
 */

public class ExclusiveCouponTask extends SuningJsonTask {
    private String grade;
    private int picSize;

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResult((JSONObject) response);
    }

    @Override
    public String getUrl() {
        // The path begins with "/" and is joined directly to sucsUrl. HomeMarketTask does the
        // same, while the sumisUrl tasks use paths with no leading slash.
        String endUrl = "/api/tuike/cmmdty/exclusiveNewCouponCmmdtyPic.json";
        return UrlConfig.sucsUrl + endUrl;
    }

    public void setParams(String grade, int size) {
        this.grade = grade;
        this.picSize = size;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        params.add(new BasicNameValuePair("picWidth", picSize + ""));
        params.add(new BasicNameValuePair("picHeight", picSize + ""));
        params.add(new BasicNameValuePair("grade", grade));
        return params;
    }

    /**
     * Reports success for any response, including null or one carrying an error. The bean receives
     * the object exactly as it arrived.
     */
    public SuningNetResult parseResult(JSONObject jsonObject) {
        HomeNewGradeCouponBean bean = new HomeNewGradeCouponBean(jsonObject, "cmmdty", "cmmdtyPic");
        return new BasicNetResult(true, bean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false,"");
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
