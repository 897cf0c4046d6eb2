/*
 * Sends a string of commodity codes to the sales endpoint and wraps the JSON reply in a result.
 * Unlike the two home-page list tasks, it uses method code 1 and sends a single "commodities"
 * parameter. onNetResponse passes the reply to parseResult, which builds a LimitSalePreRobList for
 * a non-null reply and a failed result otherwise.
 */
package com.mivaro.mobile.microshop.limitsale.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.limitsale.bean.LimitSalePreRobList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 限时抢购，正在热销
 */
public class ShoppingSalesTask extends SuningJsonTask {

    private String commodityCodes;// 商品code
    @Override
    public SuningNetResult onNetResponse(Object bResult) {
        return parseResult((JSONObject) bResult);
    }

    public ShoppingSalesTask(String commodityCodes) {
        this.commodityCodes = commodityCodes;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "tuike/homepage/shoppingSales.json";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nvps = new ArrayList();
        // The constructor's string goes out unchanged, so a caller sending several codes must join
        // them into this one value itself.
        nvps.add(new BasicNameValuePair("commodities", commodityCodes));
        return nvps;
    }

    public SuningNetResult parseResult(JSONObject result) {
        BasicNetResult bnr;
        // A null reply, which passes the cast in onNetResponse, is the only failure case here.
        if (result != null) {
            LimitSalePreRobList preRob = new LimitSalePreRobList(result);
            bnr = new BasicNetResult(true, preRob);
        } else {
            bnr = new BasicNetResult(false);
        }
        return bnr;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError snErr) {
        // A network error gives a failed result whose data is an empty string.
        return new BasicNetResult(false, "");
    }
}
