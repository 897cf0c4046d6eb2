/*
 * Drives the splash screen: it reads host and platform settings from the launching Intent, logs
 * the user in, and moves on to the next screen. loadData parses the extras into global config and
 * the jump2Rn flag, then calls login. login reuses a cached session and also fetches fresh user
 * info, and the path that applies calls authLogin. authLogin waits in the background for the JS
 * runtime, then on the main thread opens either the push screen or the platform list, finishes the
 * activity and routes a finish request.
 */
package com.mivaro.xiaopai.suningpush.splash;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import cn.plu.sdk.react.PushReactLogic;

import com.selterel.base.mvp.BasePresenter;
import com.selterel.livenet.RestApi;
import com.selterel.tga.core.MdConfig;
import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.ProcessUtil;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.data.DataCache;
import com.selterel.tga.data.DataManager;
import com.selterel.tga.data.cache.AccountCache;
import com.selterel.tga.data.entity.UserInfoBean;
import com.selterel.utils.android.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.live.pusher.constant.PusherConstant;
import com.mivaro.xiaopai.suningpush.navigate.Navigator;
import com.mivaro.xiaopai.suningpush.splash.service.usecase.GetUserInfoUseCase;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SplashPresenter extends BasePresenter<SplashView> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Taken from the "cookie2" field of the host info, which gives an empty string when the field
     * is missing. It stays null if parsing fails first.
     */
    private String cookie = null;
    /**
     * Set by loadData to true whenever a non-empty platform extra was passed, even if its JSON
     * could not be parsed. authLogin's onNext reads it to choose the next screen.
     */
    private boolean jump2Rn = false;
    /**
     * Disk-cached anchor info, read at the start of login. onSuccess writes the fresh result to
     * disk but not to this field, so the callbacks still see the value from before the request.
     */
    private String anchorInfo;

    public SplashPresenter(@NonNull Lifecycle lifecycle, @NonNull SplashView view) {
        super(lifecycle, view);
    }

    public void loadData(Intent intent, boolean isH5Jump) {
        if (PatchProxy.proxy(new Object[]{intent, new Byte(isH5Jump ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37946, new Class[]{Intent.class, boolean.class}, Void.TYPE).isSupported)
            return;

        String platform = intent.getStringExtra("KEY_PLATFORM_INFO");
        String hostInfo = intent.getStringExtra("KEY_HOST_INFO");

        String versionName = null;
        String envi = null;
        // Any parse failure is only printed. versionName and envi then stay null, so the defaults
        // below apply.
        try {
            JSONObject json = new JSONObject(hostInfo);
            cookie = json.optString("cookie2");
            envi = json.optString("envi");
            if (json.has("versionName")) {
                versionName = json.optString("versionName");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: with no versionName key, versionId becomes "1.0.0". An empty or missing envi
        // keeps the current RestApi.environment.
        MdConfig.instance().config("versionId", TextUtils.isEmpty(versionName) ? "1.0.0" : versionName);
        RestApi.environment = TextUtils.isEmpty(envi) ? RestApi.environment : envi;
        if (!TextUtils.isEmpty(platform)) {
            try {
                JSONObject json = new JSONObject(platform);
                PusherConstant.APP_ID = json.optString("appId");
            } catch (Exception e) {
                e.printStackTrace();
            }
            jump2Rn = true;
        } else {
            jump2Rn = false;
        }
        login();
    }

    public void login() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 37947, new Class[]{}, Void.TYPE).isSupported)
            return;

        if (isViewAttached()) {
            getView().onLogining();
        }

        boolean isLogin = false;
        AccountCache accountCache = DataManager.instance().getAccountCache();
        isLogin = accountCache.getUserAccount().isLogin();
        anchorInfo = DataCache.instance().getDiskCache().getAsString("KEY_ANCHOR_INFO");
        Log.e("登录", "isLogin=" + isLogin + "   anchorInfo=" + anchorInfo);
        // A cached login with cached anchor info navigates right away. The user info request below
        // still runs to refresh the account.
        if (isLogin && !TextUtils.isEmpty(anchorInfo)) {
            authLogin();
        }
        // onSuccess and onFail call authLogin only when anchorInfo was empty, so they do not
        // repeat the navigation already started above.
        new GetUserInfoUseCase(this).execute(new GetUserInfoUseCase.Req(), new GetUserInfoUseCase.Callback() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 37949, new Class[]{String.class}, Void.TYPE).isSupported)
                    return;

                Log.e("登录", "onSucces    " + result);
                // The raw response is stored as anchor info, so a later login call finds it
                // non-empty.
                DataCache.instance().getDiskCache().put("KEY_ANCHOR_INFO", result);
                String picUrl = "";
                String nickname = "";
                String custNo = "";
                try {
                    JSONObject json = new JSONObject(result);
                    picUrl = json.optString("faceUrl");
                    nickname = json.optString("nick");
                    custNo = json.optString("custNo");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sex and geocode are fixed to 0. The avatar and nickname go both into the new
                // UserInfoBean and into the separate cache fields.
                AccountCache accountCache = DataManager.instance().getAccountCache();
                UserInfoBean mUserInfo = new UserInfoBean();
                mUserInfo.setLogin(true);
                mUserInfo.setSex(0);
                mUserInfo.setGeocode(0);
                mUserInfo.setAvatar(picUrl);
                mUserInfo.setNickname(nickname);
                accountCache.updateAvatar(picUrl);
                accountCache.updateCustNo(custNo);
                accountCache.updateNickname(nickname);
                accountCache.updateAccountInfo(mUserInfo);
                accountCache.updateLoginStatus(true);
                if (TextUtils.isEmpty(anchorInfo)) {
                    authLogin();
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 37950, new Class[]{Throwable.class}, Void.TYPE).isSupported)
                    return;

                Log.e("登录", "onFail");
                // A failure while detached is ignored. If an earlier login is still cached,
                // navigation proceeds with that account unless the cached path already started it.
                if (!isViewAttached()) return;
                if (DataManager.instance().getAccountCache().getUserAccount().isLogin()) {
                    if (TextUtils.isEmpty(anchorInfo)) {
                        authLogin();
                    }
                } else {
                    getView().onLoginFail(e);
                }
            }
        });
    }

    private void authLogin() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 37948, new Class[]{}, Void.TYPE).isSupported)
            return;

        if (!isViewAttached()) return;
        Log.e("登录", "isLogin=" + DataManager.instance().getAccountCache().getUserAccount().isLogin());
        Logger.log("isLogin=" + DataManager.instance().getAccountCache().getUserAccount().isLogin());
        String packageName = getView() != null && getView().getContext() != null ? getView().getContext().getPackageName() : "";
        // isMainProcess is true only when the current process name equals the app's package name,
        // and only then does the background task wait 2 seconds before polling.
        final boolean isMainProcess = packageName != null && (packageName.equals(ProcessUtil.getProcessName(ProcessUtil.getMyProcessId())));
        // The waiting runs on the io scheduler so the sleeps do not block the UI thread. onNext is
        // delivered on the main thread, where it starts activities.
        rx.Observable.create(new rx.Observable.OnSubscribe<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 37952, new Class[]{Subscriber.class}, Void.TYPE).isSupported)
                    return;

                if (isMainProcess) {
                    SystemClock.sleep(2000);
                }
                // poll until the JS runtime is active, giving up after 100 tries
                int times = 100;
                subscriber.onStart();
                while (times > 0) {
                    if (PushReactLogic.isJSActive()) {
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                        return;
                    }
                    times--;
                    SystemClock.sleep(50);
                }
                // After the tries run out it still emits true, so navigation follows in every
                // case. The worst case is 100 × 50 ms = 5 s of polling, or 7 s with the
                // main-process wait.
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (PatchProxy.proxy(new Object[]{aBoolean}, this, changeQuickRedirect, false, 37951, new Class[]{Boolean.class}, Void.TYPE).isSupported)
                    return;

                // The view may have been detached during the wait, in which case nothing
                // navigates.
                if (getView() == null || getView().getContext() == null || !isViewAttached())
                    return;
                Log.e("登录", "onNext");
                Context activity = getView().getContext();
                if (jump2Rn) {
                    Navigator.direct2Push(activity);
                } else {
                    Navigator.gotoPlatformList(activity, false);
                }
                // The splash activity is finished after the next screen is requested, and only
                // when the view's context is an Activity.
                if (activity instanceof Activity) {
                    ((Activity) activity).finish();
                }
                // A FinishAciton action is then routed to the PluginManagerContract provider on
                // router_host, using the same context that was just finished.
                MdRouter.instance().route(activity,
                        new RouterRequest.Builder().provider("PluginManagerContract").domain("router_host").action("FinishAciton").build());
            }
        });
    }
}
