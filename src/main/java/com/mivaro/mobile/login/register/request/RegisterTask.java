package com.mivaro.mobile.login.register.request;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.register.config.KeyConfig;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.utils.SNEncryptionUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 手机号注册：号码、密码（RSA主公钥加密）与短信验证码；需验证时带图片验证码或滑块结果（uuid为"siller"），抢注认证后注册时带抢注标记。
 * 成功时结果为map：couponTicket、eppUrl、eppNewUrl、eppToken；失败时为服务端提示，网络错误的错误码为2
 */
public class RegisterTask extends SuningJsonTask {

    private final String mobileNum;
    private final String password;
    private final String checkCode;
    private final String scene;
    private String verifyCode;
    private String uuid;
    private boolean grapFlag;

    public RegisterTask(String mobileNum, String password, String checkCode, String scene) {
        this.mobileNum = mobileNum;
        this.password = password;
        this.checkCode = checkCode;
        this.scene = scene;
    }

    public RegisterTask(String mobileNum, String password, String checkCode, String scene, String verifyCode, String uuid) {
        this(mobileNum, password, checkCode, scene);
        this.verifyCode = verifyCode;
        this.uuid = uuid;
    }

    /**
     * 抢注认证通过后的注册
     */
    public void setGrapFlag(boolean grapFlag) {
        this.grapFlag = grapFlag;
    }

    @Override
    public String getUrl() {
        return SuningUrl.REG_SUNING_COM + "app/registernew.do";
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mobileNum", mobileNum));
        params.add(new BasicNameValuePair("code", checkCode));
        params.add(new BasicNameValuePair("scene", scene));
        params.add(new BasicNameValuePair("channel", "208000202068"));
        params.add(new BasicNameValuePair("deviceId", LoginManager.getInstance().getDeviceNo()));
        if (grapFlag) {
            params.add(new BasicNameValuePair("grapFlag", "1"));
        }
        if (!TextUtils.isEmpty(uuid)) {
            params.add(new BasicNameValuePair("uuid", uuid));
            params.add(new BasicNameValuePair("siller".equals(uuid) ? "sillerCode" : "imgCode", verifyCode));
        }
        try {
            params.add(new BasicNameValuePair("password", SNEncryptionUtil.encryptRSA(password, new KeyConfig().getPublicKeyPrimary())));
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
            HashMap<String, String> map = new HashMap<String, String>();
            if (data != null) {
                map.put("couponTicket", data.optString("couponTicket"));
                map.put("eppUrl", data.optString("eppUrl"));
                map.put("eppNewUrl", data.optString("eppNewUrl"));
                map.put("eppToken", data.optString("eppToken"));
            }
            return new BasicNetResult(true, map);
        }
        return new BasicNetResult(false, ret == null ? "" : ret.optString("msg"));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, 2, error.getMessage());
    }
}
