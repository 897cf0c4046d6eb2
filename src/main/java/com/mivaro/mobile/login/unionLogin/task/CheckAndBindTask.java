/*
 * Binds an external login identity to an existing account by posting the account alias, the
 * RSA-encrypted password and the provider's union id, nickname and optional profile fields to the
 * checkandbind endpoint. The constructor maps the model's provider type to an extSystemId.
 * getRequestBody loads keys from KeyConfig and adds an MD5 sign. parseResult saves any returned
 * customer number, then reports success for the codes COMPLETE or R0000.
 */
package com.mivaro.mobile.login.unionLogin.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.register.config.KeyConfig;
import com.mivaro.mobile.newlogin.module.UnionLogonModel;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.utils.SNEncryptionUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CheckAndBindTask extends SuningJsonTask {
    private String aliasName;
    private String password;
    private String extSystemId;
    private String unionId;
    private String nickName;
    private String gender;
    private String headImgUrl;
    private String rsaPublicKey;
    private String signKeyPrd;
    private String signKeyTest;

    public CheckAndBindTask(String aliasName, String password, UnionLogonModel model) {
        this.aliasName = aliasName;
        this.password = password;
        // With a null model, unionId, nickName, extSystemId, gender and headImgUrl all stay null.
        if (model != null) {
            unionId = model.getUnionId();
            nickName = model.getNickName();
            // 第三方注册渠道号
            if (model.getProviderType().equals("AppQQProvider")) {
                // QQ
                extSystemId = "139000001030";
            } else if (model.getProviderType().equals("WeiXinSNAllianceLoginProvider")) {
                // 微信
                extSystemId = "139000001020";
            } else if (model.getProviderType().equals("EppProvider")) {
                extSystemId = "EppProvider";
            } else if(model.getProviderType().equals("AppAlipayProvider")){
                // 支付宝
                extSystemId = "139000002430";
            }
            gender = model.getGender();
            headImgUrl = model.getHeadimgUrl();
        }
    }

    @Override
    public String getUrl() {
        return SuningUrl.REG_SUNING_COM + "app/checkandbind.do";
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {

        // Keys are loaded on every body build and kept in fields; signKeyPrd comes from
        // getAppSecret and signKeyTest from getAppId.
        KeyConfig config = new KeyConfig();
        signKeyPrd = config.getAppSecret();
        signKeyTest = config.getAppId();
        rsaPublicKey = config.getPublicKeyPrimary();

        List<NameValuePair> data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("aliasName", aliasName));
        String defaultChannel = "208000202068";
        data.add(new BasicNameValuePair("channel", defaultChannel));
        data.add(new BasicNameValuePair("extSystemId", extSystemId));
        data.add(new BasicNameValuePair("extBusRef", unionId));
        data.add(new BasicNameValuePair("extAliasName", nickName));
        // Gender and avatar URL are added only when non-empty, while the other external fields are
        // always added.
        if (!TextUtils.isEmpty(gender)) {
            data.add(new BasicNameValuePair("extGender", gender));
        }
        if (!TextUtils.isEmpty(headImgUrl)) {
            data.add(new BasicNameValuePair("extHeadImgUrl", headImgUrl));
        }

        // The password is added only if RSA encryption succeeds. If encryption or hashing throws,
        // the exception is logged and the body goes out without a sign, and also without the
        // password when encryption failed.
        try {
            data.add(new BasicNameValuePair("password", SNEncryptionUtil.encryptRSA(password, rsaPublicKey)));
            // The sign is the MD5 of aliasName, unionId and the key joined in that order with no
            // separator; the key is chosen by an environment comparison that ignores case.
            if ("prd".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
                data.add(new BasicNameValuePair("sign", SNEncryptionUtil.getMD5Str(aliasName + unionId + signKeyPrd)));
            } else {
                data.add(new BasicNameValuePair("sign", SNEncryptionUtil.getMD5Str(aliasName + unionId + signKeyTest)));
            }
        } catch (Exception e) {
            SuningLog.e(this, e);
        }
        return data;

    }

    @Override
    public SuningNetResult onNetResponse(Object data) {

        return parseResult((JSONObject) data);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

    public SuningNetResult parseResult(JSONObject json) {
        JSONObject ret = json.optJSONObject("ret");
        // A reply without a ret object fails with no payload; any other failure carries the ret
        // object, so its code and message reach the caller.
        if (ret == null) {
            return new BasicNetResult(false);
        }
        String code = ret.optString("code");
        JSONObject data = json.optJSONObject("data");
        // The customer number is stored whenever the reply carries one, even when the code then
        // reports failure.
        if (data != null) {
            String custNum = data.optString("custNum");
            // 保存会员编号
            if (!TextUtils.isEmpty(custNum)) {
                SuningSP.getInstance().putPreferencesVal("logonCustnum", custNum);
            }
        }
        // 绑定成功
        if ("COMPLETE".equals(code) || "R0000".equals(code)) {
            return new BasicNetResult(true);
        }
        // 绑定失败
        return new BasicNetResult(false, ret);
    }
}
