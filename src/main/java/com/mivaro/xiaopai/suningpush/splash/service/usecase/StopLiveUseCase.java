/*
 * Ends a record's live stream on the server. buildObservable sends Req.recordId as the token to
 * stopLive and checks the result code in the JSON reply. buildSubscriber maps the outcome to
 * stopStreamSuccess or stopStreamError. The checks and error wrapping match StartLiveUseCase; only
 * the repository call, fallback texts and callback names differ.
 */
package com.mivaro.xiaopai.suningpush.splash.service.usecase;

import android.text.TextUtils;

import com.selterel.base.clean.subscriber.SafeSubscriber;
import com.selterel.base.clean.base.BaseCallback;
import com.selterel.base.clean.base.BaseRequest;
import com.selterel.base.clean.base.BaseUseCase;
import com.selterel.tga.res.ResControlOwner;
import com.mivaro.live.pusher.server_api.LiveException;
import com.mivaro.xiaopai.suningpush.splash.service.api.SplashRepository;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import org.json.JSONObject;

public class StopLiveUseCase extends BaseUseCase<SplashRepository, StopLiveUseCase.Req,StopLiveUseCase.Callback,String> {
    public StopLiveUseCase(ResControlOwner<Object> o) {
        super(o);
    }

    @Override
    public Observable<String> buildObservable(Req params, Callback callback) {
        return dataRepository.stopLive(params.recordId).map(new Function<String, String>() {
            @Override
            public String apply(String result) throws Exception {
                JSONObject resultJO = new JSONObject(result);
                // Failure means a result other than 0, and errorCode defaults to 0 when the server
                // omits it. Example: {"result":1} becomes LiveException(0, fallback text).
                if (resultJO.optInt("result")!=0) {
                    int errorCode = resultJO.optInt("errorCode");
                    String msg = resultJO.optString("msg");
                    if (TextUtils.isEmpty(msg)) {
                        msg = "结束直播请求失败";
                    }
                    throw new LiveException(errorCode, msg);
                } else {
                    // The empty string is only a success marker, since stopStreamSuccess takes no
                    // argument.
                    return "";
                }
            }
        });
    }

    @Override
    public SafeSubscriber<String> buildSubscriber(Req params, final Callback callback) {
        return new SafeSubscriber<String>() {
            @Override
            public void onSafeNext(String s) {
                super.onSafeNext(s);
                if (callback != null) {
                    callback.stopStreamSuccess();
                }
            }

            @Override
            public void onSafeError(Throwable e) {
                super.onSafeError(e);
                if (callback != null) {
                    LiveException exception;
                    // A server LiveException is kept as is. Anything else, such as a JSONException
                    // from an invalid body or a network error, is reported as code -1 with a fixed
                    // message.
                    if(e instanceof LiveException){
                        exception = (LiveException) e;
                    }else{
                        exception = new LiveException(-1, "结束直播请求异常");
                    }
                    callback.stopStreamError(exception);
                }
            }
        };
    }

    public static class Req extends BaseRequest {
        /**
         * Passed to stopLive as the token parameter.
         */
        public String recordId;

        public Req(String recordId) {
            this.recordId = recordId;
        }
    }

    public interface Callback extends BaseCallback {
        void stopStreamSuccess();
        void stopStreamError(LiveException error);
    }
}
