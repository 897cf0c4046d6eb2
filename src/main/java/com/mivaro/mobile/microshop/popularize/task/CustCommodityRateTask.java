/*
 * Queries the commission rate for a commodity at a given price and wraps the reply's data.list in
 * a CreateShareCommissionBean. setParams must run before the body is built; the city code is read
 * from Utils at build time. The reply is checked through the head block's successFlg, which must
 * be "1", and then through the data block.
 */
package com.mivaro.mobile.microshop.popularize.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.popularize.bean.CreateShareCommissionBean;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CustCommodityRateTask extends SuningJsonTask {
    private String channelCode;
    private String commodityCode;
    private String supplierCode;
    private String commodityPrice;
    private String couponSpecialPrice;

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public SuningNetResult onNetResponse(Object object) {
        return parseResponse((JSONObject) object);
    }

    public void setParams(String channelCode, String commodityCode, String supplierCode, String commodityPrice, String couponSpecialPrice) {
        this.channelCode = channelCode;
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
        this.commodityPrice = commodityPrice;
        this.couponSpecialPrice = couponSpecialPrice;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "commodity/queryCustCommodityRate";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("commodityCode", commodityCode));
        list.add(new BasicNameValuePair("supplierCode", supplierCode));
        // Both prices are forwarded as the caller's strings, with no parsing or formatting here; a
        // null price is still added.
        list.add(new BasicNameValuePair("commodityPrice", commodityPrice));
        list.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        list.add(new BasicNameValuePair("couponSpecialPrice", couponSpecialPrice));
        return list;
    }

    public SuningNetResult parseResponse(JSONObject jSONObject) {
        if (jSONObject == null) {
            return new BasicNetResult(false);
        }
        JSONObject head = jSONObject.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        }
        String successFlag = head.optString("successFlg");
        // Any flag other than "1" fails and carries the server's errorMsg as the message.
        if (!"1".equals(successFlag)) {
            return new BasicNetResult(false, head.optString("errorMsg"));
        }
        JSONObject data = jSONObject.optJSONObject("data");
        if (data == null) {
            return new BasicNetResult(false);
        }
        // optJSONObject gives null when list is missing or not an object. That null still goes
        // into the bean, and the result is marked successful.
        JSONObject list = data.optJSONObject("list");
        CreateShareCommissionBean createShareCommissionBean = new CreateShareCommissionBean(list);
        return new BasicNetResult(true, createShareCommissionBean);
    }
}
