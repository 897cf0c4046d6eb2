/*
 * Requests a channel promotion link for one commodity and turns the reply into a
 * CreatePosterSunCodeBean. setParams supplies the commodity code, the supplier code and two
 * activity ids, and setDataFlowId can add one more field. All of these are read only when
 * getRequestBody builds the form, so they must be set before the task runs. The reply counts as a
 * success only when head.successFlg equals the string "1"; otherwise the server's head.errorMsg
 * becomes the failure message.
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
import com.mivaro.mobile.microshop.popularize.bean.CreatePosterSunCodeBean;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChannelSpPromotionLinkTask extends SuningJsonTask {

    private String commodityCode;
    private String supplierCode;
    private String activeId;
    private String pgActiveId;
    private String dataFlowId;

    public ChannelSpPromotionLinkTask() {

    }

    public void setParams(String commodityCode, String supplierCode, String activeId, String pgActiveId) {
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
        this.activeId = activeId;
        this.pgActiveId = pgActiveId;
    }

    /**
     * This value is optional: leaving it null or empty keeps dataFlowId out of the request
     * entirely.
     */
    public void setDataFlowId(String dataFlowId) {
        this.dataFlowId = dataFlowId;
    }

    @Override
    public String getUrl() {
        return AppConfig.UrlConfig.sumisUrl + "commodity/queryChannelSpPromotionLink.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // The default city code is read at request time, not when the params are set, and the
        // fixed values below are sent unchanged with every request.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        params.add(new BasicNameValuePair("commodityCode", commodityCode));
        params.add(new BasicNameValuePair("supplierCode", supplierCode));
        params.add(new BasicNameValuePair("pgActiveId", pgActiveId));
        params.add(new BasicNameValuePair("channel", "111"));
        params.add(new BasicNameValuePair("activeId", activeId));
        params.add(new BasicNameValuePair("receiveId", "3"));
        params.add(new BasicNameValuePair("pgShiftEgo", "1"));
        params.add(new BasicNameValuePair("pgShiftEgoCoupon", "1"));
        if(!TextUtils.isEmpty(dataFlowId)) {
            params.add(new BasicNameValuePair("dataFlowId", dataFlowId));
        }
        return params;
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        JSONObject head = jsonObject.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        }
        // successFlg is compared as a string, and optString converts a numeric 1 in the JSON to
        // "1", so that form also matches.
        if ("1".equals(head.optString("successFlg"))) {
            JSONObject data = jsonObject.optJSONObject("data");
            // data is not checked here, so a success reply without data still produces a bean
            // built from null.
            CreatePosterSunCodeBean sunCodeBean = new CreatePosterSunCodeBean(data);
            return new BasicNetResult(true, sunCodeBean);
        } else {
            return new BasicNetResult(false, head.optString("errorMsg"));
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        // Transport errors carry an empty message rather than the server text that parseResponse
        // passes on.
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
