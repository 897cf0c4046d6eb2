/*
 * Asks a server under sucsUrl to create a share for one commodity and its activity, returning a
 * CreateShareLinkBean tagged with the caller's share type. setParams supplies the seven core ids.
 * setPicUrl, setCommodityName and setDataFlowId add extra fields, and setShareType chooses the
 * value stamped on the bean. The fields are read only when getRequestBody or parseResponse runs,
 * so the setters must be called before the task executes.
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
import com.mivaro.mobile.microshop.popularize.bean.CreateShareLinkBean;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CreatePgsShareTask extends SuningJsonTask {

    private String commodityCode;
    private String supplierCode;
    private String activityId;
    private String activityType;
    private String commodityType;
    private String pgActionId;
    private String couponActivityId;
    private String picUrl;
    private String dataFlowId;
    private String commodityName;

    /**
     * The share type defaults to 0 when setShareType is never called, and parseResponse copies it
     * onto the bean unchanged.
     */
    private int shareType = 0;

    public CreatePgsShareTask() {

    }

    public void setParams(String commodityCode, String supplierCode, String activityId, String activityType, String commodityType, String pgActionId, String couponActivityId) {
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
        this.activityId = activityId;
        this.activityType = activityType;
        this.commodityType = commodityType;
        this.pgActionId = pgActionId;
        this.couponActivityId = couponActivityId;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }


    @Override
    public String getUrl() {
        // This URL is built on sucsUrl rather than sumisUrl, and the path starts with a slash.
        return AppConfig.UrlConfig.sucsUrl + "/api/sgteam/createPGSShare.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        // The commodity and supplier codes go through Utils.padTo18Digits and Utils.padTo10Digits
        // before sending, while every other id is sent as given.
        params.add(new BasicNameValuePair("commodityCode", Utils.padTo18Digits(commodityCode)));
        params.add(new BasicNameValuePair("supplierCode", Utils.padTo10Digits(supplierCode)));
        params.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        params.add(new BasicNameValuePair("activityId", activityId));
        params.add(new BasicNameValuePair("activityType", activityType));
        params.add(new BasicNameValuePair("commodityType", commodityType));
        params.add(new BasicNameValuePair("pgActionId", pgActionId));
        params.add(new BasicNameValuePair("couponActivityId", couponActivityId));
        params.add(new BasicNameValuePair("pgShiftEgo", "1"));
        // picUrl and commodityName are always added, so they are sent as null if their setters
        // were never called.
        params.add(new BasicNameValuePair("picUrl",picUrl));
        params.add(new BasicNameValuePair("commodityName",commodityName));
        params.add(new BasicNameValuePair("pgShiftEgoCoupon", "1"));
        if(!TextUtils.isEmpty(dataFlowId)) {
            params.add(new BasicNameValuePair("dataFlowId", dataFlowId));
        }
        return params;
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        // No status field is checked here: whenever a response arrives it is reported as success,
        // and reading its content, even a null object, is left to CreateShareLinkBean.
        CreateShareLinkBean bean = new CreateShareLinkBean(jsonObject, true, -1);
        bean.setType(shareType);
        return new BasicNetResult(true, bean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResponse((JSONObject) o);
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setDataFlowId(String dataFlowId) {
        this.dataFlowId = dataFlowId;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }
}
