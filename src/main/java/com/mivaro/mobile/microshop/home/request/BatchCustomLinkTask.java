/*
 * Requests a batch of share links. Callers set content and the optional ids before the request
 * body is built. getRequestBody turns them into form parameters. The response goes through
 * onNetResponse into parseResult, which returns a BatchCustomLinkBean on success. The withCityCode
 * flag fixed at construction works on both sides: it adds the cityCode parameter and turns on the
 * failReason check in the reply.
 */
package com.mivaro.mobile.microshop.home.request;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.home.bean.BatchCustomLinkBean;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 批量生成推客专属分享链接
 */
public class BatchCustomLinkTask extends SuningJsonTask {
    String content;
    private String dataFlowId;
    private String internalCode;
    /**
     * Final and set once per task. The no-arg constructor passes false.
     */
    private final boolean withCityCode;

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResult((JSONObject) response);

    }

    public BatchCustomLinkTask() {
        this(false);
    }

    public BatchCustomLinkTask(boolean withCityCode) {
        this.withCityCode = withCityCode;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDataFlowId(String dataFlowId) {
        this.dataFlowId = dataFlowId;
    }

    public void setInternalCode(String interCode) {
        this.internalCode = interCode;
    }

    @Override
    public String getUrl() {
        String endUrl = "conversion/bacthCustomLink.json";
        return UrlConfig.sumisUrl + endUrl;
    }

    /**
     * content is always added, even when null or empty; dataFlowId and internalCode are added only
     * when non-empty. The stored "store_code" preference is read only when internalCode is set. A
     * stored code on its own therefore adds nothing.
     */
    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("content", content));
        if (!TextUtils.isEmpty(dataFlowId)) {
            params.add(new BasicNameValuePair("dataFlowId", dataFlowId));
        }
        if (!TextUtils.isEmpty(internalCode)) {
            params.add(new BasicNameValuePair("internalC", internalCode));
            String stringOrNull = SearchPrefsUtils.getStringOrNull("store_code");
            if(!TextUtils.isEmpty(stringOrNull)){
                params.add(new BasicNameValuePair("internalCCode",stringOrNull));
            }
        }
        if (withCityCode) {
            params.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        }
        return params;
    }

    /**
     * Checks run in order: null response, missing head, successFlg other than "1" (which fails
     * with errorMsg), then the failReason check. data may be null, either absent or not an object,
     * and is still handed to the bean on success.
     */
    public SuningNetResult parseResult(JSONObject response) {

        if (response == null) {
            return new BasicNetResult(false);
        }

        JSONObject jsonObject = response.optJSONObject("head");
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        if (!"1".equals(jsonObject.optString("successFlg"))) {
            return new BasicNetResult(false, jsonObject.optString("errorMsg"));
        }
        JSONObject data = response.optJSONObject("data");

        // Example: head successFlg "1" and data {"failReason":"x"} fails with "x" when
        // withCityCode is true. The same reply succeeds when it is false.
        if (withCityCode&&data!= null) {
            String failReason = data.optString("failReason");
            if (!TextUtils.isEmpty(failReason)) {
                return new BasicNetResult(false, failReason);
            }
        }
        BatchCustomLinkBean bean = new BatchCustomLinkBean(data);
        return new BasicNetResult(true, bean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    /**
     * Returns 1, while the other tasks in this package return 0.
     */
    @Override
    public int getMethod() {
        return 1;
    }
}
