/*
 * Claims a coupon for an activity, using its secret key and a store code, and reports the server's
 * resultFlag as a string payload. setParams must run before the body is built. The reply has to
 * pass the head block's successFlg check and also contain a non-null data.resultFlag to count as
 * success.
 */
package com.mivaro.mobile.microshop.popularize.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReceiveCouponTask extends SuningJsonTask {
    private String channelCode;
    private String activityId;//活动编码
    private String activitySecretKey;
    private String storeCode;

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public SuningNetResult onNetResponse(Object object) {
        return parseResponse((JSONObject) object);
    }

    public void setParams(String channelCode, String activityId, String activitySecretKey, String storeCode) {
        this.channelCode = channelCode;
        this.activityId = activityId;
        this.activitySecretKey = activitySecretKey;
        this.storeCode = storeCode;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "coupon/receiveCoupon.json";
    }


    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("activityId", activityId));
        list.add(new BasicNameValuePair("activitySecretKey", activitySecretKey));
        // terminalId is the fixed value "32" on every request.
        list.add(new BasicNameValuePair("terminalId", "32"));
        // The store code is sent under the name cStoreCode.
        list.add(new BasicNameValuePair("cStoreCode", storeCode));
        return list;
    }

    public SuningNetResult parseResponse(JSONObject jSONObject) {
        if (jSONObject == null) {
            return new BasicNetResult(false);
        }
        JSONObject head = jSONObject.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        }
        String successFlag = head.optString("successFlg");
        if (!"1".equals(successFlag)) {
            // Any flag other than "1" fails and passes on the server's errorMsg.
            return new BasicNetResult(false, head.optString("errorMsg"));
        }
        JSONObject data = jSONObject.optJSONObject("data");
        if (data == null) {
            return new BasicNetResult(false);
        }
        // Head success alone is not enough: resultFlag must be present and not JSON null.
        // optString then gives its text form, so a numeric 0 becomes the payload "0".
        if (!data.isNull("resultFlag")) {
            return new BasicNetResult(true, data.optString("resultFlag"));
        }
        return new BasicNetResult(false);
    }
}
