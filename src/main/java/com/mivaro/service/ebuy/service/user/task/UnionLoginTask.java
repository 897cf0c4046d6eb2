/*
 * Syncs the login state by posting an access token and a scene to the synclogin endpoint, signed
 * with an MD5 of the token, the scene and a key chosen by environment. Reply handling follows the
 * same order as PhoneLoginTask. A non-empty code goes to unionLoginFail, a non-empty errorCode
 * goes to autoUnionLoginFail, and any other reply goes to autoUnionLoginSucess, each only when a
 * listener is set. No cookies are copied. When setContext was called, both the reply path and the
 * error path first record a custom log event through CustomLogManager.
 */
package com.mivaro.service.ebuy.service.user.task;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.statistics.custom.CustomLogManager;
import com.mivaro.service.ebuy.utils.SNEncryptionUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 自动登录
 */
public class UnionLoginTask extends SuningJsonTask {
    private AutoUnionLoginListener mAutoUnionLoginListener;

    private static final String TAG="UnionLoginTask";
    private String accessToken;
    private String scene;
    /**
     * Optional and set only through setContext. While it is null, no log event is recorded.
     */
    private Context mContext;

    public interface AutoUnionLoginListener {
        void unionLoginFail(BasicNetResult basicNetResult);

        void autoUnionLoginSucess();

        void autoUnionLoginFail(BasicNetResult basicNetResult);
    }

    public void setAutoUnionLoginListener(UnionLoginTask.AutoUnionLoginListener mAutoUnionLoginListener) {
        this.mAutoUnionLoginListener = mAutoUnionLoginListener;
    }

    public UnionLoginTask(String accessToken, String scene) {
        this.accessToken = accessToken;
        this.scene = scene;
    }

    /**
     * Must be called before the reply arrives for that reply to be logged.
     */
    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public String getUrl() {
        return SuningUrl.REG_SUNING_COM + "app/synclogin.do";
    }



    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<>();
        // Unlike PhoneLoginTask, the token and scene are added without any emptiness checks.
        list.add(new BasicNameValuePair("accessToken", accessToken));
        list.add(new BasicNameValuePair("scene", scene));

        // sign：MD5(accessToken + scene + 秘钥)，生产环境与测试环境秘钥不同

        try {
            // "prd" is matched without regard to case and selects the production key. Every other
            // environment, including sit, uses the test key. The hash input is token, then scene,
            // then key.
            if ("prd".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
                list.add(new BasicNameValuePair("sign", SNEncryptionUtil.getMD5Str(accessToken + scene + "YOUR_PRD_SIGN_KEY")));

            } else {
                list.add(new BasicNameValuePair("sign", SNEncryptionUtil.getMD5Str(accessToken + scene + "YOUR_TEST_SIGN_KEY")));
            }
        } catch (Exception e) {
            // If hashing throws, the list is returned without a sign field and carries only
            // accessToken and scene.
            SuningLog.e(this, e);
        }
        return list;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {

        // The event is logged before the reply is examined, so failed replies are recorded too.
        if(mContext != null){
            //上报登录状态
            CustomLogManager.get(mContext).collect(this, "会员", "同步登录状态");
        }

        SuningLog.i("may", "jsonObject:" + jsonObject.toString());
        String code = jsonObject.optString("code");
        String errorCode = jsonObject.optString("errorCode");
        // code is checked before errorCode, so a reply that carries both goes only to
        // unionLoginFail.
        if (!TextUtils.isEmpty(code)) {
            if (mAutoUnionLoginListener != null) {
                mAutoUnionLoginListener.unionLoginFail(new BasicNetResult(false, jsonObject));
            }
            return new BasicNetResult(false);
        }
        if (!TextUtils.isEmpty(errorCode)) {
            if (mAutoUnionLoginListener != null) {
                mAutoUnionLoginListener.autoUnionLoginFail(new BasicNetResult(false, jsonObject));
            }
            return new BasicNetResult(false);
        }
        // On success only the callback runs; unlike PhoneLoginTask, no cookies are copied.
        if (mAutoUnionLoginListener != null) {
            mAutoUnionLoginListener.autoUnionLoginSucess();
        }

        return new BasicNetResult(true);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        // The error path logs the same event but does not notify the listener.
        if(mContext != null){
            //上报登录状态
            CustomLogManager.get(mContext).collect(this, "会员", "同步登录状态");
        }
        return new BasicNetResult(false);
    }
}
