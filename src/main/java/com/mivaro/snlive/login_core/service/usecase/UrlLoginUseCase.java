/*
 * Sends a login to a caller-given URL, with a map of parameters, through UserRepository and passes
 * the String reply or the error to a UrlLoginCallback. buildObservable builds the repository call
 * from the request. buildSubscriber returns a SafeSubscriber that runs the base handling first and
 * then notifies the callback.
 */
package com.mivaro.snlive.login_core.service.usecase;

import com.selterel.base.clean.base.BaseCallback;
import com.selterel.base.clean.base.BaseRequest;
import com.selterel.base.clean.base.BaseUseCase;
import com.selterel.base.clean.subscriber.SafeSubscriber;
import com.mivaro.snlive.login_core.service.repository.UserRepository;

import io.reactivex.Observable;

import java.net.URL;
import java.util.Map;

public class UrlLoginUseCase extends BaseUseCase<UserRepository, UrlLoginUseCase.UrlLoginRequest, UrlLoginUseCase.UrlLoginCallback, String> {

    @Override
    public Observable<String> buildObservable(final UrlLoginRequest request, final UrlLoginCallback callback) {
        return dataRepository.urlLogin(request.url, request.params);
    }

    @Override
    public SafeSubscriber<String> buildSubscriber(final UrlLoginRequest request, final UrlLoginCallback callback) {
        return new SafeSubscriber<String>() {

            @Override
            public void onSafeNext(String data) {
                deliverResult(data);
            }

            public void deliverResult(String data) {
                super.onSafeNext(data);
                // A null callback is allowed; the reply still goes to the base subscriber but
                // nowhere else.
                if (callback != null) {
                    callback.onResult(data);
                }
            }

            @Override
            public void onSafeError(Throwable e) {
                super.onSafeError(e);
                // The trace is printed whether or not a callback is present, so a failure with no
                // listener still leaves a stack trace.
                e.printStackTrace();
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        };
    }

    public interface UrlLoginCallback extends BaseCallback {
        void onResult(String result);

        void onFailure(Throwable t);
    }

    protected UrlLoginUseCase() {
        super(null);
    }

    public static class UrlLoginRequest extends BaseRequest {
        public URL url;
        public Map<String, String> params;
    }

}
