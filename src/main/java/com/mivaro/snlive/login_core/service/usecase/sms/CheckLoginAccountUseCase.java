/*
 * Sends sixteen positional values to UserRepository.checkLoginAccount and turns the JSON string it
 * emits into one of two Callback outcomes. buildObservable and buildSubscriber cast the generic
 * BaseCallback to the nested Callback and hand off to createObservable and createSubscriber. The
 * subscriber reports onAccountVerified only when "result" is true, "acessToken" is non-empty and
 * "code" is one of two accepted values. Every other reply, a parse failure or a stream error ends
 * in onLoginFailure.
 */
package com.mivaro.snlive.login_core.service.usecase.sms;

import android.text.TextUtils;

import com.selterel.base.clean.base.BaseCallback;
import com.selterel.base.clean.base.BaseUseCase;
import com.selterel.base.clean.base.BaseRequest;
import com.selterel.base.clean.subscriber.SafeSubscriber;
import com.mivaro.snlive.login_core.service.repository.UserRepository;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>校验登录账号</p>
 */
public class CheckLoginAccountUseCase extends BaseUseCase<UserRepository, CheckLoginAccountUseCase.LoginParams, BaseCallback, String> {
    @Override
    public Observable<String> buildObservable(LoginParams params, BaseCallback callback) {
        // A callback of any other BaseCallback type fails here with ClassCastException; null
        // passes the cast and is checked later in the subscriber.
        return createObservable(params, (Callback) callback);
    }

    @Override
    public SafeSubscriber<String> buildSubscriber(LoginParams params, BaseCallback callback) {
        return createSubscriber(params, (Callback) callback);
    }

    public Observable<String> createObservable(LoginParams values, final Callback callback) {
        // Fields are passed strictly by position, value1 first; the callback is not used when
        // building the request.
        return dataRepository.checkLoginAccount(values.value1, values.value2
                , values.value3, values.value4, values.value5, values.value6, values.value7, values.value8
                , values.value9, values.value10, values.value11, values.value12, values.value13, values.value14, values.value15, values.value16);
    }

    public SafeSubscriber<String> createSubscriber(LoginParams values, final Callback callback) {
        return new SafeSubscriber<String>() {
            @Override
            public void onSafeError(Throwable throwable) {
                super.onSafeError(throwable);
                // With no callback the error still reaches the base handler above, but nothing is
                // reported.
                if (callback == null) {
                    return;
                }
                // Stream errors carry no response body or code, only the fixed network-error
                // message.
                callback.onLoginFailure("", "", "网络异常，请稍后再试");
            }

            @Override
            public void onSafeNext(String s) {
                handleResponse(s);
            }

            public void handleResponse(String responseJson) {
                // The base handler runs before the null check, so it sees every response even when
                // no callback is set.
                super.onSafeNext(responseJson);
                if (callback == null) {
                    return;
                }
                try {
                    JSONObject serverResponse = new JSONObject(responseJson);
                    // optBoolean yields false when "result" is absent or not a boolean, which
                    // sends the reply to the failure branch.
                    boolean result = serverResponse.optBoolean("result");
                    String token = serverResponse.optString("acessToken");
                    String code = serverResponse.optString("code");
                    if (result && !TextUtils.isEmpty(token)) {
                        // Example: result true, token "t", code "SLR_ERR_0006" gives
                        // onAccountVerified("t", true); "SLR_ERR_0005" gives ("t", false); any
                        // other code fails even with a token present.
                        boolean registered = "SLR_ERR_0006".equals(code);
                        boolean visitor = "SLR_ERR_0005".equals(code);
                        if (registered || visitor) {
                            callback.onAccountVerified(token, registered);
                        } else {
                            // The fallback text is used only when "msg" is missing from the reply.
                            String msg = serverResponse.optString("msg", "网络异常，请稍后再试");
                            callback.onLoginFailure(responseJson, code, msg);
                        }
                    } else {
                        String msg = serverResponse.optString("msg", "网络异常，请稍后再试");
                        callback.onLoginFailure(responseJson, code, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onLoginFailure(responseJson, "", "网络异常，请稍后再试");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    protected CheckLoginAccountUseCase() {
        super(null);
    }

    public static class LoginParams extends BaseRequest {
        public String value1;
        public String value2;
        public String value3;
        public String value4;
        public String value5;
        public String value6;
        public String value7;
        public String value8;
        public String value9;
        public String value10;
        public String value11;
        public String value12;
        public String value13;
        public String value14;
        public String value15;
        public String value16;
    }

    /**
     * Each response or stream error leads to at most one of these two calls.
     */
    public interface Callback extends BaseCallback {
        void onLoginFailure(String responseJson, String code, String msg);

        void onAccountVerified(String token, boolean registered);
    }
}
