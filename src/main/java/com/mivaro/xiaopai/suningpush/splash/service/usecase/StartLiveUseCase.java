/*
 * Asks the server to start a live stream for a record and reports the outcome through Callback.
 * buildObservable sends Req.recordId as the token to startLive. It maps the JSON reply to an empty
 * string on success or a LiveException on failure. buildSubscriber turns the outcome into
 * startStreamSuccess or startStreamFail, and every failure the callback sees is a LiveException.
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

public class StartLiveUseCase extends BaseUseCase<SplashRepository, StartLiveUseCase.Req,StartLiveUseCase.Callback,String> {
    public StartLiveUseCase(ResControlOwner<Object> o) {
        super(o);
    }

    @Override
    public Observable<String> buildObservable(Req params, Callback callback) {
        return dataRepository.startLive(params.recordId)
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String result) throws Exception {
                        JSONObject resultJO = new JSONObject(result);
                        // Any non-zero result is a failure, while a missing result counts as 0 and
                        // thus as success. Example: {"result":2,"errorCode":1001,"msg":""} throws
                        // LiveException(1001, fallback text) because the empty msg is replaced.
                        if (resultJO.optInt("result")!=0) {
                            int errorCode = resultJO.optInt("errorCode");
                            String msg = resultJO.optString("msg");
                            if (TextUtils.isEmpty(msg)) {
                                msg = "开始直播请求失败";
                            }
                            throw new LiveException(errorCode, msg);
                        } else {
                            // The emitted value carries no data and only signals success to
                            // onSafeNext.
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
                    callback.startStreamSuccess();
                }
            }

            @Override
            public void onSafeError(Throwable e) {
                super.onSafeError(e);
                if (callback != null) {
                    LiveException exception;
                    // Server-reported failures keep their code and message. Network or parse
                    // errors become code -1 with a fixed message, so their original cause is not
                    // passed on.
                    if(e instanceof LiveException){
                        exception = (LiveException) e;
                    }else{
                        exception = new LiveException(-1, "开始直播请求异常");
                    }
                    callback.startStreamFail(exception);
                }
            }
        };
    }

    public static class Req extends BaseRequest {
        /**
         * Sent to startLive as its token argument.
         */
        public String recordId;

        public Req(String recordId) {
            this.recordId = recordId;
        }
    }

    public interface Callback extends BaseCallback {
        void startStreamSuccess();
        void startStreamFail(LiveException error);
    }
}
