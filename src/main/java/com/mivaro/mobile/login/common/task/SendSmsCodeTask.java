package com.mivaro.mobile.login.common.task;

import android.text.TextUtils;

import com.mivaro.mmds.Collector;
import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.util.DeviceInfoUtil2;
import com.mivaro.mobile.newlogin.module.RdsySendSmsCodeModel;
import com.mivaro.service.ebuy.utils.DeviceFpManager;
import com.mivaro.service.ebuy.utils.MMUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 风控下发短信验证码：带上账号校验返回的风险类型与票据，需验证时带验证方式与验证结果；结果为RdsySendSmsCodeModel
 */
public class SendSmsCodeTask extends SuningJsonTask {

    private String phoneNumber;
    private String verifyType;
    private String verifyCode;
    private String riskType;
    private String needTicket;

    public SendSmsCodeTask() {
    }

    public SendSmsCodeTask(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * 验证方式，如"iarVerifyCode"
     */
    public void setField(String verifyType) {
        this.verifyType = verifyType;
    }

    public void setVerifyType(String verifyType) {
        setField(verifyType);
    }

    /**
     * 验证结果
     */
    public void setCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setIarVerifyCode(String verifyCode) {
        setCode(verifyCode);
    }

    public void setVerifyToken(String verifyCode) {
        setCode(verifyCode);
    }

    public void setRiskType(String riskType) {
        this.riskType = riskType;
    }

    /**
     * 账号校验返回的票据
     */
    public void setNeedTicket(String needTicket) {
        this.needTicket = needTicket;
    }

    public void setRdsyNeedTicket(String needTicket) {
        setNeedTicket(needTicket);
    }

    public void setRdsyVerifyTicket(String needTicket) {
        setNeedTicket(needTicket);
    }

    @Override
    public String getUrl() {
        return UrlConfig.rdsyHost + "/rdsy/sendSmsCode.do";
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("phoneNumber", phoneNumber == null ? "" : phoneNumber));
        params.add(new BasicNameValuePair("riskType", riskType == null ? "" : riskType));
        params.add(new BasicNameValuePair("ticket", needTicket == null ? "" : needTicket));
        if (!TextUtils.isEmpty(verifyType)) {
            params.add(new BasicNameValuePair(verifyType, verifyCode == null ? "" : verifyCode));
        }
        params.add(new BasicNameValuePair("sceneId", "logonImg"));
        params.add(new BasicNameValuePair("detect", MMUtils.getMMParam(LoginManager.getApplication(), Collector.SCENE.OTHER)));
        params.add(new BasicNameValuePair("dfpToken", DeviceFpManager.getToken()));
        params.add(new BasicNameValuePair("terminal", "MOBILE"));
        params.add(new BasicNameValuePair("appVersion", DeviceInfoUtil2.getVersionName(LoginManager.getApplication())));
        params.add(new BasicNameValuePair("deviceId", DeviceInfoUtil2.getDeviceId()));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(Object result) {
        return new BasicNetResult(true, new RdsySendSmsCodeModel((JSONObject) result));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
