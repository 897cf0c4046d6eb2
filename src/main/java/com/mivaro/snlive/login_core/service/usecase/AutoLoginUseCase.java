/*
 * Runs automatic login through the base use-case machinery. buildObservable asks the user
 * repository to log in with a stored user id and token. buildSubscriber wraps the
 * AutoLoginCallback so that the string result or the error reaches it. Both overrides cast the
 * generic request and callback, so callers must pass an AutoLoginParam and an AutoLoginCallback.
 */
package com.mivaro.snlive.login_core.service.usecase;

import android.util.Log;

import com.selterel.base.clean.base.BaseCallback;
import com.selterel.base.clean.base.BaseUseCase;
import com.selterel.base.clean.base.BaseRequest;
import com.selterel.base.clean.subscriber.SafeSubscriber;
import com.selterel.tga.res.ResControlOwner;
import com.mivaro.snlive.login_core.service.repository.UserRepository;

import io.reactivex.Observable;

public class AutoLoginUseCase extends BaseUseCase<UserRepository, BaseRequest, BaseCallback, String> {

    @Override
    public Observable buildObservable(BaseRequest usecaseParam, BaseCallback usecaseCallback) {
        // Any other request or callback type fails here with a ClassCastException.
        return autoLogin((AutoLoginParam) usecaseParam, (AutoLoginCallback) usecaseCallback);
    }

    @Override
    public SafeSubscriber buildSubscriber(BaseRequest usecaseParam, BaseCallback usecaseCallback) {
        return buildAutoLoginSubscriber((AutoLoginParam) usecaseParam, (AutoLoginCallback) usecaseCallback);
    }

    public AutoLoginUseCase(ResControlOwner interfaceOwner) {
        super(interfaceOwner);
    }

    /**
     * @param param    参数
     * @param callback 回调
     * @return 自动登录
     */
    public Observable<String> autoLogin(AutoLoginParam param, AutoLoginCallback callback) {

        // dataRepository comes from BaseUseCase; param must be non-null, and a null userId or
        // token is passed through as is.
        return dataRepository.autoLogin(param.userId, param.token);
    }

    public SafeSubscriber<String> buildAutoLoginSubscriber(final AutoLoginParam param, final AutoLoginCallback callback) {
        // Each result goes first to the base SafeSubscriber handling and then to the callback,
        // which is called without a null check, so callers pass a non-null one.
        return new SafeSubscriber<String>() {
            @Override
            public void onSafeNext(String loginBean) {
                onSuccess(loginBean);
            }

            @Override
            public void onSafeError(Throwable e) {
                Log.i("ss", "AutoLoginUseCase___________________onSafeError______________________e:" + e.toString());
                super.onSafeError(e);
                callback.onAutoLoginError(e);
            }

            public void onSuccess(String loginBean) {
                super.onSafeNext(loginBean);
                Log.i("ss", "AutoLoginUseCase____________________onSafeNext_____________________loginBean received");
                callback.onAutoLoginSuccess(loginBean);
            }

            @Override
            public void onSafeComplete() {
                super.onSafeComplete();
            }
        };
    }

    /**
     * Filled by the caller before the use case runs; both fields go straight to the repository.
     */
    public static class AutoLoginParam extends BaseRequest {
        public String userId;
        public String token;
    }

    public interface AutoLoginCallback extends BaseCallback {

        void onAutoLoginSuccess(String loginBean);

        void onAutoLoginError(Throwable e);
    }
}
