/*
 * Looks up a shop code for a brand and category pair. The two setters fill the fields that
 * getRequestBody sends. Either field may be left null, and its pair is still added with a null
 * value. parseResponse returns the shopCode string as payload when head.successFlg is "1" and
 * data.shopCode is present and not JSON null. Otherwise the result is unsuccessful, and it carries
 * head.errorMsg only when the server flag itself reports failure.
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

public class ShopCodeQueryTask extends SuningJsonTask {

    private String brandCode;
    private String categoryCode;

    @Override
    public SuningNetResult onNetResponse(Object pJsonObj) {
        return parseResponse((JSONObject) pJsonObj);
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "tuike/customerService/shopCode/query.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        // Both pairs are always added, whether or not the setters were called.
        parameters.add(new BasicNameValuePair("brandCode", brandCode));
        parameters.add(new BasicNameValuePair("categoryCode", categoryCode));
        return parameters;
    }

    public SuningNetResult parseResponse(JSONObject response) {
        if (response == null) {
            return new BasicNetResult(false);
        }
        JSONObject head = response.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        }
        if ("1".equals(head.optString("successFlg"))) {
            JSONObject data = response.optJSONObject("data");
            if (data == null) {
                return new BasicNetResult(false);
            }
            // isNull rejects both a missing key and an explicit null, while an empty shopCode
            // still counts as success.
            if (!data.isNull("shopCode")) {
                String code = data.optString("shopCode");
                return new BasicNetResult(true, code);
            }
            return new BasicNetResult(false);
        } else {
            return new BasicNetResult(false, head.optString("errorMsg"));
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors give an unsuccessful result with no message attached.
        return new BasicNetResult(false);
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
