/*
 * Requests one page of orders that can still receive a complaint and turns the JSON reply into a
 * result carrying a ComplaintOrderBean. initParams must be called before the request body is
 * built, because getRequestBody reads the fields it sets. The URL is the configured base address
 * plus a fixed path. Parsing and network errors both end as a failure result instead of
 * propagating.
 */
package com.mivaro.mobile.microshop.complaint.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.complaint.bean.ComplaintOrderBean;
import com.mivaro.mobile.microshop.complaint.json.GsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

// 获取可投诉的订单列表
public class CanComplaintOrderTask extends SuningJsonTask {

    private String orderType;
    private String orderId;
    private long pageNumber;
    private long pageSize;

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResult((JSONObject) json);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "complaint/can_complaint_order_list.json";
    }

    public void initParams(String orderType, String orderId, long pageNumber, long pageSize) {
        this.orderType = orderType;
        this.orderId = orderId;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Page number and size become decimal strings, so page 1 with size 10 sends "1" and "10";
        // the order type and order id are sent as given.
        List<NameValuePair> params = new ArrayList();
        params.add(new BasicNameValuePair("orderType", orderType));
        params.add(new BasicNameValuePair("orderId", orderId));
        params.add(new BasicNameValuePair("pageNumber", "" + pageNumber));
        params.add(new BasicNameValuePair("pageSize", "" + pageSize));
        return params;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    /**
     * A parsed bean gives a success result that carries it. A null parse result, or any exception
     * during parsing, gives a failure result and prints the stack trace.
     */
    public SuningNetResult parseResult(JSONObject jsonObj) {
        SuningNetResult result = null;

        try {
            ComplaintOrderBean orderBean = GsonHelper.parseJsonObject(jsonObj, ComplaintOrderBean.class);
            if (orderBean != null) {
                result = new BasicNetResult(true, orderBean);
            } else {
                result = new BasicNetResult(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = new BasicNetResult(false);
        }
        return result;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors become a failure result with an empty string payload instead of the error
        // object.
        return new BasicNetResult(false, "");
    }
}
