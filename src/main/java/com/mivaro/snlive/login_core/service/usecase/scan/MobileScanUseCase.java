/*
 * Sends a scan code with user, app, token and signature details to UserRepository.mobileScan and
 * reduces the String reply to a success or failure on a Callback. buildObservable maps the five
 * ScanRequest fields onto the call. buildSubscriber returns a SafeSubscriber that parses res_code
 * from the JSON reply. Only a res_code of "0" yields onSuccess; stream errors and other codes
 * yield onFailure, which carries no detail.
 */
package com.mivaro.snlive.login_core.service.usecase.scan;

import com.selterel.base.clean.base.BaseCallback;
import com.selterel.base.clean.base.BaseRequest;
import com.selterel.base.clean.base.BaseUseCase;
import com.selterel.base.clean.subscriber.SafeSubscriber;
import com.mivaro.snlive.login_core.service.repository.UserRepository;

import io.reactivex.Observable;

import org.json.JSONObject;

public class MobileScanUseCase extends BaseUseCase<UserRepository, MobileScanUseCase.ScanRequest, MobileScanUseCase.Callback, String> {
    @Override
    public Observable<String> buildObservable(final ScanRequest request, final Callback callback) {
        return dataRepository.mobileScan(request.scanCode, request.userId, request.appId, request.token, request.sign);
    }


    @Override
    public SafeSubscriber<String> buildSubscriber(final ScanRequest request, final Callback callback) {
        return new SafeSubscriber<String>() {

            @Override
            public void onSafeNext(String data) {
                deliverResult(data);
            }

            public void deliverResult(String data) {
                super.onSafeNext(data);
                // With no callback the reply is not parsed at all; only the base onSafeNext has
                // run.
                if (callback == null) return;
                String resCode = "";
                try {
                    // A null or non-JSON reply throws here. The exception is printed and resCode
                    // keeps its initial value, which is not "0", so onFailure follows.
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

    protected MobileScanUseCase() {
        super(null);
    }

    public static class ScanRequest extends BaseRequest {
        public String scanCode;
        public String userId;
        public String appId;
        public String token;
        public String sign;
    }
}
