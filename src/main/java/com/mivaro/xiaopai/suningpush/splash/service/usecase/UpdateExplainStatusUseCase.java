/*
 * Sends a good's explain status to the server through pushExplainGood and reports plain success or
 * a failure message. Req holds the goods code, provider code and status. buildObservable checks
 * the reply's result code. buildSubscriber turns the outcome into Callback.onSuccess or
 * Callback.onError, which carries only a message string.
 */
package com.mivaro.xiaopai.suningpush.splash.service.usecase;

import com.selterel.base.clean.subscriber.SafeSubscriber;
import com.selterel.base.clean.base.BaseCallback;
import com.selterel.base.clean.base.BaseRequest;
import com.selterel.base.clean.base.BaseUseCase;
import com.selterel.tga.res.ResControlOwner;
import com.mivaro.xiaopai.suningpush.splash.service.api.SplashRepository;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import org.json.JSONObject;

public class UpdateExplainStatusUseCase extends BaseUseCase<SplashRepository, UpdateExplainStatusUseCase.Req,UpdateExplainStatusUseCase.Callback,String> {
    public UpdateExplainStatusUseCase(ResControlOwner<Object> o) {
        super(o);
    }
    @Override
    public Observable<String> buildObservable(Req params, final Callback callback) {
        return dataRepository.pushExplainGood(params.goodsCode,params.providerCode,params.explainStatus)
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String result) throws Exception {
                        JSONObject resultJO = new JSONObject(result);
                        // A non-zero result fails. A present but empty msg is kept as "", while a
                        // missing msg uses the fallback text. A reply without result counts as
                        // success.
                        if (resultJO.optInt("result") != 0) {
                            String msg ;
                            if (resultJO.has("msg")){
                                msg =resultJO.optString("msg");
                            }else {
                                msg = "操作失败";
                            }
                            throw new Exception(msg);
                        } else {
                            return "";
                        }
                    }
                });
    }

    @Override
    public SafeSubscriber<String> buildSubscriber(Req params, final Callback callback) {
        return new SafeSubscriber<String>() {
            @Override
            public void onSafeNext(String o) {
                super.onSafeNext(o);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onSafeError(Throwable e) {
                super.onSafeError(e);
                if (callback != null) {
                    // Only the message reaches the callback. For errors other than the one thrown
                    // above, it is that throwable's own message, which may be null.
                    callback.onError(e.getMessage());
                }
            }
        };
    }
    public static class Req extends BaseRequest {
        /**
         * These fields are private, but the enclosing use case reads them directly, which Java
         * allows for nested classes.
         */
        private String goodsCode;
        private String providerCode;

        /**
         * This default never survives construction. Field initializers run before the constructor
         * body, so the explainStatus argument, even null, always replaces it.
         */
        private String explainStatus = "0";

        public Req(String goodsCode,String providerCode,String explainStatus) {
            this.goodsCode = goodsCode;
            this.providerCode = providerCode;
            this.explainStatus = explainStatus;
        }
    }

    public interface Callback extends BaseCallback {
        void onSuccess();
        void onError(String s);
    }
}
