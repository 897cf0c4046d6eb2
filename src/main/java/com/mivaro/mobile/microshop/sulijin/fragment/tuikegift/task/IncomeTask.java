/*
 * Fetches total and current income and packs them into a PairBean: first holds the total and
 * second holds the current value. onNetResponse casts the reply to JSONObject and passes it to
 * parseResponse. Transport errors go to onNetErrorResponse, which returns a false flag with a
 * Boolean false payload. A reply without a data object gives a true flag with a null payload, so
 * callers recognise success by a non-null PairBean.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean.PairBean;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取累计收益和当前收益
 */
public class IncomeTask extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.i("Robin", "-QueryInconmeTask-onNetErrorResponse-----");
        return new BasicNetResult(false, false);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "missionReport/private/queryIncome.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public int getMethod() {
        return 0;
    }


    public SuningNetResult parseResponse(JSONObject response) {
        SuningLog.i("Robin", "--QueryInconmeTask--onNetResponse---response" + response.toString());
        // The "data" value must be a JSON object before its fields are read.
        if (response != null && response.optJSONObject("data") != null){
            JSONObject data = response.optJSONObject("data");
            PairBean pair = new PairBean();
            // optDouble yields NaN for a missing or non-numeric key, so data of
            // {"totalIncome":12.5} alone gives first 12.5 and second NaN.
            pair.setFirst(data.optDouble("totalIncome"));
            pair.setSecond(data.optDouble("currentIncome"));
            return new BasicNetResult(true, pair);
        }
        return new BasicNetResult(true, null);
    }
}
