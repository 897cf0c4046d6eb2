/*
 * Requests the popup commodity or activity and turns its data into an AdvertisementBean. The only
 * parameters are the stored customer grade and the default city code, so no setter has to run
 * first. Success depends on head.successFlg being "1" rather than a top-level code. A missing data
 * object also counts as failure, so a successful result always carries a bean.
 */
package com.mivaro.mobile.microshop.home.request;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.home.bean.AdvertisementBean;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 弹窗
 */
public class PopUpTask extends SuningJsonTask {


    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "popUp/getPopUpCommodityOrActivity.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        // custLevel comes from the stored grade_code preference, read with an empty default.
        params.add(new BasicNameValuePair("custLevel", SearchPrefsUtils.getString2("grade_code", "")));
        params.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject response) {
        if (response == null) {
            // Every failure path, this one included, returns an empty string payload, as
            // onNetErrorResponse does.
            return new BasicNetResult(false, "");
        }

        JSONObject jsonHead = response.optJSONObject("head");
        if (jsonHead == null) {
            // A reply without a head object cannot be judged, so it fails.
            return new BasicNetResult(false, "");
        }

        if (!TextUtils.equals("1", jsonHead.optString("successFlg"))) {
            return new BasicNetResult(false, "");
        }

        JSONObject jsonData = response.optJSONObject("data");
        // Unlike the daily recommendation tasks, an accepted reply without data is a failure here.
        if (jsonData == null) {
            return new BasicNetResult(false, "");
        }

        // AdvertisementBean is built from the data object only, not the whole reply.
        AdvertisementBean advertisementBean = new AdvertisementBean(jsonData);
        return new BasicNetResult(true, advertisementBean);
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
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
