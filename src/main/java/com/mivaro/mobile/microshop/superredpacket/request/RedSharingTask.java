/*
 * Requests the share information for one activity and wraps the "data" object in
 * SuperRedPacketShareBean, which the activity handles under task id 9008 through applyShareBean.
 * An optional dataFlowId carries the JSON string built by the activity. A null body, a code other
 * than "1" or missing data each give an unsuccessful result.
 */
package com.mivaro.mobile.microshop.superredpacket.request;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.superredpacket.bean.SuperRedPacketShareBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * function:超级红包分享用户信息获取接口
 */
public class RedSharingTask extends SuningJsonTask {

    /**
     * Always sent as the "actId" parameter, even when empty.
     */
    private final String actId;
    /**
     * Must be set before the task runs to be included in the request. The activity sets it from
     * buildShareParams.
     */
    private String dataFlowId;

    public RedSharingTask(String actId) {
        this.actId = actId;
    }

    public void setDataFlowId(String dataFlowId) {
        this.dataFlowId = dataFlowId;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "superRedBusiness/private/redSharing.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("actId", actId));
        // Null or empty values are left out, so a failed JSON build in the activity just omits the
        // parameter.
        if (!TextUtils.isEmpty(dataFlowId)){
            parameters.add(new BasicNameValuePair("dataFlowId", dataFlowId));
        }
        return parameters;
    }

    @Override
    public SuningNetResult onNetResponse(Object t) {
        return parseResponse((JSONObject) t);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 0;
    }


    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false, "");
        }

        // Like PromotePageTask, success depends on a top-level "code" of exactly "1".
        if (!"1".equals(jsonObject.optString("code"))) {
            return new BasicNetResult(false, "");
        }

        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            return new BasicNetResult(false, "");
        }
        // The bean is built from the "data" object and becomes the payload of the successful
        // result.
        SuperRedPacketShareBean resourcesResult = new SuperRedPacketShareBean(data);
        return new BasicNetResult(true, resourcesResult);
    }

}
