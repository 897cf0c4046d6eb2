/*
 * Sends seven positional values to UserRepository.checkTokenRegAndLogin and reports the emitted
 * JSON string through LoginCallback. The build methods cast BaseCallback to LoginCallback and hand
 * off to createObservable and createSubscriber. The subscriber treats a reply without a "result"
 * key as success and hands over the raw JSON. A reply that contains "result", a parse failure or a
 * stream error is reported through onError.
 */
package com.mivaro.snlive.login_core.service.usecase.sms;

import com.selterel.base.clean.base.BaseCallback;
import com.selterel.base.clean.base.BaseUseCase;
import com.selterel.base.clean.base.BaseRequest;
import com.selterel.base.clean.subscriber.SafeSubscriber;
import com.mivaro.snlive.login_core.service.repository.UserRepository;

import io.reactivex.Observable;

import org.json.JSONObject;

/**
 * <p>TOKEN登录</p>
 */
public class CheckTokenRegAndLoginUseCase extends BaseUseCase<UserRepository, CheckTokenRegAndLoginUseCase.TokenParams, BaseCallback, String> {

    @Override
    public Observable<String> buildObservable(TokenParams params, BaseCallback callback) {
        // Any callback that is not a LoginCallback fails this cast with ClassCastException.
        return createObservable(params, (LoginCallback) callback);
    }

    @Override
    public SafeSubscriber<String> buildSubscriber(TokenParams params, BaseCallback callback) {
        return createSubscriber(params, (LoginCallback) callback);
    }

    public Observable<String> createObservable(TokenParams values, LoginCallback loginCallback) {
        return dataRepository.checkTokenRegAndLogin(values.value1, values.value2, values.value3, values.value4
                , values.value5, values.value6, values.value7);
    }

    public SafeSubscriber<String> createSubscriber(TokenParams values, final LoginCallback callback) {
        return new SafeSubscriber<String>() {
            @Override
            public void onSafeNext(String s) {
                handleResponse(s);
            }

            public void handleResponse(String response) {
                // The base handler runs first, so it sees the response even when the callback is
                // null.
                super.onSafeNext(response);
                if (callback == null) {
                    return;
                }
                try {
                    JSONObject serverResponse = new JSONObject(response);
                    // Only the key's presence is tested, not its value: {"result":true} still goes
                    // to onError, while {"token":"x"} goes to onSuccess.
                    if (!serverResponse.has("result")) {
                        callback.onSuccess(response);
                    } else {
                        String code = serverResponse.optString("code");
                        String msg = serverResponse.optString("msg");
                        // The server message is wrapped in a plain Exception; a missing "msg"
                        // yields an empty message.
                        callback.onError(code, new Exception(msg));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError("", e);
                }
            }

            @Override
            public void onSafeError(Throwable e) {
                super.onSafeError(e);
                if (callback == null) {
                    return;
                }
                // Stream errors keep the original throwable and use an empty code.
                callback.onError("", e);
            }
        };
    }

    protected CheckTokenRegAndLoginUseCase() {
        super(null);
    }

    /**
     * Fields map by position onto the seven repository arguments, value1 first.
     */
    public static class TokenParams extends BaseRequest {
        public String value1;
        public String value2;
        public String value3;
        public String value4;
        public String value5;
        public String value6;
        public String value7;
    }

    public interface LoginCallback extends BaseCallback {
        void onSuccess(String responseJson);

        void onError(String code, Throwable t);
    }
}
