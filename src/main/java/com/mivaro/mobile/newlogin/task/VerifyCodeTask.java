package com.mivaro.mobile.newlogin.task;

import android.text.TextUtils;

import com.mivaro.mmds.Collector;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.newlogin.module.VerifyCodeModel;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.utils.DeviceFpManager;
import com.mivaro.service.ebuy.utils.MMUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信登录第二步：校验手机号收到的短信验证码。SLR_ERR_0005为老用户、SLR_ERR_0006为新用户，两者都带acessToken，
 * 其他返回码为校验失败；结果数据为VerifyCodeModel。地址与CheckLoginAccountTask相同（smsLogin/checkLoginAccount.do）
 */
public class VerifyCodeTask extends SuningJsonTask {

    private String phoneNumber;
    private String verifyType;
    private String smsCode;
    private String iarVerifyCode;
    private String ticket;
    private String deviceNo;

    public VerifyCodeTask(String phoneNumber, String verifyType, String smsCode) {
        this.phoneNumber = phoneNumber;
        this.verifyType = verifyType;
        this.smsCode = smsCode;
    }

    public void setIarVerifyCode(String iarVerifyCode) {
        this.iarVerifyCode = iarVerifyCode;
    }

    /**
     * 发送短信时返回的票据
     */
    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    @Override
    public String getUrl() {
        return SuningUrl.REG_SUNING_COM + "smsLogin/checkLoginAccount.do";
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("phoneNumber", phoneNumber));
        // type, rememberMe, sceneId and smsCodeVersion as CheckLoginAccountTask sends them to this address
        params.add(new BasicNameValuePair("type", "2"));
        params.add(new BasicNameValuePair("rememberMe", "true"));
        params.add(new BasicNameValuePair("sceneId", "logonImg"));
        params.add(new BasicNameValuePair("smsCode", smsCode));
        params.add(new BasicNameValuePair("smsCodeVersion", "1.0"));
        params.add(new BasicNameValuePair("ticket", ticket == null ? "" : ticket));
        if (!TextUtils.isEmpty(verifyType)) {
            params.add(new BasicNameValuePair(verifyType, iarVerifyCode == null ? "" : iarVerifyCode));
        }
        params.add(new BasicNameValuePair("deviceNo", deviceNo == null ? "" : deviceNo));
        params.add(new BasicNameValuePair("dfpToken", DeviceFpManager.getToken()));
        params.add(new BasicNameValuePair("detect", MMUtils.getMMParam(LoginManager.getApplication(), Collector.SCENE.LOGIN)));
        params.add(new BasicNameValuePair("terminal", "MOBILE"));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(Object result) {
        JSONObject json = (JSONObject) result;
        VerifyCodeModel model = new VerifyCodeModel(json);
        boolean verified = "SLR_ERR_0005".equals(model.getCode()) || "SLR_ERR_0006".equals(model.getCode());
        return new BasicNetResult(verified, model);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
