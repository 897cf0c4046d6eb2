/*
 * Sends a product's recommendation message for a shop to the editProdRecMes endpoint and reports
 * the outcome as a BasicNetResult holding the server's msg text. setParams must be called before
 * the request body is built, because getRequestBody reads the four fields it stores; any field
 * that was never set is passed as null. getMethod returns 1, like InsertShopGroupTask, while the
 * tasks that send no body return 0.
 */
package com.mivaro.mobile.microshop.suxiaopu.request;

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

public class EditRecommendMessageTask extends SuningJsonTask {

    private String shopCode;
    private String commodityCode;
    private String supplierCode;
    private String recommendMessage;

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResponse((JSONObject) json);
    }

    public void setParams(String shopCode, String commodityCode, String supplierCode, String recommendMessage) {
        this.shopCode = shopCode;
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
        this.recommendMessage = recommendMessage;
    }

    @Override
    public String getUrl() {
        return UrlConfig.xiaopuUrl + "xiaopu/private/editProdRecMes.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Pairs are added in a fixed order (shopCode, commodityCode, supplierCode,
        // recommendMessage), each keyed by its field's own name.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("shopCode", shopCode));
        params.add(new BasicNameValuePair("commodityCode", commodityCode));
        params.add(new BasicNameValuePair("supplierCode", supplierCode));
        params.add(new BasicNameValuePair("recommendMessage", recommendMessage));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        if (json == null) {
            return new BasicNetResult(false);
        }
        String status = json.optString("code");
        if (!"1".equals(status)) {
            return new BasicNetResult(false, json.optString("msg"));
        }

        // On success the result also carries msg, so callers get the server's text either way;
        // optString gives the empty string when msg is absent.
        return new BasicNetResult(true, json.optString("msg"));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 1;
    }

}
