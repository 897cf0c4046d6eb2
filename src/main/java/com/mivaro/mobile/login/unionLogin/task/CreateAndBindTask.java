/*
 * Creates a new account and binds an external login identity to it in one POST to the
 * createandbind endpoint, then maps the reply's ret.code to a user-facing message. The constructor
 * derives both a scene code and an extSystemId from the model's provider type. getRequestBody adds
 * the auth code, the device number, the RSA-encrypted password and an MD5 sign built from
 * KeyConfig keys. parseResult returns success for COMPLETE or R0000; any other code gives a
 * failure whose payload is a localized string.
 */
package com.mivaro.mobile.login.unionLogin.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.register.config.KeyConfig;
import com.mivaro.mobile.newlogin.module.UnionLogonModel;
import com.mivaro.mobile.login.util.ResourceUtils;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.utils.SNEncryptionUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 定制账号
 *
 */
public class CreateAndBindTask extends SuningJsonTask {
    private String aliasName;
    private String password;
    private String sceneCode;
    private String authCode;
    private String extSystemId;
    private String unionId;
    private String nickName;
    private String gender;
    private String headImgUrl;
    private String rsaPublicKey;
    private String signKeyPrd;
    private String signKeyTest;

    /**
     * authCode is stored as given and sent unchanged, and the password stays plain text until
     * getRequestBody encrypts it.
     */
    public CreateAndBindTask(String aliasName, String password, String authCode, UnionLogonModel model) {
        this.aliasName = aliasName;
        this.password = password;
        this.authCode = authCode;
        // A null model leaves every external field, sceneCode and extSystemId null.
        if (model != null) {
            unionId = model.getUnionId();
            nickName = model.getNickName();
            gender = model.getGender();
            headImgUrl = model.getHeadimgUrl();
            // Only three provider types are recognised; any other type leaves sceneCode and
            // extSystemId null while the profile fields are still copied.
            if (model.getProviderType().equals("AppQQProvider")) {
                sceneCode = "REG_QQ";
                // QQ
                extSystemId = "139000001030";
            } else if (model.getProviderType().equals("WeiXinSNAllianceLoginProvider")) {
                sceneCode = "REG_WEBCHAT";
                // 微信
                extSystemId = "139000001020";
            } else if (model.getProviderType().equals("EppProvider")) {
                sceneCode = "REG_UNION_EPP";
                extSystemId = "EppProvider";
            }
        }
    }

