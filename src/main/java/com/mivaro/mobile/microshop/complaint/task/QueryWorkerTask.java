/*
 * Fetches one page of complaint work orders, filtered by status and order id, and parses the reply
 * into the same ComplaintOrderBean type that CanComplaintOrderTask returns. initParams fills the
 * fields that getRequestBody later turns into named form parameters. parseResult and the error
 * handler map every outcome to a success or failure result.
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

// 查询投诉订单列表请求类
public class QueryWorkerTask extends SuningJsonTask {

    private String status;
    private String orderId;
    private long size;
    private long pageIndex;

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResult((JSONObject) json);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "customerWorker/queryWorker.json";
    }

    /**
     * Arguments arrive as status, order id, page index, size; the body sends each under its own
     * name, in a different order from this signature.
     */
    public void initParams(String status, String orderId, long pageIndex, long size) {
        this.status = status;
        this.pageIndex = pageIndex;
        this.size = size;
        this.orderId = orderId;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList();
        params.add(new BasicNameValuePair("orderId", orderId));
        params.add(new BasicNameValuePair("status", status));
        // Page index and size are sent as decimal strings, for example page 2 of size 20 as "2"
        // and "20".
        params.add(new BasicNameValuePair("pageIndex", "" + pageIndex));
        params.add(new BasicNameValuePair("size", "" + size));
        return params;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    /**
     * A null bean or any exception while parsing gives a failure result; otherwise the bean is
     * returned inside a success result.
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
        // Errors from the network layer become a failure result whose payload is an empty string.
        return new BasicNetResult(false, "");
    }
}
