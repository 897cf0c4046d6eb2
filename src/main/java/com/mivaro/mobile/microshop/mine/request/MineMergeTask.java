/*
 * Fetches the combined "my" page data and wraps the whole reply in a MineMergeBean. The request
 * sends fixed version, regSource and isPromotionCoupon values. The bean is stamped with the
 * customer number from setCustNo. Every reply is treated as success; only transport errors produce
 * a failed result, which carries the error's error field.
 */
package com.mivaro.mobile.microshop.mine.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.mine.bean.MineMergeBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MineMergeTask extends SuningJsonTask {

    /**
     * Not sent; parseResponse copies it onto the bean.
     */
    private String custNo;

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetResponse(Object result) {
            return parseResponse((JSONObject) result);
    }

    public void setCustNo(String custNo) {
        this.custNo = custNo;
    }

    @Override
    public String getUrl() {

        return UrlConfig.sucsUrl + "/api/tuike/my/combination.json";

    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> postParams = new ArrayList<>();
        // All three values are constants, so every call sends the same body.
        postParams.add(new BasicNameValuePair("version", "3"));
        postParams.add(new BasicNameValuePair("regSource", "3"));
        postParams.add(new BasicNameValuePair("isPromotionCoupon", "1"));
        return postParams;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        SuningNetResult netResult;

        // No null or status check is made; the bean receives the raw object.
        MineMergeBean bean = new MineMergeBean(json);
        bean.setCustNo(custNo);
        netResult = new BasicNetResult(true, bean);

        return netResult;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, error.error);
    }

}
