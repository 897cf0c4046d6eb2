/*
 * Requests the push-stream address for a room and reports it through Callback. buildObservable
 * rejects a missing roomId and builds a JSON body with appId and roomId, plus the account's
 * username and token when SERVER_TYPE is 2. It posts the body through queryUpStream and converts
 * the reply to a LiveInfoBean with Gson. buildSubscriber turns a result into upStreamUrlSuccess
 * and any error into upStreamUrlFail.
 */
package com.mivaro.live.pusher.server_api.stream;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.selterel.base.clean.base.BaseRequest;
import com.selterel.base.clean.base.BaseUseCase;
import com.selterel.base.clean.subscriber.SafeSubscriber;
import com.selterel.base.clean.base.BaseCallback;
import com.selterel.tga.data.DataManager;
import com.selterel.tga.res.ResControlOwner;
import com.mivaro.live.pusher.constant.PusherConstant;
import com.mivaro.live.pusher.entity.LiveInfoBean;
import com.mivaro.live.pusher.server_api.LiveException;
import com.mivaro.live.pusher.server_api.repository.SulspApiRepository;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description: 获取推流地址
 */
public class GetStreamUrlUseCase extends BaseUseCase<SulspApiRepository, GetStreamUrlUseCase.Req, GetStreamUrlUseCase.Callback, LiveInfoBean> {

    public static class Req extends BaseRequest {

        //房间ID
        private String roomId = "";

        public Req(String roomId) {
            this.roomId = roomId;
        }
    }

    private Gson gson = new Gson();

    public GetStreamUrlUseCase(@Nullable ResControlOwner<Object> resControlOwner) {
        super(resControlOwner);
    }

    @Override
    public Observable<LiveInfoBean> buildObservable(Req req, Callback callback) {
        // A null request or an empty roomId fails with a bare Throwable before any network call.
        // The subscriber's error handler then reports it as the same -11 failure as a network
        // error.
        if (req == null || TextUtils.isEmpty(req.roomId)) {
            return Observable.error(new Throwable());
        }

        JSONObject paramJson = new JSONObject();
        try {
            paramJson.put("appId", PusherConstant.APP_ID);
            paramJson.put("roomId", req.roomId);
            // Credentials are sent only for SERVER_TYPE 2, the value for which queryUpStream picks
            // the Pp endpoint. They are read from the DataManager account cache when the
            // observable is built.
            if (PusherConstant.SERVER_TYPE == 2) {
                paramJson.put("username", DataManager.instance().getAccountCache().getUserAccount().getUsername());
                paramJson.put("token", DataManager.instance().getAccountCache().getUserAccount().getToken());
            }
        } catch (JSONException e) {
            // If a put fails, the exception is only printed, and the request still goes out with
            // whichever keys were already added.
            e.printStackTrace();
        }


        return dataRepository.queryUpStream(RequestBody.create(MediaType.parse("application/json"), paramJson.toString()))
                .map(new Function<String, LiveInfoBean>() {
                    @Override
                    public LiveInfoBean apply(String s) throws Exception {
                        return gson.fromJson(s, LiveInfoBean.class);
                    }
                });
    }

    @Override
    public SafeSubscriber<LiveInfoBean> buildSubscriber(Req req, final Callback callback) {
        return new SafeSubscriber<LiveInfoBean>() {
            @Override
            public void onSafeNext(LiveInfoBean liveInfoBean) {
                super.onSafeNext(liveInfoBean);
                if (callback != null) {
                    callback.upStreamUrlSuccess(liveInfoBean);
                }
            }

            @Override
            public void onSafeError(Throwable e) {
                super.onSafeError(e);
                if (callback != null) {
                    // The original error is not passed on: every failure, whatever its cause,
                    // reaches the callback as code -11.
                    callback.upStreamUrlFail(new LiveException(-11, "获取推流地址失败"));
                }
            }
        };
    }

    public interface Callback extends BaseCallback {

        /**
         * 获取推流地址失败回调
         */
        void upStreamUrlFail(LiveException e);

        /**
         * 获取推流地址成功回调
         */
        void upStreamUrlSuccess(LiveInfoBean liveInfo);
    }
}
