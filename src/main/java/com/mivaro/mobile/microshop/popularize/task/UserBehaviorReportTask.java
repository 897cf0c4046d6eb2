/*
 * Reports a user's interaction with a goods item. It sends the device id together with the goods,
 * supplier, store and scene codes set by setParams. The device id comes from DeviceInfo2, using
 * the application instance, each time the body is built.
 */
package com.mivaro.mobile.microshop.popularize.task;

import com.mivaro.mobile.base.util.DeviceInfo2;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.config.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 用户行为数据上报
 *
 */

public class UserBehaviorReportTask extends SuningJsonTask {

    /**
     * Sent under the name goodsCode, not commodityCode as in the other tasks here.
     */
    private String goodsCode; //商品编码
    private String supplierCode; //供应商编码
    private String storeCode; //门店编码
    private String sceneId;  //场景id

    @Override
    public SuningNetResult onNetResponse(Object jsonObject) {
        // The reply is cast to JSONObject, so any other type throws ClassCastException; whatever
        // parseResponse returns is passed back unchanged.
        return parseResponse((JSONObject) jsonObject);
    }

    public void setParams(String goodsCode, String supplierCode, String storeCode, String sceneId) {
        this.goodsCode = goodsCode;
        this.supplierCode = supplierCode;
        this.storeCode = storeCode;
        this.sceneId = sceneId;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "dataReport/userBehaviorDataReport.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        // The device id is fetched on each build rather than stored, so the application instance
        // must already exist by then.
        params.add(new BasicNameValuePair("deviceId", DeviceInfo2.getDeviceId(SuningApplication.getInstance())));
        params.add(new BasicNameValuePair("goodsCode", goodsCode));
        params.add(new BasicNameValuePair("storeCode", storeCode));
        params.add(new BasicNameValuePair("supplierCode", supplierCode));
        params.add(new BasicNameValuePair("sceneId", sceneId));
        // source is the same for every request.
        params.add(new BasicNameValuePair("source", "0"));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        return null;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        // A network error becomes a failure with an empty message.
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 0;
    }

}
