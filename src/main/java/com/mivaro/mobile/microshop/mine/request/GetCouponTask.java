/*
 * Claims one coupon by code through tuikeMemberMarket/tuikeGetCoupon.json. The code is fixed at
 * construction and sent as the couponCode parameter. The whole reply goes into a
 * GetVolumeResultBean, and any non-null reply is returned as success, so whether the claim worked
 * must be read from that bean.
 */
package com.mivaro.mobile.microshop.mine.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.mine.bean.GetVolumeResultBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetCouponTask extends SuningJsonTask
{
    private String couponCode;
    public SuningNetResult onNetResponse(Object jsonObject) {
        return parseResult((JSONObject)jsonObject);
    }

    /**
     * There is no setter for the code, so each task instance claims exactly one code.
     */
    public GetCouponTask(String couponCode){
        this.couponCode = couponCode;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl+"tuikeMemberMarket/tuikeGetCoupon.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValues = new ArrayList<>();
        nameValues.add(new BasicNameValuePair("couponCode",couponCode));
        return nameValues;
    }

    public SuningNetResult parseResult(JSONObject jsonObject){
        if(jsonObject == null){
            // A null reply is the only case that parseResult reports as a failure.
            return new BasicNetResult(false);
        }
        GetVolumeResultBean resultBean = new GetVolumeResultBean(jsonObject);
        return new BasicNetResult(true,resultBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors give a failed result with an empty message.
        return new BasicNetResult(false,"");
    }
}
