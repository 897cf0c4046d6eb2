/*
 * Queries the coupon commodity categories from the sumis host with no request parameters and wraps
 * the data section in a HomeAdCommoditiesBean. The reply must carry a head object whose successFlg
 * is "1". Otherwise parseResult fails, passing the head's errorMsg when a head is present.
 */
package com.mivaro.mobile.microshop.home.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.HomeAdCommoditiesBean;

import java.util.List;

import org.json.JSONObject;

public class CouponCategoryTask extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResult((JSONObject) response);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "startpage/queryCouponCommodityCategory";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // No parameters are sent, so the request depends only on the URL.
        return null;
    }

    public SuningNetResult parseResult(JSONObject object) {
        if (object == null) {
            return new BasicNetResult(false);
        }
        JSONObject head = object.optJSONObject("head");
        // A reply without a head fails with no message, before successFlg is read.
        if (head == null) {
            return new BasicNetResult(false);
        }
        String success = head.optString("successFlg");
        if (!"1".equals(success)) {
            String errorMsg = head.optString("errorMsg");
            return new BasicNetResult(false, errorMsg);
        } else {
            JSONObject data = object.optJSONObject("data");
            // The bean receives the data section and the constant 2. Data may be null if the reply
            // lacks that section.
            HomeAdCommoditiesBean commoditiesBean = new HomeAdCommoditiesBean(data, 2);
            return new BasicNetResult(true, commoditiesBean);
        }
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
