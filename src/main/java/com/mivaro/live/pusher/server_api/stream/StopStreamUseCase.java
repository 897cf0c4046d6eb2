/*
 * Calls the end-live API for a room and reports the outcome through Callback. buildObservable
 * makes the same roomId check on the LiveApiEntity as the start-live use case, sends a body from
 * PusherUtil.getBody through endLive, and converts the reply to a LiveInfoBean with Gson.
 * buildSubscriber passes the bean to stopStreamSuccess and reports any error as stopStreamError
 * with code -15.
 */
package com.mivaro.live.pusher.server_api.stream;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.selterel.base.clean.base.BaseRequest;
import com.selterel.base.clean.base.BaseUseCase;
import com.selterel.base.clean.subscriber.SafeSubscriber;
import com.selterel.base.clean.base.BaseCallback;
import com.selterel.tga.res.ResControlOwner;
import com.mivaro.live.pusher.entity.LiveApiEntity;
import com.mivaro.live.pusher.entity.LiveInfoBean;
import com.mivaro.live.pusher.server_api.LiveException;
import com.mivaro.live.pusher.server_api.repository.SulspApiRepository;
import com.mivaro.live.pusher.utils.PusherUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * <p>Description: 关播接口
 */
public class StopStreamUseCase extends BaseUseCase<SulspApiRepository, StopStreamUseCase.Req, StopStreamUseCase.Callback, LiveInfoBean> {

    public static class Req extends BaseRequest {

        //关播参数
        private LiveApiEntity entity;

        public Req(LiveApiEntity entity) {
            this.entity = entity;
        }
    }

    private Gson gson = new Gson();

    public StopStreamUseCase(@Nullable ResControlOwner<Object> resControlOwner) {
        super(resControlOwner);
    }


    @Override
    public Observable<LiveInfoBean> buildObservable(Req req, Callback callback) {
        // A missing request, entity or roomId fails with a bare Throwable before endLive is
        // called. That failure reaches stopStreamError as code -15, like any other failure.
        if (req == null || req.entity == null || TextUtils.isEmpty(req.entity.roomId)) {
            return Observable.error(new Throwable());
        }
        // endLive picks its endpoint variant from SERVER_TYPE at call time. The stop request
        // therefore goes to the same variant as the start only if that value has not changed in
        // between.
        return dataRepository.endLive(PusherUtil.getBody(req.entity))
                .map(new Function<String, LiveInfoBean>() {
                    @Override
                    public LiveInfoBean apply(String liveInfoBean) throws Exception {
                        return gson.fromJson(liveInfoBean, LiveInfoBean.class);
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
                    callback.stopStreamSuccess(liveInfoBean);
                }
            }

            @Override
            public void onSafeError(Throwable e) {
                super.onSafeError(e);
                if (callback != null) {
                    // The original exception is not forwarded, so callers can tell a stop failure
                    // only by code -15 and its fixed message.
                    LiveException liveException = new LiveException(-15, "关播接口请求失败");
                    callback.stopStreamError(liveException);
                }
            }
        };
    }

    public interface Callback extends BaseCallback {

        /**
         * 关播接口请求失败回调
         */
        void stopStreamError(LiveException liveException);

        /**
         * 关播接口请求成功回调
         */
        void stopStreamSuccess(LiveInfoBean liveInfo);
    }
}
