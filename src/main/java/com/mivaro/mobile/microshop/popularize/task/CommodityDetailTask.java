/*
 * Loads commodity detail for a part number and vendor code and wraps the data object in a
 * CommodityPicDesBean. setCodes must run before the task builds its request, while setEntityType
 * is optional. Success requires the top-level code to be the string "1" and a data object to be
 * present. Any other code returns the server's msg as the failure text.
 */
package com.mivaro.mobile.microshop.popularize.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.AppConfig;
import com.mivaro.mobile.microshop.popularize.bean.CommodityPicDesBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommodityDetailTask extends SuningJsonTask {

    private String partNumber;
    private String vendorCode;
    private String entityType;

    public CommodityDetailTask() {

    }

    public void setCodes(String partNumber, String vendorCode) {
        this.partNumber = partNumber;
        this.vendorCode = vendorCode;
    }

    /**
     * When this value is null or empty, the entity type field is left out of the request.
     */
    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    @Override
    public String getUrl() {
        return AppConfig.UrlConfig.sumisUrl + "commodityDetail/getCommodityDetails.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // The part number and vendor code are added even when null, because setCodes values are
        // not checked before sending.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("partNumber", partNumber));
        params.add(new BasicNameValuePair("vendorCode", vendorCode));
        params.add(new BasicNameValuePair("terminalType", "0"));
        if(!TextUtils.isEmpty(entityType)) {
            params.add(new BasicNameValuePair("eneityType", entityType));
        }
        return params;
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        // Unlike the tasks in this package that use head.successFlg, this one reads the status
        // from the top-level code field.
        if ("1".equals(jsonObject.optString("code"))) {
            JSONObject data = jsonObject.optJSONObject("data");
            // A code of "1" with no data object is still a failure, and it carries no message,
            // unlike the msg-bearing branch below.
            if (data == null) {
                return new BasicNetResult(false);
            }
            CommodityPicDesBean bean = new CommodityPicDesBean(data);
            return new BasicNetResult(true, bean);
        } else {
            return new BasicNetResult(false,jsonObject.optString("msg"));
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        return new BasicNetResult(false,"");
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResponse((JSONObject) o);
    }
}
