/*
 * Requests the coupons already held from tuikeMemberMarket/allHavedCoupon.json and wraps the whole
 * reply in a SendVolumeBean. parseResult does not inspect the reply, not even for null, so every
 * reply it receives is returned as a success once the bean is built. Deciding what the reply holds
 * is left to SendVolumeBean and its readers.
 */
package com.mivaro.mobile.microshop.mine.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.mine.bean.SendVolumeBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AllCouponsTask extends SuningJsonTask {
    public SuningNetResult onNetResponse(Object jsonObject) {
        return this.parseResult((JSONObject)jsonObject);
    }

    public String getUrl() {
        return UrlConfig.sumisUrl + "tuikeMemberMarket/allHavedCoupon.json";
    }

    public int getMethod() {
        return 0;
    }

    /**
     * Returns null rather than a parameter list.
     */
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValues = new ArrayList<>();
        return null;
    }

    public SuningNetResult parseResult(JSONObject jsonObject) {
        SendVolumeBean sendVolumeBean = new SendVolumeBean(jsonObject);
        return new BasicNetResult(true, sendVolumeBean);
    }

    /**
     * Passes the error's own message through, whereas the other tasks report an empty string.
     */
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, error.getMessage());
    }


}