    @Override
    public String getUrl() {
        return SuningUrl.REG_SUNING_COM + "app/createandbind.do";
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Keys are read fresh for each body and kept in fields; the prd environment signs with
        // getAppSecret, and every other environment signs with getAppId.
        KeyConfig config = new KeyConfig();
        signKeyPrd = config.getAppSecret();
        signKeyTest = config.getAppId();
        rsaPublicKey = config.getPublicKeyPrimary();
        List<NameValuePair> data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("aliasName", aliasName));
        String defaultChannel = "208000202068";
        data.add(new BasicNameValuePair("channel", defaultChannel));
        data.add(new BasicNameValuePair("scene", sceneCode));
        // The auth code is sent under the field name code, and deviceId is read from LoginManager
        // at build time.
        data.add(new BasicNameValuePair("code", authCode));
        data.add(new BasicNameValuePair("extSystemId", extSystemId));
        data.add(new BasicNameValuePair("extBusRef", unionId));
        data.add(new BasicNameValuePair("extAliasName", nickName));
        data.add(new BasicNameValuePair("deviceId", LoginManager.getInstance().getDeviceNo()));
        if (!TextUtils.isEmpty(gender)) {
            data.add(new BasicNameValuePair("extGender", gender));
        }
        if (!TextUtils.isEmpty(headImgUrl)) {
            data.add(new BasicNameValuePair("extHeadImgUrl", headImgUrl));
        }
        // If RSA encryption throws, neither password nor sign is added; if only hashing throws,
        // the password is present without a sign. In both cases the exception is only logged.
        try {
            data.add(new BasicNameValuePair("password", SNEncryptionUtil
                    .encryptRSA(password, rsaPublicKey)));
            if ("prd".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
                // The sign is the MD5 of aliasName, unionId and the chosen key joined with no
                // separator.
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
        // Network errors fail with no message, so none of the mappings below apply to them.
        return new BasicNetResult(false);
    }

    public SuningNetResult parseResult(JSONObject json) {
        String msg = null;
        JSONObject ret = json.optJSONObject("ret");
        // Without a ret object the failure has no message payload, unlike the mapped failures
        // below.
        if (ret == null) {
            return new BasicNetResult(false);
        }
        String code = ret.optString("code");
        // 定制并绑定成功
        if ("COMPLETE".equals(code) || "R0000".equals(code)) {
            return new BasicNetResult(true);
        } else {
            // Each known code or group of codes maps to one string resource. Every comparison is
            // exact except E001_commerceExit, which ignores case. For example, ret.code "1107"
            // yields act_register_error_5 and "06001" yields act_register_error_6.
            if ("1101".equals(code)) {
                msg = ResourceUtils.getString(R.string.act_register_error_26);
            } else if ("1103".equals(code)) {
                msg = ResourceUtils.getString(R.string.act_register_error_27);
            } else if ("1104".equals(code) || "1105".equals(code) || "1106".equals(code) || "1107".equals(code)
                    || "1108".equals(code) || "1109".equals(code) || "1110".equals(code)) {
                msg = ResourceUtils.getString(R.string.act_register_error_5);
            } else if ("E001_commerceExit".equalsIgnoreCase(code)) {
                msg = ResourceUtils.getString(R.string.act_logon_error_5);
            } else if ("05002".equals(code) || "05003".equals(code) || "06002".equals(code) || "06003".equals(code)) {
                msg = ResourceUtils.getString(R.string.act_register_error_8);
            } else if ("05001".equals(code) || "06001".equals(code)) {
                msg = ResourceUtils.getString(R.string.act_register_error_6);
            } else if ("EI9999".equals(code)) {
                msg = ResourceUtils.getString(R.string.act_register_error_25);
            } else if ("E4700451".equals(code)) {
                msg = ResourceUtils.getString(R.string.act_register_error_29);
            } else if ("E4700443".equals(code)) {
                msg = ResourceUtils.getString(R.string.act_logon_error_9);
            } else if ("E4700A05".equals(code)) {
                msg = ResourceUtils.getString(R.string.act_register_error_30);
            } else if ("E4700464".equals(code)) {
                msg = ResourceUtils.getString(R.string.act_register_error_31);
            } else if ("E4700N07".equals(code)) {
                msg = ResourceUtils.getString(R.string.act_register_error_32);
            } else if ("E4700487".equals(code)) {
                msg = ResourceUtils.getString(R.string.act_register_error_33);
            } else if ("E4700A42".equals(code) || "E4700N39".equals(code)
                    || "E4700N40".equals(code) || "E4700N41".equals(code)) {
                msg = ResourceUtils.getString(R.string.act_logon_error_24);
            } else if ("E4700051".equals(code) || "E006_cardNoNull".equals(code) || "E001001".equals(code)
                    || "E001002".equals(code) || "R0099".equals(code)) {
                // These codes share the same generic resource that also serves as the last
                // fallback below.
                msg = ResourceUtils.getString(R.string.act_register_error_13);
            } else {
                // 其它错误，优先使用服务端返回的提示
                msg = ret.optString("msg");
                // Unmapped codes use the server's ret.msg when it is non-empty, else the generic
                // act_register_error_13 string, so every mapped failure carries a message string
                // rather than the ret object.
                if (TextUtils.isEmpty(msg)) {
                    msg = ResourceUtils.getString(R.string.act_register_error_13);
                }
            }
            return new BasicNetResult(false, msg);
        }
    }
}
