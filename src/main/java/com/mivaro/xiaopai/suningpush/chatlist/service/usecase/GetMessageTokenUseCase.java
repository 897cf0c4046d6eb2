/*
 * Fetches a message-platform token. `buildObservable` asks the repository for the raw reply. The
 * subscriber from `buildSubscriber` turns that reply into either `onSuccess(token)` or `onFail()`.
 * The callback may be null, and every path checks it before calling it.
 */
package com.mivaro.xiaopai.suningpush.chatlist.service.usecase;

import android.text.TextUtils;

import com.selterel.base.clean.base.BaseRequest;
import com.selterel.base.clean.base.BaseUseCase;
import com.selterel.base.clean.subscriber.SafeSubscriber;
import com.selterel.base.clean.base.BaseCallback;
import com.selterel.tga.res.ResControlOwner;
import com.mivaro.xiaopai.suningpush.chatlist.service.api.LiveRoomRepository;

import io.reactivex.Observable;

import org.json.JSONObject;

/**
 * Description 获取消息平台token
 */
public class GetMessageTokenUseCase extends BaseUseCase<LiveRoomRepository, GetMessageTokenUseCase.Req, GetMessageTokenUseCase.Callback, String> {

    public GetMessageTokenUseCase(ResControlOwner<Object> owner) {
        super(owner);
    }

    @Override
    public Observable<String> buildObservable(Req req, Callback callback) {
        // The platform argument is passed as null; only the request's `appId` and `userId` are
        // forwarded.
        return dataRepository.getMessageToken(req.appId, req.userId, null);
    }

    @Override
    public SafeSubscriber<String> buildSubscriber(final Req req, final Callback baseCallback) {
        return new SafeSubscriber<String>() {
            @Override
            public void onSafeNext(String responseBody) {
                super.onSafeNext(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    if (jsonObject.has("data")) {
                        String token = jsonObject.getJSONObject("data").optString("token");
                        if (!TextUtils.isEmpty(token)) {
                            if (baseCallback != null) {
                                baseCallback.onSuccess(token);
                            }
                            // Returning here keeps the trailing `onFail` from firing after a
                            // success.
                            return;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Reached for a missing `data`, an empty token, or any parse exception.
                if (baseCallback != null) {
                    baseCallback.onFail();
                }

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


    public static class Req extends BaseRequest {

        public String userId;
        public String appId;
    }


    public interface Callback extends BaseCallback {

        void onSuccess(String token);

        void onFail();
    }


}
