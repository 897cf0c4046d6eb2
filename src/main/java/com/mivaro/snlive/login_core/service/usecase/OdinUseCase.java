/*
 * Sends one Odin request through UserRepository and reports the String reply or the error to an
 * OdinCallback. buildObservable turns the five OdinRequest fields into the repository call.
 * buildSubscriber wraps the same callback in a SafeSubscriber that passes on each value or failure
 * after the base SafeSubscriber method has run.
 */
package com.mivaro.snlive.login_core.service.usecase;

import android.util.Log;

import com.selterel.base.clean.base.BaseCallback;
import com.selterel.base.clean.base.BaseRequest;
import com.selterel.base.clean.base.BaseUseCase;
import com.selterel.base.clean.subscriber.SafeSubscriber;
import com.mivaro.snlive.login_core.service.repository.UserRepository;

import io.reactivex.Observable;

public class OdinUseCase extends BaseUseCase<UserRepository, OdinUseCase.OdinRequest, OdinUseCase.OdinCallback, String> {

    /**
     * The five fields are passed in the order requestOdin takes them, and being all strings, a swap
     * would still compile.
     */
    @Override
    public Observable<String> buildObservable(final OdinRequest request, final OdinCallback callback) {
        return dataRepository.requestOdin(request.appId,request.token,request.mobile,request.code,request.sign);
    }

    @Override
    public SafeSubscriber<String> buildSubscriber(final OdinRequest request, final OdinCallback callback) {
        return new SafeSubscriber<String>() {
            @Override
            public void onSafeNext(String data) {
                deliverResult(data);
            }

            @Override
            public void onSafeError(Throwable e) {
                Log.i("ss","OdinUseCase___________________onSafeError______________________e:"+e.toString());
                super.onSafeError(e);
                // The callback is used here with no null check, so an OdinCallback must be
                // supplied; it hears of the error only after the base onSafeError has run.
                callback.onFailure(e);
            }

            public void deliverResult(String data) {
                // The base onSafeNext runs before the callback, so its handling of the value is
                // done by the time onResult is called.
                super.onSafeNext(data);
                Log.i("ss","OdinUseCase____________________onSafeNext_____________________data:"+data);
                callback.onResult(data);
            }

            @Override
            public void onSafeComplete() {
                super.onSafeComplete();
            }
        };
    }

    public interface OdinCallback extends BaseCallback {
        void onResult(String result);
        void onFailure(Throwable t);
    }

    protected OdinUseCase() {
        super(null);
    }

    /**
     * Fields start as null and go to requestOdin unchanged, so the caller sets each one before the
     * use case runs.
     */
    public static class OdinRequest extends BaseRequest {
        public String appId;
        public String token;
        public String mobile;
        public String code;
        public String sign;
    }
}
