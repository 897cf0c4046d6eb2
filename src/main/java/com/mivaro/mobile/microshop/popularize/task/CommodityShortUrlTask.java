/*
 * Asks the server for a short URL for one commodity and turns the JSON reply into a result whose
 * payload is that short URL string. Callers fill the fields through setParams and setDataFlowId
 * before the request runs, because getRequestBody reads them only when the body is built. A reply
 * goes from onNetResponse into parseResponse, which checks the head block, then the data block,
 * and fails at the first part that is missing or unsuccessful.
 */
package com.mivaro.mobile.microshop.popularize.task;

import android.text.TextUtils;
import android.util.Base64;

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

public class CommodityShortUrlTask extends SuningJsonTask {
    private String commodityCode;
    private String supplierCode;
    private String keyWord;
    private String activityId;//活动编码
    private String shareCode;//分享码
    private String dataFlowId;

    public void setDataFlowId(String dataFlowId) {
        this.dataFlowId = dataFlowId;
    }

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
        // The cast assumes the base task hands over a JSONObject; any other type throws
        // ClassCastException here.
        return parseResponse((JSONObject) object);
    }

    public void setParams(String shareCode, String commodityCode, String supplierCode, String activityId, String keyWord) {
        this.shareCode = shareCode;
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
        this.activityId = activityId;
        this.keyWord = keyWord;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "tuike/commodity/queryCommodityShortUrl.json";
    }


    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("commodityCode", commodityCode));
        list.add(new BasicNameValuePair("supplierCode", supplierCode));
        list.add(new BasicNameValuePair("activityId", activityId));
        // The keyword and the businessType flag go together: both are added only when keyWord is
        // non-null and non-empty. Base64.DEFAULT pads and ends with a newline, so "ab" is sent as
        // "YWI=\n". getBytes uses the platform default charset, which is UTF-8 on Android.
        if (!TextUtils.isEmpty(keyWord)) {
            list.add(new BasicNameValuePair("businessType", "1"));
            list.add(new BasicNameValuePair("keyWord", Base64.encodeToString(keyWord.getBytes(), Base64.DEFAULT)));
        }
        if (!TextUtils.isEmpty(dataFlowId)) {
            list.add(new BasicNameValuePair("dataFlowId", dataFlowId));
        }
        return list;
    }

    public SuningNetResult parseResponse(JSONObject jSONObject) {
        if (jSONObject == null) {
            return new BasicNetResult(false);
        }
        JSONObject head = jSONObject.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        }
        String successFlag = head.optString("successFlg");
        // Only the exact string "1" counts as success; any other flag, including a missing one
        // read as "", fails and carries the server's errorMsg.
        if (!"1".equals(successFlag)) {
            return new BasicNetResult(false, head.optString("errorMsg"));
        }
        JSONObject data = jSONObject.optJSONObject("data");
        if (data == null) {
            return new BasicNetResult(false);
        }
        // isNull is true both when shortUrl is absent and when it is JSON null, so either case
        // gives a failure with no message.
        if (!data.isNull("shortUrl")) {
            return new BasicNetResult(true, data.optString("shortUrl"));
        }
        return new BasicNetResult(false);
    }
}
