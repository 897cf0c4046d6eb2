/*
 * Fetches fans order data for the value given to setFans and wraps the reply in a result. The base
 * task builds the call from getUrl, getMethod and getRequestBody, then passes the reply to
 * onNetResponse, which casts it to JSONObject and delegates to parseResponse; transport failures
 * reach onNetErrorResponse instead.
 */
package com.mivaro.mobile.microshop.mine.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.mine.bean.QueryFansOrderDataBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryFansOrderDataTask extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(Object jsonObject) {
        return parseResponse((JSONObject) jsonObject);
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    /**
     * Only request parameter; null until setFans is called.
     */
    private String fans;

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "fans/queryFansOrderData.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("fans", fans));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (null == jsonObject) {
            return new BasicNetResult(false);
        }
        JSONObject head = jsonObject.optJSONObject("head");
        if (null == head) {
            return new BasicNetResult(false);
        }
        // optString gives "" for a missing flag, so only a head whose successFlg reads "1" passes;
        // otherwise errorMsg, possibly "", becomes the message.
        if (!("1".equals(head.optString("successFlg")))) {
            return new BasicNetResult(false, head.optString("errorMsg"));
        }
        // Read as an array here, not an object; null when absent, and handed to the bean
        // unchecked.
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        QueryFansOrderDataBean orderDataBean = new QueryFansOrderDataBean(jsonArray);
        return new BasicNetResult(true, orderDataBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Error details are dropped, leaving a failed result with an empty message.
        return new BasicNetResult(false, "");
    }
}
