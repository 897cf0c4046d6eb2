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
 * 上行短信注册：用户发出短信后查询服务端识别出的验证码。结果为Bundle：identification（尚未收到短信时为空），失败时resultMsg为服务端提示
 */
public class SmsIdentificationTask extends SuningJsonTask {

    private final String account;

    public SmsIdentificationTask(String account) {
        this.account = account;
    }

    @Override
    public String getUrl() {
        // path not in the tree: guessed from the class name and the register requests under the reg host (app/*.do)
        return SuningUrl.REG_SUNING_COM + "app/getsmsidentification.do";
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
            bundle.putString("identification", data.optString("identification"));
        }
        bundle.putString("resultMsg", ret == null ? "" : ret.optString("msg"));
        return new BasicNetResult("COMPLETE".equalsIgnoreCase(code) || "R0000".equals(code), bundle);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
