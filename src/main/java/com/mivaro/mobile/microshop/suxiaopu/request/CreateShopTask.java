/*
 * Sends a request to the createSxpShop endpoint with no body parameters and turns the JSON reply
 * into a BasicNetResult. On success the result carries a ShopCreateBean; on failure it carries the
 * server message. onNetResponse hands the raw reply to parseResponse, and transport errors go to
 * onNetErrorResponse, which gives a failure with an empty message.
 */
package com.mivaro.mobile.microshop.suxiaopu.request;

import android.text.TextUtils;
import android.util.Log;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.suxiaopu.bean.ShopCreateBean;

import java.util.List;

import org.json.JSONObject;

public class CreateShopTask extends SuningJsonTask {
    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResponse((JSONObject) json);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "/sxp/private/createSxpShop.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        if (json == null) {
            return new BasicNetResult(false);
        }
        Log.e(getClass().getSimpleName(), json.toString());

        String status = json.optString("code");
        // optString turns a numeric code 1 into "1" as well. A missing code becomes the empty
        // string, which fails this check.
        if (!TextUtils.equals(status, "1")) {
            return new BasicNetResult(false, json.optString("msg"));
        }

        // optJSONObject returns null when data is absent or not an object, and that null is passed
        // to ShopCreateBean as is.
        JSONObject jsonObject = json.optJSONObject("data");
        ShopCreateBean shopCreateBean = new ShopCreateBean(jsonObject);
        return new BasicNetResult(true, shopCreateBean);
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
