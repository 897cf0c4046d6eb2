/*
 * Requests the share-page information for an ad activity and turns the reply into a share bean.
 * Callers set the activity fields, and optionally a data-flow id, before the task runs, because
 * getRequestBody reads them when the request is built. The reply arrives through onNetResponse,
 * which casts it to a JSONObject and passes it to parseResponse. Network failures go to
 * onNetErrorResponse and give an unsuccessful result with an empty message.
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
import com.mivaro.mobile.microshop.popularize.bean.ActionCreateShareBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ActivitySharePageTask extends SuningJsonTask {

    private String activityId;
    private String type;
    private String shareUrl;
    private String dataFlowId;

    @Override
    public SuningNetResult onNetResponse(Object pJsonObj) {
        return parseResponse((JSONObject) pJsonObj);
    }

    /**
     * Stores the three values that getRequestBody reads later. Call this before the task runs; a
     * value left unset is sent as null.
     */
    public void setActivityParams(String activityId, String type, String shareUrl) {
        this.activityId = activityId;
        this.type = type;
        this.shareUrl = shareUrl;
    }

    public void setDataFlowId(String dataFlowId) {
        this.dataFlowId = dataFlowId;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "tuike/ad/v1/queryAdActivitySharePageInfo.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("activityId", activityId));
        parameters.add(new BasicNameValuePair("type", type));
        // shareUrl is added only for type "2" or "3", and only when it is non-empty. For example,
        // type "1" with any shareUrl sends just activityId and type.
        if (("2".equals(type) || "3".equals(type))
                && !TextUtils.isEmpty(shareUrl)) {
            parameters.add(new BasicNameValuePair("shareUrl",shareUrl));
        }
        // dataFlowId is optional: when it is null or empty the parameter is left out.
        if(!TextUtils.isEmpty(dataFlowId)){
            parameters.add(new BasicNameValuePair("dataFlowId",dataFlowId));
        }
        return parameters;
    }

    /**
     * 返回标识 1成功 0 失败
     */
    public SuningNetResult parseResponse(JSONObject response) {
        if (response == null) {
            return new BasicNetResult(false);
        }
        JSONObject head = response.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        }
        // A missing successFlg reads as "" and falls through to the failure branch.
        if ("1".equals(head.optString("successFlg"))) {
            JSONObject data = response.optJSONObject("data");
            // A successful flag with no data object is still treated as failure, with no message.
            if (data == null) {
                return new BasicNetResult(false);
            }
            // The bean is built from the "adActivitiey" object even when that key is absent, in
            // which case adData is null.
            JSONObject adData = data.optJSONObject("adActivitiey");
            ActionCreateShareBean actionCreateShareBean = new ActionCreateShareBean(adData);
            return new BasicNetResult(true, actionCreateShareBean);
        } else {
            // The failure result carries the server's errorMsg, or "" when head has none.
            return new BasicNetResult(false, head.optString("errorMsg"));
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
