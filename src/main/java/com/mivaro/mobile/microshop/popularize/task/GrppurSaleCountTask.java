/*
 * Fetches group-purchase sale counts for one commodity and supplier pair. setSaleCountParams must
 * run before the URL is built, because both codes go into the path and getRequestBody returns
 * null. parseResponse accepts a reply only when its code field is "0", then hands the data array
 * to the bean's parser.
 */
package com.mivaro.mobile.microshop.popularize.task;

import android.text.TextUtils;

import com.mivaro.mobile.base.config.HostConfig;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.popularize.bean.GrppurSaleCounttBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GrppurSaleCountTask extends SuningJsonTask {

    private String commodityCode;
    private String supplierCode;

    @Override
    public SuningNetResult onNetResponse(Object pJsonObj) {
        return parseResponse((JSONObject) pJsonObj);
    }

    public void setSaleCountParams(String commodityCode, String supplierCode) {
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
    }

    @Override
    public String getUrl() {
        // Example: commodityCode "123" and supplierCode "456" give
        // .../queryGrppurSaleCount_123_456_.html. An unset code is concatenated as the text
        // "null".
        return HostConfig.juHost + "/api/groupbuy/v2/queryGrppurSaleCount_" + commodityCode + "_" + supplierCode + "_.html";
    }

    public SuningNetResult parseResponse(JSONObject response) {
        if (response == null) {
            return new BasicNetResult(false);
        }
        // Success here means code "0", unlike the tasks that expect "1". A missing code reads as
        // "" and fails the check.
        if (!TextUtils.equals(response.optString("code"), "0")) {
            return new BasicNetResult(false);
        }
        // The data key may be absent, so the parser can receive null.
        JSONArray array = response.optJSONArray("data");
        return new BasicNetResult(true, GrppurSaleCounttBean.parse(array));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }
}
