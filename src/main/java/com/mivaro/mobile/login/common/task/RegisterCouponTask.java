/*
 * Sends a coupon ticket for the register scene together with the device model and the app version
 * and channel read from DeviceInfoService, plus an MD5 signature over those same values. The
 * signing key depends on the environment constant. The reply counts as success only when ret.code
 * is COMPLETE.
 */
package com.mivaro.mobile.login.common.task;

import android.os.Build;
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
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.utils.SNEncryptionUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*******************************************************************************
 * <pre>
 * 描述：			激活红包
 * </pre>
 ******************************************************************************/
public class RegisterCouponTask extends SuningJsonTask {

    /**
     * Sent as couponTicket and used as the first part of the signed string.
     */
    private String couponTicket;

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResult((JSONObject) response);
    }

    public RegisterCouponTask(String couponTicket) {
        this.couponTicket = couponTicket;
    }

    @Override
    public String getUrl() {
        return SuningUrl.REG_SUNING_COM + "app/appRegSendCoupon.do";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        String couponScene = "register";
        String mobileType = Build.MODEL;
        // Fetched from LoginManager's service map under device_info, so setServices must have run
        // before the body is built.
        DeviceInfoService service = LoginManager.getInstance().getDeviceInfoService();
        String appSource = service.channelID;
        String appVersion = service.versionName;
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("couponTicket", couponTicket));//优惠卷
        parameters.add(new BasicNameValuePair("couponScene", couponScene));//场景
        parameters.add(new BasicNameValuePair("mobileType", mobileType)); //手机型号
        parameters.add(new BasicNameValuePair("appVersion", appVersion));// app版本
        parameters.add(new BasicNameValuePair("appSource", appSource));// app渠道
        KeyConfig keyConfig = new KeyConfig();
        StringBuilder string = new StringBuilder();
        try {
            String sign;
            // Only an environment named prd, in any letter case, signs with the app secret; every
            // other environment signs with the app id.
            if (SuningUrl.ENVIRONMENT.equalsIgnoreCase("prd")) {
                sign = keyConfig.getAppSecret();
            } else {
                sign = keyConfig.getAppId();
            }
            // The five parameter values are joined in the order they are sent, followed by the
            // key, with no separators. Example: ticket T, scene register, model M, version V,
            // source S and key K give the MD5 of TregisterMVSK, so changing an order or a value
            // here changes the signature.
            String keyString = string.append(couponTicket).append(couponScene).append(mobileType).append(appVersion).append(appSource)
                    .append(sign).toString();
            String signString = SNEncryptionUtil.getMD5Str(keyString);
            parameters.add(new BasicNameValuePair("sign", signString));
        } catch (Exception e) {
            // If signing throws, the error is logged and the body goes out without a sign
            // parameter.
            SuningLog.e(this, e);
        }
        return parameters;
    }

    public SuningNetResult parseResult(JSONObject jsonObject) {
        JSONObject retObj = jsonObject.optJSONObject("ret");
        if (retObj == null) {
            return new BasicNetResult(false);
        }
        String statusString = retObj.optString("code");
        // The comparison ignores case; a missing ret object or an empty code both count as
        // failure.
        if (!TextUtils.isEmpty(statusString) && "COMPLETE".equalsIgnoreCase(statusString)) {
            return new BasicNetResult(true);
        }
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        return new BasicNetResult(false);
    }

}
