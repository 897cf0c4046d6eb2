/*
 * Sends a live-room chat message. `buildObservable` posts the text and then checks the reply in a
 * `map` step, turning a business failure into a `MsgException`. That exception ends the stream and
 * arrives in `onSafeError`. The subscriber reports the sent text on success, or an error string on
 * failure, to a callback that may be null.
 */
package com.mivaro.xiaopai.suningpush.chatlist.service.usecase;

import android.support.annotation.Nullable;

import com.selterel.base.clean.base.BaseRequest;
import com.selterel.base.clean.base.BaseUseCase;
import com.selterel.base.clean.subscriber.SafeSubscriber;
import com.selterel.base.clean.base.BaseCallback;
import com.selterel.tga.res.ResControlOwner;
import com.mivaro.xiaopai.suningpush.chatlist.service.api.LiveRoomRepository;
import com.mivaro.xiaopai.suningpush.chatlist.service.exception.MsgException;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import org.json.JSONObject;

/**
 * @描述 发送消息
 */
public class SendMessageUseCase extends BaseUseCase<LiveRoomRepository, SendMessageUseCase.Req, SendMessageUseCase.Callback, String> {

    /**
     * The owner may be null, as the annotation allows.
     */
    public SendMessageUseCase(@Nullable ResControlOwner<Object> owner) {
        super(owner);
    }

    @Override
    public Observable<String> buildObservable(Req req, Callback callback) {
        // `req.message` is sent as the body's `content` field.
        return dataRepository.sendLiveChatMessage(req.uname, req.roomId, req.appId, req.message)
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String response) throws Exception {
                        // The reply counts as sent only when `data.result` is true; a missing
                        // `data` leaves `isSuccess` false. For example, {"data":{"result":true}}
                        // passes through unchanged.
                        // {"data":{"result":false},"error":{"message":"X"}} throws
                        // `MsgException("X")`. If `error` or its `message` is absent, a
                        // `JSONException` is thrown instead and later shows as the generic text.
                        JSONObject jsonObject = new JSONObject(response);
                        boolean isSuccess = false;
                        if (jsonObject.has("data")) {
                            isSuccess = jsonObject.getJSONObject("data").optBoolean("result");
                        }
                        if (!isSuccess) {
                            throw new MsgException(jsonObject.getJSONObject("error").getString("message"));
                        } else {
                            return response;
                        }
                    }
                });
    }

    @Override
    public SafeSubscriber<String> buildSubscriber(final Req baseReqParameter, final Callback baseCallback) {
        return new SafeSubscriber<String>() {
            @Override
            public void onSafeNext(String responseBody) {
                super.onSafeNext(responseBody);
                if (baseCallback != null) {
                    // The callback gets the text taken from the request, not anything read from
                    // the reply.
                    baseCallback.onSuccess(baseReqParameter.message);
                }
            }

            @Override
            public void onSafeError(Throwable e) {
                super.onSafeError(e);
                // This default covers network errors, JSON errors and any other
                // non-`MsgException`. Only a `MsgException` carries the server's own message
                // through.
                String errMsg = "发送失败";
                if (e instanceof MsgException) {
                    errMsg = e.getMessage();
                }
                if (baseCallback != null) {
                    baseCallback.onFail(errMsg);
                }
            }
        };
    }

    /**
     * These fields feed the `uname`, `roomId`, `appId` and `content` body fields in that order.
     */
    public static class Req extends BaseRequest {

        public String uname;
        public int roomId;
        public String appId;
        public String message;
    }

    public interface Callback extends BaseCallback {

        void onSuccess(String message);

        void onFail(String errorMsg);
    }


}
