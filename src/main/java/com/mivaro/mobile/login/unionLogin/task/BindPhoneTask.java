package com.mivaro.mobile.login.unionLogin.task;

import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.newlogin.module.UnionLogonModel;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 第三方账号绑定手机号：手机号、短信验证码与第三方身份（UnionLogonModel）；需验证时带图片验证码或滑块结果（uuid为"siller"）。
 * 成功时结果为Bundle：code（COMPLETE_SRS、COMPLETE_ONLINE等）、accessToken、custNum；失败时为服务端的ret对象
 */
public class BindPhoneTask extends SuningJsonTask {

    private final String mobileNum;
    private final String checkCode;
    private final String scene;
    private String uuid;
    private String verifyCode;
    private String extSystemId;
    private String unionId;
    private String nickName;

    public BindPhoneTask(String mobileNum, String checkCode, UnionLogonModel model, String scene) {
        this.mobileNum = mobileNum;
        this.checkCode = checkCode;
        this.scene = scene;
        if (model != null) {
            unionId = model.getUnionId();
            nickName = model.getNickName();
            // 第三方注册渠道号，与CheckAndBindTask相同
            if ("AppQQProvider".equals(model.getProviderType())) {
                extSystemId = "139000001030";
            } else if ("WeiXinSNAllianceLoginProvider".equals(model.getProviderType())) {
                extSystemId = "139000001020";
            } else if ("EppProvider".equals(model.getProviderType())) {
                extSystemId = "EppProvider";
            } else if ("AppAlipayProvider".equals(model.getProviderType())) {
                extSystemId = "139000002430";
            }
        }
    }

    public BindPhoneTask(String mobileNum, String uuid, String verifyCode, String checkCode, UnionLogonModel model, String scene) {
        this(mobileNum, checkCode, model, scene);
        this.uuid = uuid;
        this.verifyCode = verifyCode;
    }

    @Override
    public String getUrl() {
        // path not in the tree: guessed from the sibling bind requests app/checkandbind.do and app/createandbind.do
        return SuningUrl.REG_SUNING_COM + "app/bindphone.do";
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("mobileNum", mobileNum));
        data.add(new BasicNameValuePair("code", checkCode));
        data.add(new BasicNameValuePair("scene", scene));
        data.add(new BasicNameValuePair("channel", "208000202068"));
        data.add(new BasicNameValuePair("extSystemId", extSystemId));
        data.add(new BasicNameValuePair("extBusRef", unionId));
        data.add(new BasicNameValuePair("extAliasName", nickName));
        data.add(new BasicNameValuePair("deviceId", LoginManager.getInstance().getDeviceNo()));
        if (!TextUtils.isEmpty(uuid)) {
            data.add(new BasicNameValuePair("uuid", uuid));
            data.add(new BasicNameValuePair("siller".equals(uuid) ? "sillerCode" : "imgCode", verifyCode));
        }
        return data;
    }

    @Override
    public SuningNetResult onNetResponse(Object json) {
        JSONObject result = (JSONObject) json;
        JSONObject ret = result.optJSONObject("ret");
        if (ret == null) {
            return new BasicNetResult(false);
        }
        String code = ret.optString("code");
        if (!code.startsWith("COMPLETE")) {
            return new BasicNetResult(false, ret);
        }
        JSONObject data = result.optJSONObject("data");
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        if (data != null) {
            bundle.putString("accessToken", data.optString("accessToken"));
            bundle.putString("custNum", data.optString("custNum"));
        }
        return new BasicNetResult(true, bundle);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
