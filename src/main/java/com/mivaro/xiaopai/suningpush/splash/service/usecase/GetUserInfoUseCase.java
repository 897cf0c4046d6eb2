/*
 * Fetches the talent record for the customer number that the repository reads from cookies. The
 * "talent" object from the JSON reply reaches Callback.onSuccess as a JSON string, and every
 * failure reaches Callback.onFail.
 */
package com.mivaro.xiaopai.suningpush.splash.service.usecase;

import android.support.annotation.Nullable;

import com.selterel.base.clean.subscriber.SafeSubscriber;
import com.selterel.base.clean.base.BaseCallback;
import com.selterel.base.clean.base.BaseRequest;
import com.selterel.base.clean.base.BaseUseCase;
import com.selterel.tga.res.ResControlOwner;
import com.mivaro.xiaopai.suningpush.splash.service.api.SplashRepository;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import org.json.JSONObject;

public class GetUserInfoUseCase extends BaseUseCase<SplashRepository, GetUserInfoUseCase.Req,GetUserInfoUseCase.Callback,String> {
    public GetUserInfoUseCase(@Nullable ResControlOwner<Object> o) {
        super(o);
    }
    @Override
    public Observable<String> buildObservable(Req params, final Callback callback) {
        return dataRepository.talent()
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String userInfo) throws Exception {
                        JSONObject result = new JSONObject(userInfo);
                        // Success needs result 0 and a data object holding talent. A missing
                        // result also counts as 0 here. For example,
                        // {"result":0,"data":{"talent":{...}}} returns the talent object's text.
                        if (result.optInt("result")==0&&result.has("data")&&result.getJSONObject("data").has("talent")){
                            return result.optJSONObject("data").optJSONObject("talent").toString();
                        }else if (result.has("msg")){
                            throw new Exception(result.optString("msg"));
                        }
                        throw new NullPointerException();
                    }
                });
    }

    @Override
    public SafeSubscriber<String> buildSubscriber(Req params, final Callback callback) {
        return new SafeSubscriber<String>() {
            @Override
            public void onSafeNext(String s) {
                super.onSafeNext(s);
                if(callback != null){
                    callback.onSuccess(s);
                }
            }

            @Override
            public void onSafeError(Throwable e) {
                super.onSafeError(e);
                if(callback != null){
                    callback.onFail(e);
                }
            }
        };
    }
    public static class Req extends BaseRequest {
        public String cookie;
    }

    public interface Callback extends BaseCallback {
        void onSuccess(String talent);
        /**
         * Receives any failure, including JSON parse errors and the exceptions thrown in the map
         * step above.
         */
        void onFail(Throwable message);
    }
}
