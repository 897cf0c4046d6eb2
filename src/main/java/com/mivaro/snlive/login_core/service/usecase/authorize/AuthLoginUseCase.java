/*
 * Sends an account login with app, device, client and signing details through
 * UserRepository.authLogin and delivers the String reply or the error to a LoginCallback.
 * buildObservable copies the nine LoginRequest fields into that call. buildSubscriber returns a
 * SafeSubscriber whose value and error paths both call the base SafeSubscriber method first and
 * then the callback, which may be null.
 */
package com.mivaro.snlive.login_core.service.usecase.authorize;

import com.selterel.base.clean.base.BaseCallback;
import com.selterel.base.clean.base.BaseRequest;
import com.selterel.base.clean.base.BaseUseCase;
import com.selterel.base.clean.subscriber.SafeSubscriber;
import com.mivaro.snlive.login_core.service.repository.UserRepository;

import io.reactivex.Observable;

public class AuthLoginUseCase extends BaseUseCase<UserRepository, AuthLoginUseCase.LoginRequest, AuthLoginUseCase.LoginCallback, String> {


    @Override
    public Observable<String> buildObservable(final LoginRequest request, final LoginCallback callback) {
        // Arguments are matched by position only: every field is a String, so authLogin receives
        // them in exactly this sequence, appId first and signature last.
        return dataRepository.authLogin(request.appId, request.account,
                request.password, request.deviceId,
                request.clientId, request.scope,
                request.timestamp, request.nonce,
                request.signature);
    }

    @Override
    public SafeSubscriber<String> buildSubscriber(final LoginRequest request, final LoginCallback callback) {
        return new SafeSubscriber<String>() {
            @Override
            public void onSafeNext(String data) {
                deliverResult(data);
            }

            public void deliverResult(String data) {
                super.onSafeNext(data);
                if (callback != null) {
                    callback.onResult(data);
                }
            }

            @Override
            public void onSafeError(Throwable e) {
                super.onSafeError(e);
                if (callback != null) {
                    callback.onFailure(e);
                }

            }

        };
    }

    public interface LoginCallback extends BaseCallback {
        void onResult(String result);

        void onFailure(Throwable t);
    }

    protected AuthLoginUseCase() {
        super(null);
    }

    /**
     * Fields start as null and reach authLogin unchanged, so the caller fills each one before the
     * use case runs.
     */
    public static class LoginRequest extends BaseRequest {
        public String appId;
        public String account;
        public String password;
        public String deviceId;
        public String clientId;
        public String scope;
        public String timestamp;
        public String nonce;
        public String signature;
    }
}
