/*
 * Turns the pre-push URL request into one callback. The repository call emits the response body,
 * and the subscriber parses it as JSON and reports either the push URL or a failure. A parse error
 * is routed through onSafeError, so malformed input also ends in onFail.
 */
package com.mivaro.xiaopai.suningpush.livesetting.service.usecase;

import android.support.annotation.Nullable;

import com.selterel.base.clean.base.BaseRequest;
import com.selterel.base.clean.base.BaseUseCase;
import com.selterel.base.clean.subscriber.SafeSubscriber;
import com.selterel.base.clean.base.BaseCallback;
import com.selterel.tga.res.ResControlOwner;
import com.mivaro.xiaopai.suningpush.livesetting.service.api.LiveSettingRepository;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPrePushUrlUseCase extends BaseUseCase<LiveSettingRepository, GetPrePushUrlUseCase.Req, GetPrePushUrlUseCase.Callback, String> {

    public GetPrePushUrlUseCase(@Nullable ResControlOwner<Object> controlOwner) {
        super(controlOwner);
    }


    @Override
    public Observable<String> buildObservable(Req req, Callback baseCallback) {
        // appId and roomId are passed through unchanged, nulls included.
        return dataRepository.getPrePushUrl(req.appId, req.roomId);
    }

    @Override
    public SafeSubscriber<String> buildSubscriber(Req req, final Callback baseCallback) {
        return new SafeSubscriber<String>() {
            @Override
            public void onSafeNext(String responseBody) {
                super.onSafeNext(responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    // A response counts as a success only when "ok" is true and "data" holds
                    // "pushUrl". For example, {"ok":false} or a body with no "data" calls onFail.
                    // An "ok" value that is not a boolean makes getBoolean throw, which reaches
                    // the catch below.
                    boolean ok = json.has("ok") && json.getBoolean("ok");
                    if (ok && json.has("data") && json.getJSONObject("data").has("pushUrl")) {

                        if (null != baseCallback) {
                            baseCallback.onResult(json.getJSONObject("data").getString("pushUrl"));
                        }
                    } else {
                        if (null != baseCallback) {
                            baseCallback.onFail();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Routing the parse error here means invalid JSON reports onFail exactly like
                    // a network error does.
                    onSafeError(e);
                }
            }

            @Override
            public void onSafeError(Throwable e) {
                super.onSafeError(e);
                if (null != baseCallback) {
                    baseCallback.onFail();
                }
            }
        };
    }

    /**
     * Carries the platform app id and room id straight into the repository call.
     */
    public static class Req extends BaseRequest {
        public String appId;

        public String roomId;
    }

    /**
     * Exactly one of these two methods is called for each response handled above, and only when
     * the callback is non-null.
     */
    public interface Callback extends BaseCallback {
        void onResult(String url);

        void onFail();
    }
}
