package com.mivaro.mobile.login.common.task;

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
import com.mivaro.mobile.newlogin.module.RdsyNeedVerifyCodeModel;
import com.mivaro.service.ebuy.utils.DeviceFpManager;
import com.mivaro.service.ebuy.utils.MMUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 风控校验手机号账号：是否需要验证及验证方式（滑动、Iar），结果为RdsyNeedVerifyCodeModel
 */
public class CheckAccountTask extends SuningJsonTask {

    private String phoneNumber;

    public CheckAccountTask() {
    }

    public CheckAccountTask(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String getUrl() {
        return UrlConfig.rdsyHost + "/rdsy/checkAccount.do";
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
        params.add(new BasicNameValuePair("sceneId", "logonImg"));
        params.add(new BasicNameValuePair("detect", MMUtils.getMMParam(LoginManager.getApplication(), Collector.SCENE.LOGIN)));
        params.add(new BasicNameValuePair("dfpToken", DeviceFpManager.getToken()));
        params.add(new BasicNameValuePair("terminal", "MOBILE"));
        params.add(new BasicNameValuePair("appVersion", DeviceInfoUtil2.getVersionName(LoginManager.getApplication())));
        params.add(new BasicNameValuePair("deviceId", DeviceInfoUtil2.getDeviceId()));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(Object result) {
        return new BasicNetResult(true, new RdsyNeedVerifyCodeModel((JSONObject) result));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
