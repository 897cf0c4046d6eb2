/*
 * Loads the ranking list template for one ad id and maps its data object to a RankListTemplateBean
 * with Gson. setAdId should be called before the task runs, because the id is the only parameter.
 * Success needs a head object whose successFlg is "1" and a data object.
 */
package com.mivaro.mobile.microshop.home.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.RankListTemplateBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RankListTemplateTask extends SuningJsonTask {

    private String adId;

    public void setAdId(String adId) {
        this.adId = adId;
    }

    @Override
    public int getMethod() {
        // Returns 1, where every other getMethod shown returns 0.
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl  + "recommendedList/queryRecommendedListTemplate.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        // adId is sent as set, which is null if setAdId was never called.
        params.add(new BasicNameValuePair("adId", adId));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject response) {
        if (response == null) {
            return new BasicNetResult(false);
        }

        JSONObject jsonHead = response.optJSONObject("head");
        // A response that has no "head" object counts as failure here, as does one whose
        // successFlg is not "1".
        if (jsonHead == null || !TextUtils.equals("1", jsonHead.optString("successFlg"))) {
            return new BasicNetResult(false);
        }

        JSONObject data = response.optJSONObject("data");
        // A reply without data fails, with an explicit null payload.
        if (data == null) {
            return new BasicNetResult(false, null);
        }

        // Gson parses the text form of data, so the bean's fields must match the JSON keys. A type
        // mismatch makes fromJson throw out of this method.
        RankListTemplateBean result = new Gson().fromJson(data.toString(), RankListTemplateBean.class);
        return new BasicNetResult(true, result);
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A network error gives failure with no payload.
        return new BasicNetResult(false);
    }
}
