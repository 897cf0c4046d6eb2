/*
 * Loads one commodity's details by product id and channel from the gateway and wraps the reply's
 * "data" object in a CommodityInfo. The constructor fixes both values, getRequestBody sends them
 * along with a fixed version parameter, and parseProductDetail succeeds only when "code" reads as
 * "1". There is no separate has("code") test, but an absent code reads as an empty string and
 * fails the same comparison.
 */
package com.mivaro.mobile.microshop.douyin.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.douyin.model.CommodityInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProductDetailTask extends SuningJsonTask {
    private String productId;
    private String channel;

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseProductDetail((JSONObject) json);
    }

    /**
     * Both values are stored as given and sent unchanged in every request this task builds; null
     * is not checked.
     */
    public ProductDetailTask(String productId, String channel) {
        this.productId = productId;
        this.channel = channel;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("productId", productId));
        params.add(new BasicNameValuePair("version", "20220623"));
        params.add(new BasicNameValuePair("channel", channel));
        return params;
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisUrl + "/channel/gateway/queryCommodityDetail.do";
    }

    public SuningNetResult parseProductDetail(JSONObject object) {
        if (object == null) {
            return new BasicNetResult(false, "");
        }
        String code = object.optString("code");
        // The constant is compared first, so a null code could not throw here; optString yields an
        // empty string for an absent key anyway.
        if (!"1".equals(code)) {
            return new BasicNetResult(false, "");
        }

        // data is null when the reply lacks a "data" object, and CommodityInfo receives that null
        // as is.
        JSONObject data = object.optJSONObject("data");
        CommodityInfo model = new CommodityInfo(data);
        return new BasicNetResult(true, model);
    }
}
