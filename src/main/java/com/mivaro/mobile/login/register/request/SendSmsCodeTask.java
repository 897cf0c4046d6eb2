package com.mivaro.mobile.login.register.request;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.register.config.KeyConfig;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.utils.SNEncryptionUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册与绑定手机号时校验号码并下发短信或语音验证码。scene如REG_NORMAL_EPP（短信）、REG_NORMAL_VOICE（语音）；
 * 需要图片验证码时带uuid与图片验证码，滑块验证时uuid为"siller"、验证码为滑块结果。
 * 失败时错误码即服务端的数字返回码（793已注册未激活、794已注册、795可抢注、796~799语音验证码、801已注册易付宝、
 * 802图片或滑块验证码错），其余为800并带服务端提示；网络错误为2
 */
public class SendSmsCodeTask extends SuningJsonTask {

    private final String mobileNum;
    private final String scene;
    private final boolean sendCode;
    private String verifyCode;
    private String uuid;

    public SendSmsCodeTask(String mobileNum, String scene, boolean sendCode) {
        this.mobileNum = mobileNum;
        this.scene = scene;
        this.sendCode = sendCode;
    }

    public SendSmsCodeTask(String mobileNum, String scene, boolean sendCode, String verifyCode, String uuid) {
        this(mobileNum, scene, sendCode);
        this.verifyCode = verifyCode;
        this.uuid = uuid;
    }

    @Override
    public String getUrl() {
        // path not in the tree: guessed from unionLogin SendCodeTask, which sends and checks a code with the same parameters
        return SuningUrl.REG_SUNING_COM + "app/sendandcheck.do";
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        KeyConfig keyConfig = new KeyConfig();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mobileNum", mobileNum));
        params.add(new BasicNameValuePair("scene", scene));
        if (sendCode) {
            params.add(new BasicNameValuePair("sendCode", "SEND"));
        }
        if (!TextUtils.isEmpty(uuid)) {
            params.add(new BasicNameValuePair("uuid", uuid));
            params.add(new BasicNameValuePair("siller".equals(uuid) ? "sillerCode" : "imgCode", verifyCode));
        }
        try {
            String key = SuningUrl.REG_SUNING_COM.contains("reg.mivaro.com") ? keyConfig.getAppSecret() : keyConfig.getAppId();
            params.add(new BasicNameValuePair("sign", SNEncryptionUtil.getMD5Str(mobileNum + scene + key)));
        } catch (Exception e) {
            SuningLog.e(this, e);
        }
        params.add(new BasicNameValuePair("smsFlag", "1"));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(Object json) {
        JSONObject ret = ((JSONObject) json).optJSONObject("ret");
        if (ret == null) {
            return new BasicNetResult(false, 800, "");
        }
        String code = ret.optString("code");
        if ("COMPLETE".equalsIgnoreCase(code) || "R0000".equals(code)) {
            return new BasicNetResult(true);
        }
        int errorCode = 800;
        if (code.matches("\\d{1,4}")) {
            errorCode = Integer.parseInt(code);
        }
        return new BasicNetResult(false, errorCode, ret.optString("msg"));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, 2, error.getMessage());
    }
}
