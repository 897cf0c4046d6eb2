/*
 * Requests an SMS by passing sixteen positional values to UserRepository.sendSms and reports the
 * emitted JSON string through Callback. buildObservable and buildSubscriber cast BaseCallback to
 * the nested Callback and hand off to createObservable and createSubscriber. A reply whose
 * "result" is true goes to onSent with the raw JSON. Any other reply, a parse failure or a stream
 * error goes to onSendFailed.
 */
package com.mivaro.snlive.login_core.service.usecase.sms;

import com.selterel.base.clean.base.BaseCallback;
import com.selterel.base.clean.base.BaseUseCase;
import com.selterel.base.clean.base.BaseRequest;
import com.selterel.base.clean.subscriber.SafeSubscriber;
import com.mivaro.snlive.login_core.service.repository.UserRepository;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>发送短信 SendSmsUseCase</p>
 */
public class SendSmsUseCase extends BaseUseCase<UserRepository, SendSmsUseCase.SmsParams, BaseCallback, String> {

    @Override
    public Observable<String> buildObservable(SmsParams params, BaseCallback callback) {
        // Passing a callback of any other type throws ClassCastException here.
        return createObservable(params, (Callback) callback);
    }

    @Override
    public SafeSubscriber<String> buildSubscriber(SmsParams params, BaseCallback callback) {
        return createSubscriber(params, (Callback) callback);
    }

    public Observable<String> createObservable(SmsParams values, final Callback callback) {
        // Arguments follow field order value1 to value16; the callback plays no part in the
        // request.
        return dataRepository.sendSms(values.value1, values.value2, values.value3, values.value4
                , values.value5, values.value6, values.value7, values.value8, values.value9
                , values.value10, values.value11, values.value12, values.value13, values.value14,
                values.value15, values.value16);
    }

    public SafeSubscriber<String> createSubscriber(SmsParams values, final Callback callback) {
        return new SafeSubscriber<String>() {
            @Override
            public void onSafeError(Throwable throwable) {
                super.onSafeError(throwable);
                if (callback == null) {
                    return;
                }
                // Stream errors report empty response and code with the fixed network-error
                // message.
                callback.onSendFailed("", "", "网络异常，请稍后再试");
            }

            @Override
            public void onSafeNext(String s) {
                handleResponse(s);
            }

            public void handleResponse(String responseJson) {
                // The base handler runs before the null check, so every response reaches it.
                super.onSafeNext(responseJson);
                if (callback == null) {
                    return;
                }
                try {
                    JSONObject serverResponse = new JSONObject(responseJson);
                    // A missing or non-boolean "result" reads as false, so such replies count as
                    // failures.
                    boolean result = serverResponse.optBoolean("result");
                    if (result) {
                        callback.onSent(responseJson);
                    } else {
                        String code = serverResponse.optString("code");
                        // The fallback message applies only when "msg" is absent; "code" becomes
                        // an empty string when missing.
                        String msg = serverResponse.optString("msg", "网络异常，请稍后再试");
                        callback.onSendFailed(responseJson, code, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unparseable text is still handed back raw, with an empty code.
                    callback.onSendFailed(responseJson, "", "网络异常，请稍后再试");
                } catch (Exception e) {
                    // Anything else, such as an exception thrown by onSent, is logged without
                    // notifying the callback.
                    e.printStackTrace();
                }
            }
        };
    }

    protected SendSmsUseCase() {
        super(null);
    }

    public static class SmsParams extends BaseRequest {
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

    public interface Callback extends BaseCallback {
        void onSent(String responseJson);

        void onSendFailed(String responseJson, String code, String msg);
    }
}
