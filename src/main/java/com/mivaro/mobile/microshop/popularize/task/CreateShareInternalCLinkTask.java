/*
 * Requests a commodity share link from an endpoint under sumisUrl and wraps the data block of a
 * successful reply in a CreateShareInternalCLinkBean. setParams fills all five fields before the
 * body is built. The city code is not a field; it is read from Utils each time the body is built.
 * Success is judged by a top-level code value, not by a head block.
 */
package com.mivaro.mobile.microshop.popularize.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.popularize.bean.CreateShareInternalCLinkBean;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CreateShareInternalCLinkTask extends SuningJsonTask {

    private String commodityCode;
    private String supplierCode;
    private String dataFlowId;
    private String areaCode;
    private String storeCode;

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

    public void setParams(String commodityCode, String supplierCode, String dataFlowId, String areaCode, String storeCode) {
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
        this.dataFlowId = dataFlowId;
        this.areaCode = areaCode;
        this.storeCode = storeCode;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "/internalC/private/commodityShare.do";
    }


    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("commodityCode", commodityCode));
        list.add(new BasicNameValuePair("supplierCode", supplierCode));
        // cityCode is looked up when the body is built, not in setParams, so it reflects the
        // default city at send time.
        list.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        list.add(new BasicNameValuePair("areaCode", areaCode));
        list.add(new BasicNameValuePair("storeCode", storeCode));
        if (!TextUtils.isEmpty(dataFlowId)) {
            list.add(new BasicNameValuePair("dataFlowId", dataFlowId));
        }
        return list;
    }

    public SuningNetResult parseResponse(JSONObject jSONObject) {
        // A reply with no code fails at once. Otherwise optString turns a numeric 1 into "1", so
        // both 1 and "1" pass the check below.
        if (!jSONObject.has("code")) {
            return new BasicNetResult(false);
        }
        String successFlag = jSONObject.optString("code");
        if (!"1".equals(successFlag)) {
            return new BasicNetResult(false);
        }
        JSONObject data = jSONObject.optJSONObject("data");
        if (data == null) {
            return new BasicNetResult(false);
        }
        // The bean receives the whole data object. Every failure path in this method returns no
        // message.
        CreateShareInternalCLinkBean shareLinkBean = new CreateShareInternalCLinkBean(data);
        return new BasicNetResult(true, shareLinkBean);
    }
}
