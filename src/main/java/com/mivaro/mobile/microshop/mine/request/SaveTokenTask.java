/*
 * Uploads a device push token with brand, model, type and status, and signs the parameters before
 * they are sent. Callers fill the fields through the setters before the base asks for
 * getRequestBody; parseData returns the reply's JSON as is.
 */
package com.mivaro.mobile.microshop.mine.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.d.BaseJsonTask;
import com.mivaro.mobile.microshop.utils.RequestSignUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 上传用户推送的token
 */
public class SaveTokenTask extends BaseJsonTask {

    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private String brands;
    private String model;
    private String token;
    /**
     * type is fixed at "2" with no setter; status starts at "1" but setStatus can replace it.
     */
    private String type = "2";
    private String status = "1";

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("brands", brands));
        params.add(new BasicNameValuePair("model", model));
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("status", status));
        // Signing runs after the five fields are in the list, so the signer receives all of them.
        RequestSignUtils.signBaseJsonTask(this, params);
        return params;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "device/saveToken";
    }

    public void setBrands(String brands) {
        this.brands = brands;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    protected Object parseData(JSONObject jsonObject) {
        return jsonObject;
    }

    @Override
    protected boolean allowsEmptyData() {
        return true;
    }

    @Override
    public int getMethod() {
        // Method code 1, shared with SaveLoginLogTask and different from the 0 returned by the
        // tasks on the JSON task base.
        return 1;
    }
}
