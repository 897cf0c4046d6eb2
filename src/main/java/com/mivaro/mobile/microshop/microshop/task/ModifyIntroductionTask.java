package com.mivaro.mobile.microshop.microshop.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Saves the shop introduction of a member (MicroEditActivity, id 8728): myselected/modiftyStoreIndrodction.json
 * on the channel host. Success needs head.successFlg "1"; the data object is the result.
 */
public class ModifyIntroductionTask extends SuningJsonTask {
    private String custNum;
    private String introduction;

    public void setParams(String custNum, String introduction) {
        this.custNum = custNum;
        this.introduction = introduction;
    }

    @Override
    public String getUrl() {
        return AppConfig.CHANNEL_HOST + "myselected/modiftyStoreIndrodction.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("custNum", custNum));
        parameters.add(new BasicNameValuePair("introduction", introduction));
        return parameters;
    }

    @Override
    public SuningNetResult onNetResponse(Object pJsonObj) {
        JSONObject jsonObject = (JSONObject) pJsonObj;
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        JSONObject head = jsonObject.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        }
        if (!"1".equals(head.optString("successFlg"))) {
            return new BasicNetResult(false, head.optString("errorMsg"));
        }
        return new BasicNetResult(true, jsonObject.optJSONObject("data"));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
