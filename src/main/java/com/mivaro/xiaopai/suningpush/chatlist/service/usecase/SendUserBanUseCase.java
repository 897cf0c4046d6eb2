/*
 * Mutes a user in a live room. `buildObservable` forwards the request fields to the repository.
 * The subscriber decides success from the raw reply. Success requires a top-level `ok` of true and
 * a `data.result` of true. Every other outcome, including parse exceptions, is routed through
 * `onSafeError`, so the callback sees a single `onFail`.
 */
package com.mivaro.xiaopai.suningpush.chatlist.service.usecase;

import com.selterel.base.clean.base.BaseRequest;
import com.selterel.base.clean.base.BaseUseCase;
import com.selterel.base.clean.subscriber.SafeSubscriber;
import com.selterel.base.clean.base.BaseCallback;
import com.selterel.tga.res.ResControlOwner;
import com.mivaro.xiaopai.suningpush.chatlist.service.api.LiveRoomRepository;

import io.reactivex.Observable;

import org.json.JSONObject;

/**
 * @描述 禁言用户
 */
public class SendUserBanUseCase extends BaseUseCase<LiveRoomRepository, SendUserBanUseCase.Req, SendUserBanUseCase.Callback, String> {

    public SendUserBanUseCase(ResControlOwner<Object> owner) {
        super(owner);
    }

    @Override
    public Observable<String> buildObservable(Req req, Callback callback) {
        // `roomId` and `banTime` are sent as JSON numbers, the rest as strings.
        return dataRepository.sendUserBanMessage(req.roomId, req.appId, req.banUserId, req.banUserName, req.banTime);
    }

    @Override
    public SafeSubscriber<String> buildSubscriber(final Req req, final Callback baseCallback) {

        return new SafeSubscriber<String>() {
            @Override
            public void onSafeNext(String responseBody) {
                super.onSafeNext(responseBody);
                try {
                    JSONObject jsonObj = new JSONObject(responseBody);
                    // `optBoolean` yields false when `ok` is missing or not a boolean. For
                    // example, {"ok":true,"data":{"result":true}} succeeds.
                    // {"ok":true,"data":{"result":false}} and {"ok":false} both fail.
                    boolean isSuccess = jsonObj.optBoolean("ok");
                    if (isSuccess && jsonObj.has("data")) {
                        // If `data` is not an object, `optJSONObject` returns null. The resulting
                        // `NullPointerException` is caught below and ends in failure.
                        isSuccess = jsonObj.optJSONObject("data").optBoolean("result");
                        if (isSuccess) {
                            if (baseCallback != null) {
                                baseCallback.onSuccess();
                            }
                            return;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Every non-success path funnels into `onSafeError` with a blank exception. This
                // runs the base class's error handling and then `onFail` exactly once.
                onSafeError(new Exception());
            }

            @Override
            public void onSafeError(Throwable e) {
                super.onSafeError(e);
                if (baseCallback != null) {
                    baseCallback.onFail();
                }
            }
        };
    }

    /**
     * These fields map one-to-one onto the mute request's body fields.
     */
    public static class Req extends BaseRequest {

        public int roomId;
        public String appId;
        public String banUserId;
        public String banUserName;
        public int banTime;
    }

    public interface Callback extends BaseCallback {

        /**
         * No value is passed on success; the callback learns only that `data.result` was true.
         */
        void onSuccess();

        void onFail();
    }


}
