/*
 * Sends a scan code and user id to UserRepository.mobileAuthorize and reduces the String reply to
 * a plain success or failure on a Callback. buildObservable issues the call. buildSubscriber
 * returns a SafeSubscriber that reads res_code from the reply as JSON. A stream error and any
 * reply other than res_code "0" both end in onFailure, so the callback never sees the reply text
 * or the Throwable.
 */
package com.mivaro.snlive.login_core.service.usecase.scan;

import com.selterel.base.clean.base.BaseCallback;
import com.selterel.base.clean.base.BaseRequest;
import com.selterel.base.clean.base.BaseUseCase;
import com.selterel.base.clean.subscriber.SafeSubscriber;
import com.mivaro.snlive.login_core.service.repository.UserRepository;

import io.reactivex.Observable;

import org.json.JSONObject;

public class MobileAuthorizeUseCase extends BaseUseCase<UserRepository, MobileAuthorizeUseCase.AuthorizeRequest, MobileAuthorizeUseCase.Callback, String> {
    @Override
    public Observable<String> buildObservable(final AuthorizeRequest request, final Callback callback) {
        return dataRepository.mobileAuthorize(request.scanCode, request.userId);
    }

    @Override
    public SafeSubscriber<String> buildSubscriber(final AuthorizeRequest request, final Callback callback) {
        return new SafeSubscriber<String>() {

            @Override
            public void onSafeNext(String data) {
                deliverResult(data);
            }

            public void deliverResult(String data) {
                super.onSafeNext(data);
                if (callback == null) return;
                // This value is not "0", so if parsing throws, the check below chooses onFailure.
                String resCode = "";
                try {
                    // optString yields the value as text, so {"res_code":0} and {"res_code":"0"}
                    // both give "0" and succeed, while a reply without the key gives "" and fails.
                    resCode = new JSONObject(data).optString("res_code");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A res_code of "0" means success; anything else, including unparsable data, is a failure.
                if ("0".equals(resCode)) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onSafeError(Throwable e) {
                super.onSafeError(e);
                if (callback == null) return;
                callback.onFailure();
            }
        };
    }


    public interface Callback extends BaseCallback {
        void onSuccess();

        void onFailure();
    }

    protected MobileAuthorizeUseCase() {
        super(null);
    }

    public static class AuthorizeRequest extends BaseRequest {
        public String scanCode;
        public String userId;
    }
}
