/*
 * Fetches a room's live pull stream address and reduces the server's JSON reply to one URL string.
 * buildObservable calls SulspApiRepository.queryPullStream with the app id and with the room id
 * and format from Req, then maps the reply to the pullUrl of the last entry. The subscriber from
 * buildSubscriber passes that string to Callback.onGetLiveUrl and passes null on any error.
 * Callers can therefore tell a failed request (null) from a reply without a URL (empty string).
 */
package com.mivaro.live.pusher.server_api.business;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selterel.base.clean.base.BaseCallback;
import com.selterel.base.clean.base.BaseRequest;
import com.selterel.base.clean.base.BaseUseCase;
import com.selterel.base.clean.subscriber.SafeSubscriber;
import com.selterel.tga.res.ResControlOwner;
import com.selterel.utils.android.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.live.pusher.constant.PusherConstant;
import com.mivaro.live.pusher.server_api.repository.SulspApiRepository;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * description:获取直播流
 */
public class LiveUrlUseCase extends BaseUseCase<SulspApiRepository, LiveUrlUseCase.Req, LiveUrlUseCase.Callback, String> {
    /**
     * Checked by each PatchProxy.proxy call; a supported result replaces the method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public LiveUrlUseCase(@Nullable ResControlOwner<Object> owner) {
        super(owner);
    }

    @Override
    public Observable<String> buildObservable(Req req, Callback callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{req, callback}, this, changeQuickRedirect, false, 1283, new Class[]{Req.class, LiveUrlUseCase.Callback.class}, Observable.class);
        if (proxyResult.isSupported) {
            return (Observable<String>) proxyResult.result;
        }
        return dataRepository.queryPullStream(PusherConstant.APP_ID, req.roomId, req.format).map(new Function<String, String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String apply(String s) throws Exception {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 1285, new Class[]{String.class}, String.class);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
                // An empty or null reply gives an empty URL, not an error.
                if (TextUtils.isEmpty(s))
                    return "";

                Logger.log(">>>LiveUrlUseCase:" + s);
                // Malformed JSON throws JSONException here, which becomes a stream error and
                // reaches onSafeError, so the callback receives null.
                JSONObject object = new JSONObject(s);
                if (object.has("data")) {
                    JSONObject data = object.getJSONObject("data");
                    if (data.has("pullUrls")) {
                        JSONArray array = data.getJSONArray("pullUrls");
                        // The last entry wins: for pullUrls [{pullUrl:"a"},{pullUrl:"b"}] the
                        // result is "b". An empty array gives index -1, getJSONObject throws, and
                        // the callback receives null.
                        JSONObject lastItem = array.getJSONObject(array.length() - 1);
                        if (lastItem.has("pullUrl")) {
                            String url = lastItem.getString("pullUrl");
                            return url;
                        }
                    }
                }
                // A missing data, pullUrls or pullUrl key in the last entry gives an empty string
                // rather than an error.
                return "";
            }
        });
    }

    @Override
    public SafeSubscriber<String> buildSubscriber(Req req, final Callback callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{req, callback}, this, changeQuickRedirect, false, 1284, new Class[]{Req.class, Callback.class}, SafeSubscriber.class);
        if (proxyResult.isSupported) {
            return (SafeSubscriber<String>) proxyResult.result;
        }
        return new SafeSubscriber<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSafeNext(String url) {
                if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 1286, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onSafeNext(url);
                // The callback may be null, in which case the result is dropped.
                if (callback != null) {
                    callback.onGetLiveUrl(url);
                }
            }

            @Override
            public void onSafeError(Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 1287, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onSafeError(throwable);
                if (callback != null) {
                    // Errors are reported through the same callback method as a null URL.
                    callback.onGetLiveUrl(null);
                }
            }
        };
    }

    public interface Callback extends BaseCallback {
        void onGetLiveUrl(String url);
    }

    public static class Req extends BaseRequest {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String roomId = "";
        /**
         * Stays 1 when the one-argument constructor is used, and is passed to queryPullStream
         * unchanged.
         */
        private int format = 1;

        public Req(String roomId) {
            this.roomId = roomId;
        }

        public Req(String roomId,int format) {
            this.roomId = roomId;
            this.format = format;
        }
    }
}
