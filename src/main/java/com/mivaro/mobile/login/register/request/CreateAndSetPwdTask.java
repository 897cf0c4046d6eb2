package com.mivaro.mobile.login.register.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.utils.SNEncryptionUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信登录新建的账号设置登录密码：带短信登录返回的令牌与用页面给的公钥加密的密码。成功时结果为新的令牌，失败时为服务端提示，网络错误的错误码为2
 */
public class CreateAndSetPwdTask extends SuningJsonTask {

    private final String accessToken;
    private final String password;
    private final String publicKey;

    public CreateAndSetPwdTask(String accessToken, String password, String publicKey) {
        this.accessToken = accessToken;
        this.password = password;
        this.publicKey = publicKey;
    }

    @Override
    public String getUrl() {
        return SuningUrl.REG_SUNING_COM + "smsLogin/createAndSetPwd.do";
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("accessToken", accessToken));
        try {
            params.add(new BasicNameValuePair("password", SNEncryptionUtil.encryptRSA(password, publicKey)));
        } catch (Exception e) {
            SuningLog.e(this, e);
        }
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(Object json) {
        JSONObject result = (JSONObject) json;
        JSONObject ret = result.optJSONObject("ret");
        String code = ret == null ? "" : ret.optString("code");
        if ("COMPLETE".equalsIgnoreCase(code) || "R0000".equals(code)) {
            JSONObject data = result.optJSONObject("data");
            return new BasicNetResult(true, data == null ? "" : data.optString("accessToken"));
        }
        return new BasicNetResult(false, ret == null ? "" : ret.optString("msg"));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, 2, error.getMessage());
    }
}
