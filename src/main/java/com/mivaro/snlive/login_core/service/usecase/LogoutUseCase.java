/*
 * Logs the current user out. buildObservable asks the user repository to log out with no
 * arguments. buildSubscriber reports the string result or a failure to a LogoutCallback. Unlike
 * the other use cases here, the subscriber tolerates a null callback, and in that case only the
 * base SafeSubscriber handling runs.
 */
package com.mivaro.snlive.login_core.service.usecase;

import com.selterel.base.clean.base.BaseCallback;
import com.selterel.base.clean.base.BaseUseCase;
import com.selterel.base.clean.base.BaseRequest;
import com.selterel.base.clean.subscriber.SafeSubscriber;
import com.selterel.tga.res.ResControlOwner;
import com.mivaro.snlive.login_core.service.repository.UserRepository;

import io.reactivex.Observable;

/**
 * 登出
 */

public class LogoutUseCase extends BaseUseCase<UserRepository, BaseRequest, BaseCallback, String> {

    @Override
    public Observable buildObservable(BaseRequest usecaseParam, BaseCallback usecaseCallback) {
        // Only the callback is cast; the request is passed on but never read by logout.
        return logout(usecaseParam, (LogoutUseCase.LogoutCallback) usecaseCallback);
    }

    @Override
    public SafeSubscriber buildSubscriber(BaseRequest usecaseParam, BaseCallback usecaseCallback) {
        return buildLogoutSubscriber(usecaseParam, (LogoutUseCase.LogoutCallback) usecaseCallback);
    }

    public LogoutUseCase(ResControlOwner interfaceOwner) {
        super(interfaceOwner);
    }

    /**
     * @param param    参数
     * @param callback 回调
     * @return 登出
     */
    public Observable<String> logout(BaseRequest param, LogoutUseCase.LogoutCallback callback) {

        return dataRepository.logout();
    }

    public SafeSubscriber<String> buildLogoutSubscriber(final BaseRequest param, final LogoutUseCase.LogoutCallback callback) {
        return new SafeSubscriber<String>() {
            @Override
            public void onSafeNext(String s) {
                onSuccess(s);
            }

            @Override
            public void onSafeError(Throwable e) {
                super.onSafeError(e);
                // The error itself is not passed on; callers only learn that logout failed.
                if (callback == null) {
                    return;
                }
                callback.onLogoutFailed();
            }

            public void onSuccess(String result) {
                super.onSafeNext(result);
                // The base handler has already run at this point, so a null callback only skips
                // the notification.
                if (callback == null) {
                    return;
                }
                callback.onLogoutSuccess(result);
            }

            @Override
            public void onSafeComplete() {
                super.onSafeComplete();
            }
        };
    }

    public interface LogoutCallback extends BaseCallback {

        void onLogoutSuccess(String result);

        void onLogoutFailed();
    }
}
