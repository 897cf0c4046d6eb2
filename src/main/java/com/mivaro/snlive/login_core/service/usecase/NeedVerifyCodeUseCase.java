/*
 * Asks the server whether a picture verification code is needed before login. buildObservable
 * passes the seven NeedVerifyCodeParam fields to the user repository. buildSubscriber hands the
 * resulting NeedVerifyCodeBean or the error to a NeedVerifyCodeCallback once the base
 * SafeSubscriber has seen it. Both overrides cast their inputs, so the request must be a
 * NeedVerifyCodeParam and the callback a NeedVerifyCodeCallback.
 */
package com.mivaro.snlive.login_core.service.usecase;

import android.util.Log;

import com.selterel.base.clean.base.BaseCallback;
import com.selterel.base.clean.base.BaseUseCase;
import com.selterel.base.clean.base.BaseRequest;
import com.selterel.base.clean.subscriber.SafeSubscriber;
import com.mivaro.snlive.login_core.service.bean.NeedVerifyCodeBean;
import com.mivaro.snlive.login_core.service.repository.UserRepository;

import io.reactivex.Observable;

/**
 * 请求是否需要图片验证码
 */
public class NeedVerifyCodeUseCase extends BaseUseCase<UserRepository, BaseRequest, BaseCallback, NeedVerifyCodeBean> {

    protected NeedVerifyCodeUseCase() {
        super(null);
    }

    @Override
    public Observable buildObservable(BaseRequest usecaseParam, BaseCallback usecaseCallback) {
        return fetchVerifyCode((NeedVerifyCodeParam) usecaseParam, (NeedVerifyCodeCallback) usecaseCallback);
    }

    @Override
    public SafeSubscriber buildSubscriber(BaseRequest usecaseParam, BaseCallback usecaseCallback) {
        return buildVerifyCodeSubscriber((NeedVerifyCodeParam) usecaseParam, (NeedVerifyCodeCallback) usecaseCallback);
    }

    public Observable<NeedVerifyCodeBean> fetchVerifyCode(NeedVerifyCodeParam param, NeedVerifyCodeCallback callback) {
        // Fields go to the repository in this order. dfpToken is whatever the caller set, because
        // this method does not fetch one from DeviceFpManager.
        return dataRepository.checkNeedVerifyCode(param.loginTheme, param.version, param.username, param.loginChannel, param.detect, param.appVersion, param.dfpToken);
    }

    public SafeSubscriber<NeedVerifyCodeBean> buildVerifyCodeSubscriber(NeedVerifyCodeParam param, final NeedVerifyCodeCallback callback) {
        return new SafeSubscriber<NeedVerifyCodeBean>() {
            @Override
            public void onSafeNext(NeedVerifyCodeBean bean) {
                onSuccess(bean);
            }

            @Override
            public void onSafeError(Throwable e) {
                super.onSafeError(e);
                Log.i("ss", "________________________________________________e:" + e.toString());
                // The callback is called without a null check, so callers must supply one.
                callback.onNeedVerifyCodeError(e);
            }

            public void onSuccess(NeedVerifyCodeBean needVerifyCode) {
                super.onSafeNext(needVerifyCode);
                // The bean must be non-null here, since its toString is called before the callback
                // runs.
                Log.i("ss", "NeedVerifyCodeUseCases__________________________________________________needVerifyCode:" + needVerifyCode.toString());
                callback.onNeedVerifyCode(needVerifyCode);
            }

            @Override
            public void onSafeComplete() {
                super.onSafeComplete();
            }
        };
    }

    /**
     * Implemented by callers to learn whether a verification code is required, or why the check
     * failed.
     */
    public interface NeedVerifyCodeCallback extends BaseCallback {

        void onNeedVerifyCode(NeedVerifyCodeBean need);

        void onNeedVerifyCodeError(Throwable e);
    }


    /**
     * Package-private fields set by code in this package. toString lists all seven for logging.
     */
    public static class NeedVerifyCodeParam extends BaseRequest {
        String loginTheme;
        String version;
        String username;
        String loginChannel;
        String detect;
        String appVersion;
        String dfpToken;

        @Override
        public String toString() {
            return "NeedVerifyCodeReq{" +
                    "loginTheme='" + loginTheme + '\'' +
                    ", version='" + version + '\'' +
                    ", username='" + username + '\'' +
                    ", loginChannel='" + loginChannel + '\'' +
                    ", detect='" + detect + '\'' +
                    ", appVersion='" + appVersion + '\'' +
                    ", dfptoken='" + dfpToken + '\'' +
                    '}';
        }
    }
}
