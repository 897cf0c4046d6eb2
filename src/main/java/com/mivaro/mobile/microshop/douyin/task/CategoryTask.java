/*
 * Requests the category list for a fixed template from the channel gateway and turns the JSON
 * reply into a HomeCategoryDouYin wrapped in a successful BasicNetResult. The network layer hands
 * the response to onNetResponse, which casts it and delegates to parseCategories. Network errors,
 * and any reply whose "code" does not read as the string "1", yield a failed result with an
 * empty-string payload.
 */
package com.mivaro.mobile.microshop.douyin.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.HomeCategoryDouYin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CategoryTask extends SuningJsonTask {
    @Override
    public SuningNetResult onNetResponse(Object json) {
        // The cast assumes the base task delivers a JSONObject; any other type throws
        // ClassCastException.
        return parseCategories((JSONObject) json);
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
        // The task keeps no per-instance state, so every instance sends the same two parameters.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("templateId", "channel_douyin"));
        params.add(new BasicNameValuePair("version", "20220328"));
        return params;
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisUrl + "/channel/gateway/queryCategory.do";
    }

    public SuningNetResult parseCategories(JSONObject object) {
        if (object == null) {
            return new BasicNetResult(false, "");
        }
        // optString coerces the value, so a numeric code works too: {"code":1} reads as "1" and
        // passes.
        if (!object.has("code")) {
            return new BasicNetResult(false, "");
        }
        String code = object.optString("code");
        if (!TextUtils.equals("1", code)) {
            return new BasicNetResult(false, "");
        }

        // The whole reply object is handed to the bean, not a "data" child, so the bean locates
        // its own fields.
        HomeCategoryDouYin model = new HomeCategoryDouYin(object);
        return new BasicNetResult(true, model);
    }
}
