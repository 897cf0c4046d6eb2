package com.mivaro.mobile.login.register.request;

import android.os.Bundle;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 上行短信注册：取用户要发出的短信号码与内容。结果为Bundle：receiveNum、smsContent，失败时resultMsg为服务端提示
 */
public class SmsContentTask extends SuningJsonTask {

    private final String account;
    private final String encryptedAccount;

    public SmsContentTask(String account, String encryptedAccount) {
        this.account = account;
        this.encryptedAccount = encryptedAccount;
    }

    @Override
    public String getUrl() {
        // path not in the tree: guessed from the class name and the register requests under the reg host (app/*.do)
        return SuningUrl.REG_SUNING_COM + "app/getsmscontent.do";
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mobileNum", account));
        params.add(new BasicNameValuePair("encryptMobileNum", encryptedAccount));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(Object json) {
        JSONObject result = (JSONObject) json;
        JSONObject ret = result.optJSONObject("ret");
        String code = ret == null ? "" : ret.optString("code");
        JSONObject data = result.optJSONObject("data");
        Bundle bundle = new Bundle();
        if (data != null) {
            bundle.putString("receiveNum", data.optString("receiveNum"));
            bundle.putString("smsContent", data.optString("smsContent"));
        }
        bundle.putString("resultMsg", ret == null ? "" : ret.optString("msg"));
        return new BasicNetResult("COMPLETE".equalsIgnoreCase(code) || "R0000".equals(code), bundle);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
