/*
 * Queries commission rates for a set of commodities and turns the reply into a list of
 * CommodityRateBean. Callers set the commodities, plus the optional settle type and anchor id,
 * through the setters before the task runs, because getRequestBody reads those fields when it
 * builds the parameters. The base task passes the raw reply to onNetResponse, which hands it to
 * parseResponse. A transport error goes to onNetErrorResponse instead. Every outcome is wrapped in
 * a BasicNetResult whose flag tells success from failure.
 */
package com.mivaro.mobile.microshop.found.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.found.bean.CommodityRateBean;
import com.mivaro.mobile.microshop.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommodityRateTask extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisUrl + "/commodity/gateway/queryCommodityRate.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> param = new ArrayList<>();
        // The settle type and the anchor id are only sent when non-empty, so the server sees no
        // key at all rather than a blank value.
        if(!TextUtils.isEmpty(orderSettleType)) {
            param.add(new BasicNameValuePair("orderSettleType", orderSettleType));
        }
        // The broadcast and queryOld flags are always sent as the literal "1".
        param.add(new BasicNameValuePair("broadcast", "1"));
        param.add(new BasicNameValuePair("queryOld", "1"));
        // Commodities is added unconditionally, so it goes out as whatever the setter stored,
        // including null if setCommodities was never called.
        param.add(new BasicNameValuePair("commodities", commodities));
        if(!TextUtils.isEmpty(anchorId)) {
            param.add(new BasicNameValuePair("anchorId", anchorId));
        }
        param.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));

        return param;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        if (json == null) {
            return new BasicNetResult(false);
        }

        String code = json.optString("code");

        // Any code other than the string "1" counts as failure, and the server's msg is carried as
        // the error text; a missing code reads as "" and fails too.
        if (!"1".equals(code)) {
            return new BasicNetResult(false, json.optString("msg"));
        }

        JSONObject jData = json.optJSONObject("data");
        if(jData == null) {
            return new BasicNetResult(false);
        }

        JSONArray jCommodities = jData.optJSONArray("commodities");
        if (jCommodities == null) {
            return new BasicNetResult(false);
        }

        // Gson needs the TypeToken to keep the generic element type; without it the list would
        // hold untyped maps. An empty array yields an empty list that still counts as success.
        Gson gson = new Gson();
        Type listType = new TypeToken<List<CommodityRateBean>>(){}.getType();
        List<CommodityRateBean> listData = gson.fromJson(jCommodities.toString(), listType);

        return new BasicNetResult(true, listData);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network failures collapse to a failed result with an empty message, so the cause is not
        // passed on to the caller.
        return new BasicNetResult(false, "");
    }

    public void setOrderSettleType(String orderSettleType) {
        this.orderSettleType = orderSettleType;
    }

    public void setCommodities(String commodities) {
        this.commodities = commodities;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    private String orderSettleType;
    private String commodities;
    //主播编码
    private String anchorId;
}
