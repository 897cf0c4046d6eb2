/*
 * Polls a room's viewer count every 30 seconds and hands each count to Callback.updateOnlineNum.
 * buildObservable starts an interval on the io scheduler that fires at once and then every 30 s.
 * Each tick calls SulspApiRepository.queryOnlineInfo, and a failed call is swallowed so polling
 * continues. Each reply is parsed down to data.userCount, and empty results are filtered out
 * before they reach the subscriber from buildSubscriber. The stream has no end of its own, so it
 * keeps polling until its subscription is disposed or an error ends it.
 */
package com.mivaro.live.pusher.server_api.business;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selterel.base.clean.base.BaseCallback;
import com.selterel.base.clean.base.BaseRequest;
import com.selterel.base.clean.base.BaseUseCase;
import com.selterel.base.clean.subscriber.SafeSubscriber;
import com.selterel.tga.res.ResControlOwner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.live.pusher.constant.PusherConstant;
import com.mivaro.live.pusher.server_api.repository.SulspApiRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * description:房间观众数
 */
public class OnlineUseCase extends BaseUseCase<SulspApiRepository, OnlineUseCase.Req, OnlineUseCase.Callback, String> {
    /**
     * Checked by each PatchProxy.proxy call; a supported result replaces the method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public OnlineUseCase(@Nullable ResControlOwner<Object> owner) {
        super(owner);
    }

    @Override
    public Observable<String> buildObservable(Req req, Callback callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{req, callback}, this, changeQuickRedirect, false, 1288, new Class[]{Req.class, Callback.class}, Observable.class);
        if (proxyResult.isSupported) {
            return (Observable<String>) proxyResult.result;
        }
        // The initial delay is 0, so the first request goes out on subscription, followed by
        // requests at 30 s, 60 s and so on.
        return Observable.interval(0, 30, TimeUnit.SECONDS, Schedulers.io())
                .flatMap(new Function<Long, ObservableSource<String>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public ObservableSource<String> apply(Long aLong) throws Exception {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{aLong}, this, changeQuickRedirect, false, 1292, new Class[]{Long.class}, ObservableSource.class);
                        if (proxyResult.isSupported) {
                            return (ObservableSource<String>) proxyResult.result;
                        }
                        return dataRepository.queryOnlineInfo(PusherConstant.APP_ID, req.roomId)
                                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends String>>() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public ObservableSource<? extends String> apply(Throwable throwable) throws Exception {
                                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 1293, new Class[]{Throwable.class}, ObservableSource.class);
                                        if (proxyResult.isSupported) {
                                            return (ObservableSource<? extends String>) proxyResult.result;
                                        }
                                        return Observable.empty();
                                    }
                                });
                    }
                })
                .map(new Function<String, String>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public String apply(String s) throws Exception {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 1291, new Class[]{String.class}, String.class);
                        if (proxyResult.isSupported) {
                            return (String) proxyResult.result;
                        }
                        if (TextUtils.isEmpty(s))
                            return "";

                        // Malformed JSON throws here, after the per-request error handler, so it
                        // ends the whole polling stream and reaches onSafeError.
                        JSONObject object = new JSONObject(s);
                        // The count is used only when ok is present and true; a reply with ok
                        // false yields "" and is dropped by the filter.
                        if (object.has("ok") && object.getBoolean("ok")) {
                            if (object.has("data")) {
                                JSONObject data = object.getJSONObject("data");
                                if (data.has("userCount")) {
                                    // getString also converts a numeric value; for example,
                                    // {"ok":true,"data":{"userCount":12}} gives "12".
                                    String count = data.getString("userCount");
                                    return count;
                                }
                            }
                        }
                        // A missing data or userCount key gives an empty string rather than an
                        // error.
                        return "";
                    }
                })
                .filter(new Predicate<String>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean test(String s) throws Exception {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 1290, new Class[]{String.class}, Boolean.TYPE);
                        if (proxyResult.isSupported) {
                            return (boolean) proxyResult.result;
                        }
                        // Drops empty counts, so the callback is not called for ticks without a
                        // usable count.
                        return !TextUtils.isEmpty(s);
                    }
                });

    }

    @Override
    public SafeSubscriber<String> buildSubscriber(Req req, final Callback callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{req, callback}, this, changeQuickRedirect, false, 1289, new Class[]{Req.class, Callback.class}, SafeSubscriber.class);
        if (proxyResult.isSupported) {
            return (SafeSubscriber<String>) proxyResult.result;
        }
        return new SafeSubscriber<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSafeNext(String observer) {
                if (PatchProxy.proxy(new Object[]{observer}, this, changeQuickRedirect, false, 1294, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onSafeNext(observer);
                // A second guard against empty strings; the filter upstream already removes them.
                if (TextUtils.isEmpty(observer)) {
                    return;
                }
                if (callback != null) {
                    callback.updateOnlineNum(observer);
                }
            }

            @Override
            public void onSafeError(Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 1295, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The callback is not told about errors, so after a stream error it simply stops
                // receiving counts.
                super.onSafeError(throwable);
            }
        };
    }

    public interface Callback extends BaseCallback {
        void updateOnlineNum(String onlineNum);
    }

    public static class Req extends BaseRequest {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The room id sent with every poll, fixed for the life of this request.
         */
        private String roomId = "";

        public Req(String roomId) {
            this.roomId = roomId;
        }
    }
}
