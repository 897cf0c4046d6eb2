/*
 * Fetches the member-marketing coupon list from queryCouponList.json on sucsUrl and wraps the
 * reply in a GetVolumeItemListBean. Only a null reply fails. No head or code field is checked
 * here, so any other reply is reported as success and the bean decides what it contains.
 */
package com.mivaro.mobile.microshop.mine.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.mine.bean.GetVolumeItemListBean;

import java.util.List;

import org.json.JSONObject;

public class CouponListTask extends SuningJsonTask{
    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResult((JSONObject)o);
    }

    @Override
    public String getUrl() {
        // This task is built on sucsUrl rather than sumisUrl, and its path begins with '/'.
        return UrlConfig.sucsUrl+"/api/tuike/memberMarket/queryCouponList.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // The request adds no parameters.
        return null;
    }

    public SuningNetResult parseResult(JSONObject jsonObject){
        if(jsonObject == null){
            return new BasicNetResult(false);
        }
        GetVolumeItemListBean model = new GetVolumeItemListBean(jsonObject);
        return new BasicNetResult(true,model);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors give a failed result with an empty message.
        return new BasicNetResult(false,"");
    }
}
