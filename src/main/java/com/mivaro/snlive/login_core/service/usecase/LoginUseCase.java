/*
 * Password login use case. login gathers a scene token from SceneTokenGenerator for the LOGIN
 * scene and the device fingerprint token from DeviceFpManager. It passes them, together with the
 * LoginParam2 fields and fixed client literals, to the user repository. buildLoginSubscriber
 * delivers the returned string or the error to a LoginCallback after the base SafeSubscriber has
 * handled it. Both overrides cast their inputs, so callers must supply a LoginParam2 and a
 * LoginCallback.
 */
package com.mivaro.snlive.login_core.service.usecase;

import android.util.Log;

import com.selterel.base.clean.base.BaseCallback;
import com.selterel.base.clean.base.BaseUseCase;
import com.selterel.base.clean.base.BaseRequest;
import com.selterel.base.clean.subscriber.SafeSubscriber;
import com.mivaro.mmds.Collector;
import com.mivaro.snlive.login_core.LoginManager;
import com.mivaro.snlive.login_core.core.devicefp.DeviceFpManager;
import com.mivaro.snlive.login_core.service.repository.UserRepository;
import com.mivaro.snlive.login_core.util.scene.SceneTokenGenerator;

import io.reactivex.Observable;

/**
 * 登录
 */
public class LoginUseCase extends BaseUseCase<UserRepository, BaseRequest, BaseCallback, String> {


    /**
     * Fields are package-private, so only code in this package can fill them.
     */
    public static class LoginParam2 extends BaseRequest {
        String username;        // 用户名
        String password;   // 密码
        String iarVerifyCode;   // IAR验证码
        String slideVerifyCode; // 滑动验证码
        String commonVerifyCode;// 根据loginTheme获取的验证码
        String verifyCode;      // 弹窗验证码
        String uuid;            // 弹窗验证码uuid
        String deviceId;        // 设备指纹
        String sceneId;         // 安全分析的token
        String loginChannel;    // 登录渠道 --外部传进来
        String loginTheme;      //密码框
        String appVersion;      //版本号
        String sourceId;        // 登录来源
        String extra;           // 额外参数，备用

        @Override
        public String toString() {
            return "LoginReq{" +
                    "username='" + username + '\'' +
                    ", password2='" + password + '\'' +
                    ", iarVerifyCode='" + iarVerifyCode + '\'' +
                    ", slideVerifyCode='" + slideVerifyCode + '\'' +
                    ", commonVerifyCode='" + commonVerifyCode + '\'' +
                    ", vertifyCode='" + verifyCode + '\'' +
                    ", uuid='" + uuid + '\'' +
                    ", deviceid='" + deviceId + '\'' +
                    ", sceneId='" + sceneId + '\'' +
                    '}';
        }
    }

    protected LoginUseCase() {
        super(null);
    }

    @Override
    public Observable buildObservable(BaseRequest usecaseParam, BaseCallback usecaseCallback) {
        return login((LoginUseCase.LoginParam2) usecaseParam, (LoginUseCase.LoginCallback) usecaseCallback);
    }

    @Override
    public SafeSubscriber buildSubscriber(BaseRequest usecaseParam, BaseCallback usecaseCallback) {

        return buildLoginSubscriber((LoginUseCase.LoginParam2) usecaseParam, (LoginUseCase.LoginCallback) usecaseCallback);
    }

    public Observable<String> login(LoginUseCase.LoginParam2 param, LoginUseCase.LoginCallback callback) {
        // Both tokens are taken when the Observable is built, not when it is subscribed. The
        // device token is null if DeviceFpManager has not finished initialising.
        String sceneToken = SceneTokenGenerator.generate(LoginManager.getInstance().getContext(), Collector.SCENE.LOGIN);
        String deviceFpToken = DeviceFpManager.getToken();
        // The order of these 23 arguments must match the repository signature. Several slots take
        // fixed values such as "true", "app", "MOBILE" and "1.0" instead of param fields. sceneId
        // and deviceId come from the param and are separate from the two tokens built above.
        return dataRepository.login(param.username, param.password, param.loginTheme, param.appVersion,
                "true", "app", "app", "true", "app", param.iarVerifyCode, param.commonVerifyCode,
                param.verifyCode, param.uuid, param.slideVerifyCode, param.sceneId, param.deviceId, deviceFpToken,
                sceneToken, param.loginChannel, "MOBILE", "1.0", param.sourceId, param.extra);
    }

    public SafeSubscriber<String> buildLoginSubscriber(LoginUseCase.LoginParam2 param, final LoginUseCase.LoginCallback callback) {
        return new SafeSubscriber<String>() {
            @Override
            public void onSafeNext(String loginBean) {
                onSuccess(loginBean);
            }

            @Override
            public void onSafeError(Throwable e) {
                Log.i("ss", "Login2UseCase_________________________________________e:" + e.toString());
                super.onSafeError(e);
                // The callback is called without a null check, so callers must supply one.
                callback.onLoginError(e);
            }

            public void onSuccess(String loginBean) {
                super.onSafeNext(loginBean);
                Log.i("ss", "LoginUseCase_________________________________________loginBean received");
                callback.onLoginSuccess(loginBean);
            }

            @Override
            public void onSafeComplete() {
                super.onSafeComplete();
            }
        };
    }

    /**
     * Implemented by callers to receive the raw login response string or the error that ended the
     * request.
     */
    public interface LoginCallback extends BaseCallback {

        void onLoginSuccess(String loginBean);

        void onLoginError(Throwable e);
    }
}
