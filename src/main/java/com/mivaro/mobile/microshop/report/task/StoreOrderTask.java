/*
 * Fetches one page of store orders filtered by status and parses the response's "orders" array
 * into OrderEntity objects. The request carries only the status, the page index and a fixed page
 * size of 20, with no signing step. orderSource is used only on the parsing side. A network error
 * becomes a failed BasicNetResult with empty data.
 */
package com.mivaro.mobile.microshop.report.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.report.bean.OrderEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StoreOrderTask extends SuningJsonTask {
    private String orderStatus;
    private int currIndex;
    private String orderSource;
    public String getOrderStatus() {
        return orderStatus;
    }

    public StoreOrderTask setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
        return this;
    }

    /**
     * Unlike the other setters, this one is not chainable. Set it before a response is parsed,
     * because parseResponse passes it to the order parser and it is null if never set.
     */
    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public int getCurrIndex() {
        return currIndex;
    }

    public StoreOrderTask setCurrIndex(int currIndex) {
        this.currIndex = currIndex;
        return this;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "report/v2/queryStoreOrder.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> requestParams = new ArrayList<>();
        requestParams.add(new BasicNameValuePair("orderStatus", getOrderStatus()));
        // The page index is sent as a decimal string, so 0 becomes "0". Each page asks for 20
        // orders.
        requestParams.add(new BasicNameValuePair("currIndex", "" + getCurrIndex()));
        requestParams.add(new BasicNameValuePair("size", "20"));

        return requestParams;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        // Passes an empty third argument here, where the picture tasks pass "orderCmmdtyPic", and
        // passes orderSource as the fourth.
        return new BasicNetResult(true, OrderEntity.parseOrderEntitys(json, "orders", "",orderSource));
    }

    @Override
    public SuningNetResult onNetResponse(Object s) {
        // The cast assumes a JSONObject arrives, and any other type throws ClassCastException.
        return parseResponse((JSONObject) s);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        return new BasicNetResult(false, "");
    }
}
