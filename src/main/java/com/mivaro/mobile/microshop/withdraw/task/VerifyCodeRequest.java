package com.mivaro.mobile.microshop.withdraw.task;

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
 * Description : 校验提现验证码（data.result 为 "1" 表示通过）
 */
public class VerifyCodeRequest extends SuningJsonTask {

    private String phone;
    private String code;

    public void setParams(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }

    @Override
    public SuningNetResult onNetResponse(Object data) {
        return parseResult((JSONObject) data);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public String getUrl() {
        // path not in the tree: guessed from the sibling BofInfoTask (sumisUrl commissionWithdrawal/queryBofInfo.json) and the class name
        return UrlConfig.sumisUrl + "commissionWithdrawal/checkCode.json";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("code", code));
        return params;
    }

    /**
     * Only a head.successFlg of "1" counts as success; otherwise head.errorMsg is the message.
     */
    public SuningNetResult parseResult(JSONObject jsData) {
        if (null == jsData) {
            return new BasicNetResult(false);
        }
        JSONObject jsHead = jsData.optJSONObject("head");
        if (null == jsHead) {
            return new BasicNetResult(false);
        }
        if (!"1".equals(jsHead.optString("successFlg"))) {
            return new BasicNetResult(false, jsHead.optString("errorMsg"));
        }
        JSONObject jsBody = jsData.optJSONObject("data");
        return new BasicNetResult(true, jsBody == null ? "" : jsBody.optString("result"));
    }
}
