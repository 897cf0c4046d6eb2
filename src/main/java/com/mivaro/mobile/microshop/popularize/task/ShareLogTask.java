/*
 * Saves a share log record for a commodity and reports whether the server accepted it. setParams
 * fills the fields that getRequestBody reads. parseResponse reads success from the reply's "head"
 * object rather than from a top-level code.
 */
package com.mivaro.mobile.microshop.popularize.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 保存通用分享日志
 */

public class ShareLogTask extends SuningJsonTask {

    private String shareId;//分享主键
    private String commodityCode; //商品编码
    private String supplierCode; //供应商编码
    private String type;
    private String channel; //来源渠道
    private String activityId; //活动id

    @Override
    public SuningNetResult onNetResponse(Object jsonObject) {
        return parseResponse((JSONObject) jsonObject);
    }

    /**
     * The second argument is type, not commodityCode; swapping them sends wrong values without any
     * error.
     */
    public void setParams(String shareId, String type, String commodityCode, String supplierCode, String channel, String activityId) {
        this.shareId = shareId;
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
        this.type = type;
        this.channel = channel;
        this.activityId = activityId;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "logger/saveShareLog";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Each call builds a new list from the values last given to setParams; before setParams
        // runs, these values are null.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("commodityCode", commodityCode));
        params.add(new BasicNameValuePair("supplierCode", supplierCode));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("channel", channel));
        params.add(new BasicNameValuePair("activityId", activityId));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        // Example: {"head":{"successFlg":"1"}} gives success with an empty string;
        // {"head":{"successFlg":"0","errorMsg":"x"}} gives failure with "x"; a reply without head
        // fails with no message.
        JSONObject data = jsonObject.optJSONObject("head");
        if (data == null) {
            return new BasicNetResult(false);
        } else {
            String successFlg = data.optString("successFlg");
            if (!"1".equals(successFlg)) {
                return new BasicNetResult(false, data.optString("errorMsg"));
            }
            return new BasicNetResult(true, "");
        }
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
