/*
 * Queries the promotion URL for an activity and wraps the returned data object in a
 * PosterShareListBean. setParams fills the five request fields and setDataFlowId can add a sixth,
 * and both must be called before the task builds its request. The reply succeeds only when
 * head.successFlg is the string "1" and data is present. A failing flag returns head.errorMsg as
 * the failure text.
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
import com.mivaro.mobile.microshop.popularize.bean.PosterShareListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PromoteUrlTask extends SuningJsonTask {

    private String promoter;
    private String isShare;
    private String channel;
    private String toPage;
    private String activityId;
    private String dataFlowId;

    public PromoteUrlTask() {

    }

    /**
     * A null or empty value leaves dataFlowId out of the form.
     */
    public void setDataFlowId(String dataFlowId) {
        this.dataFlowId = dataFlowId;
    }

    public void setParams(String promoter, String isShare, String channel, String toPage, String activityId) {
        this.promoter = promoter;
        this.isShare = isShare;
        this.channel = channel;
        this.toPage = toPage;
        this.activityId = activityId;
    }

    @Override
    public String getUrl() {
        return AppConfig.UrlConfig.sumisUrl + "activityPromotion/queryPromoteUrl.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // All five setParams values are added even when null, since none of them is checked before
        // being added.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("promoter", promoter));
        params.add(new BasicNameValuePair("isShare", isShare));
        params.add(new BasicNameValuePair("channal", channel)); //注意参数channal 少一个a
        params.add(new BasicNameValuePair("toPage", toPage));
        params.add(new BasicNameValuePair("activityId", activityId));
        if(!TextUtils.isEmpty(dataFlowId)) {
            params.add(new BasicNameValuePair("dataFlowId", dataFlowId));
        }
        return params;
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        JSONObject header = jsonObject.optJSONObject("head");
        if(header == null) {
            return new BasicNetResult(false);
        }
        // This follows the same head.successFlg convention as ChannelSpPromotionLinkTask. Here,
        // though, a missing data object turns a flagged success into a failure with no message.
        if ("1".equals(header.optString("successFlg"))) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data == null) {
                return new BasicNetResult(false);
            }
            // The bean is built from the data object here, whereas ActivityListTask builds the
            // same bean type from a JSON array.
            PosterShareListBean shareListBean = new PosterShareListBean(data);
            return new BasicNetResult(true, shareListBean);
        } else {
            return new BasicNetResult(false, header.optString("errorMsg"));
        }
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
}
