/*
 * Calls the start-live API for a room and reports the outcome through Callback. buildObservable
 * checks that the request carries a LiveApiEntity with a roomId, sends the body built by
 * PusherUtil.getBody through startLive, and converts the reply to a LiveInfoBean with Gson.
 * buildSubscriber passes the bean to startStreamSuccess and reports any error as startStreamFail
 * with code -13.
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
 * <p>Description: 开播接口
 */
public class StartStreamUseCase extends BaseUseCase<SulspApiRepository, StartStreamUseCase.Req, StartStreamUseCase.Callback, LiveInfoBean> {

    public static class Req extends BaseRequest {

        //开播参数
        private LiveApiEntity entity;

        public Req(LiveApiEntity entity) {
            this.entity = entity;
        }
    }

    private Gson gson = new Gson();

    public StartStreamUseCase(@Nullable ResControlOwner<Object> resControlOwner) {
        super(resControlOwner);
    }

    @Override
    public Observable<LiveInfoBean> buildObservable(Req req, Callback callback) {
        // A missing request, entity or roomId fails at once with a bare Throwable, which the
        // subscriber reports as the same -13 failure as a failed request.
        if (req == null || req.entity == null || TextUtils.isEmpty(req.entity.roomId)) {
            return Observable.error(new Throwable());
        }
        return dataRepository.startLive(PusherUtil.getBody(req.entity))
                .map(new Function<String, LiveInfoBean>() {
                    @Override
                    public LiveInfoBean apply(String s) throws Exception {
                        // Gson returns null for an empty reply, and an RxJava 2 map step may not
                        // emit null, so that case goes to the error path instead of to
                        // startStreamSuccess.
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
                    callback.startStreamSuccess(liveInfoBean);
                }
            }

            @Override
            public void onSafeError(Throwable e) {
                super.onSafeError(e);
                if (callback != null) {
                    // The cause of the error is dropped, and the callback always sees code -13
                    // with a fixed message.
                    LiveException liveException = new LiveException(-13, "开播接口请求失败");
                    callback.startStreamFail(liveException);
                }
            }
        };
    }

    public interface Callback extends BaseCallback {

        void onRestart();

        /**
         * 开播接口请求失败回调
         */
        void startStreamFail(LiveException liveException);

        /**
         * 开播接口请求成功回调
         */
        void startStreamSuccess(LiveInfoBean liveInfo);
    }

    public interface StartCallback extends Callback {
        void onApiStarted(boolean isOk);
    }
}
