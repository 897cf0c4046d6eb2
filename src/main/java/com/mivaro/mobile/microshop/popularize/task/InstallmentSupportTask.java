/*
 * Asks whether a commodity from a given supplier supports installment payment. Both codes are
 * fixed at construction and sent as request parameters. parseResponse treats code "1" as success
 * and turns the data object into a support bean. A success with no data object still counts as
 * success, but with a null payload, so callers must check the payload as well as the flag. Network
 * errors, and any other code, give a plain unsuccessful result.
 */
package com.mivaro.mobile.microshop.popularize.task;

import android.text.TextUtils;

import com.mivaro.mobile.base.config.HostConfig;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.popularize.bean.SupportInInstallmentBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InstallmentSupportTask extends SuningJsonTask {

    private String commodityCode;
    private String supplierCode;

    /**
     * This is the only constructor, so every task carries both codes from the start; the codes are
     * stored exactly as passed.
     */
    public InstallmentSupportTask(String commodityCode, String supplierCode) {
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
    }

    @Override
    public SuningNetResult onNetResponse(Object jsonObject) {
        return parseResponse((JSONObject) jsonObject);
    }

    @Override
    public String getUrl() {
        return HostConfig.supisHost + "/supis-web/business/gateway/businessInfo.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("commodityCode", commodityCode));
        parameters.add(new BasicNameValuePair("supplierCode", supplierCode));
        return parameters;
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        // TextUtils.equals accepts null, and a missing code reads as "" and fails the check.
        if (!TextUtils.equals("1", jsonObject.optString("code"))) {
            return new BasicNetResult(false);
        }
        JSONObject response = jsonObject.optJSONObject("data");
        // An absent data object gives success with a null payload, not failure.
        if (response == null) {
            return new BasicNetResult(true, null);
        }
        SupportInInstallmentBean supportInInstallmentBean = SupportInInstallmentBean.parse(response);
        return new BasicNetResult(true, supportInInstallmentBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
