/*
 * Fetches a promotion URL for a commodity, supplier, pgActionId and city. setSelfBuyParams stores
 * those four values for getRequestBody, which adds dataFlowId only when it is non-empty.
 * parseResponse succeeds only when head.successFlg is "1", the data object exists and
 * data.promotionUrl is present and not JSON null; the payload is then the URL string. A missing
 * URL fails with no message, a server failure carries head.errorMsg, and a network error carries
 * an empty message.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SelfBuyUrlTask extends SuningJsonTask {

    private String commodityCode;
    private String supplierCode;
    private String pgActionId;
    private String cityCode;
    private String dataFlowId;

    @Override
    public SuningNetResult onNetResponse(Object pJsonObj) {
        return parseResponse((JSONObject) pJsonObj);
    }

    /**
     * Note the argument order: cityCode comes first, ahead of the commodity codes.
     */
    public void setSelfBuyParams(String cityCode, String commodityCode, String supplierCode, String pgActionId) {
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
        this.pgActionId = pgActionId;
        this.cityCode = cityCode;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "sgteam/pgs/selfBuyUrl.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("commodityCode", commodityCode));
        parameters.add(new BasicNameValuePair("supplierCode", supplierCode));
        parameters.add(new BasicNameValuePair("pgActionId", pgActionId));
        parameters.add(new BasicNameValuePair("cityCode", cityCode));
        // dataFlowId is left out when it is null or empty.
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
        if ("1".equals(head.optString("successFlg"))) {
            JSONObject data = response.optJSONObject("data");
            // A successful flag with no data object still fails, with no message.
            if (data == null) {
                return new BasicNetResult(false);
            }
            // isNull is true both for a missing key and for an explicit JSON null, so both cases
            // fail here. An empty string still passes.
            if (!data.isNull("promotionUrl")) {
                String promotionUrl = data.optString("promotionUrl");
                return new BasicNetResult(true, promotionUrl);
            }
            return new BasicNetResult(false);
        } else {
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
