/*
 * Polls the live room's status once a minute on the io scheduler and hands each parsed
 * RoomStatusBean to Callback.updateRoomStatus. buildObservable builds the chain: each tick queries
 * the repository with PusherConstant.APP_ID and the request's roomId, takes the "data" field of a
 * successful reply, drops empty results and converts the rest with Gson. buildSubscriber forwards
 * only non-null beans. Its error handler adds nothing to the base behaviour, so the callback never
 * hears of a failure.
 */
package com.mivaro.live.pusher.server_api.business;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.selterel.base.clean.base.BaseRequest;
import com.selterel.base.clean.base.BaseUseCase;
import com.selterel.base.clean.subscriber.SafeSubscriber;
import com.selterel.base.clean.base.BaseCallback;
import com.selterel.tga.res.ResControlOwner;
import com.mivaro.live.pusher.constant.PusherConstant;
import com.mivaro.live.pusher.entity.RoomStatusBean;
import com.mivaro.live.pusher.server_api.repository.SulspApiRepository;

import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description: 定时请求获取房间状态 job
 */
public class RoomStatusUseCase extends BaseUseCase<SulspApiRepository,
        RoomStatusUseCase.Req,
        RoomStatusUseCase.Callback,
        RoomStatusBean> {

    /**
     * Carries the room to poll; buildObservable reads roomId directly, and nothing here checks it
     * for empty.
     */
    public static class Req extends BaseRequest {

        //房间ID
        private String roomId = "";

        public Req(String roomId) {
            this.roomId = roomId;
        }
    }

    private Gson gson = new Gson();

    public RoomStatusUseCase(@Nullable ResControlOwner<Object> resControlOwner) {
        super(resControlOwner);
    }

    @Override
    public Observable<RoomStatusBean> buildObservable(Req req, Callback callback) {
        // The first tick fires one minute after subscription, not at once, and the stream never
        // completes on its own. flatMap does not wait for a query to finish, so a query slower
        // than a minute can overlap the next one, and their results may arrive in either order.
        return Observable.interval(1, 1, TimeUnit.MINUTES, Schedulers.io()).flatMap(new Function<Long, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(Long aLong) throws Exception {
                return dataRepository
                        .queryLiveRoomStatus(PusherConstant.APP_ID, req.roomId)
                        .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends String>>() {
                            // A failed query is replaced by Observable.empty(), so that tick produces
                            // nothing and a network failure does not reach the subscriber's error
                            // path.
                            @Override
                            public ObservableSource<? extends String> apply(Throwable throwable) throws Exception {
                                return Observable.empty();
                            }
                        });
            }
        }).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                if (TextUtils.isEmpty(s)) {
                    return "";
                }
                // A body that is not valid JSON becomes "" here, so the filter below drops that
                // tick and polling goes on.
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(s);
                } catch (JSONException e) {
                    return "";
                }
                // Only a reply with "ok" true and a "data" key yields text. For example,
                // {"ok":true,"data":"{...}"} gives the inner string, while {"ok":false} or a reply
                // without "data" gives "", which the filter then drops.
                if (jsonObject.has("ok") && jsonObject.optBoolean("ok") && jsonObject.has("data")) {
                    String data = jsonObject.getString("data");
                    return !TextUtils.isEmpty(data) ? data : "";
                }
                return "";
            }
        }).filter(new Predicate<String>() {
            @Override
            public boolean test(String s) throws Exception {
                return !TextUtils.isEmpty(s);
            }
        }).map(new Function<String, RoomStatusBean>() {
            @Override
            public RoomStatusBean apply(String s) throws Exception {
                // This step sits outside the per-query error handler, so a data string that Gson
                // cannot parse raises an error that ends the whole polling stream.
                return gson.fromJson(s, RoomStatusBean.class);
            }
        });
    }

    @Override
    public SafeSubscriber<RoomStatusBean> buildSubscriber(Req req, final Callback callback) {
        return new SafeSubscriber<RoomStatusBean>() {
            @Override
            public void onSafeNext(RoomStatusBean bean) {
                super.onSafeNext(bean);
                // A null bean or a missing callback is skipped, not reported.
                if (bean != null && callback != null) {
                    callback.updateRoomStatus(bean);
                }
            }

            @Override
            public void onSafeError(Throwable e) {
                super.onSafeError(e);

            }
        };
    }

    public interface Callback extends BaseCallback {

        void updateRoomStatus(RoomStatusBean statusBean);
    }

}
