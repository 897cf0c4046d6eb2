/*
 * Static helpers that move the user between screens and modules: start a camera stream, open
 * platform selection, log in, log out, share, and open a React Native page. Most of them build a
 * MdRouter request from a provider, an action and string data, then route it. Several first
 * compare the app's package name with the current process name: a match routes with a null domain,
 * and any other result routes to "router_host". The helpers hold no state of their own. They write
 * only global values: the streaming type in Constant, and the disk, preference and account caches
 * cleared on logout.
 */
package com.mivaro.xiaopai.suningpush.navigate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selterel.coreviews.dialog.ToastUtil;
import com.selterel.livenet.client.NetClientManager;
import com.selterel.livenet.cookie.LiveCookieJar;
import com.selterel.streamproxy.LzStreamInit;
import com.selterel.streamproxy.config.Constant;
import com.selterel.streamproxy.config.StreamerType;
import com.selterel.streamproxy.data.StreamSource;
import com.selterel.streamproxy.stream.preLoad.IPreLoadManager;
import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.ProcessUtil;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.core.router.RouterResponse;
import com.selterel.tga.data.DataCache;
import com.selterel.tga.data.DataManager;
import com.selterel.tga.util.ActivityMgr;
import com.bravolor.framework.openplatform.action.PlatformShareParms;
import com.mivaro.live.pusher.manager.LzPreLoadManager;
import com.mivaro.xiaopai.suningpush.AppConstant;
import com.mivaro.xiaopai.suningpush.PushApplication;
import com.mivaro.xiaopai.suningpush.init.LzSdkApp;
import com.mivaro.xiaopai.suningpush.livepush.camera.CameraLiveActivity;
import com.mivaro.xiaopai.suningpush.service.OutBizService;
import com.mivaro.xiaopai.suningpush.service.factory.ServiceFactory;

import okhttp3.CookieJar;

public class Navigator {

    public static void goLive(Context context) {

        if (context == null)
            return;

        // The global streamer type is set first and then passed to the stream factory, so the
        // factory and the source builder below use the same type.
        Constant.STREAMING_TYPE = StreamerType.SUNING;
        LzStreamInit.getInstance().getIStreamFactory().setStreamerType(Constant.STREAMING_TYPE);
        StreamSource.Builder builderSource = new StreamSource.Builder();
        builderSource.setLandSpace(false) //是否横屏
                .setZoomEnabled(true) //是否可用缩放
                .setStreamProfile(2) //清晰度
                .setStreamerType(Constant.STREAMING_TYPE)
                .setWaterContent("666666")
                .setStreamUrl("rtmp://10.200.119.167/live/livestream");

        final Intent intent = new Intent(context, CameraLiveActivity.class);
        LzPreLoadManager preLoadManager = new LzPreLoadManager();
        // The preloader gets the configured builder and hands a builder back in its callback. The
        // activity is started only inside that callback and only on success, and the builder put
        // into STREAM_DATA is the one from the callback, not the local one. On failure a toast is
        // shown and nothing is launched.
        preLoadManager.preloadAll(context, builderSource, new IPreLoadManager.Callback() {
            @Override
            public void result(boolean isSuccess, StreamSource.Builder builderSource) {
                if(isSuccess) {
                    intent.putExtra("API", false);
                    intent.putExtra("STREAM_DATA", builderSource);
                    intent.putExtra("ROOM_ID", "666666");
                    context.startActivity(intent);
                }else{
                    ToastUtil.show("开播失败");
                }
            }
        });

    }

    /**
     * 横幅弹窗开关
     *
     * @param isShow
     */
    public static void showOrDismissHornDialog(Context context, boolean isShow) {
        if (context == null) {
            return;
        }
        if (context instanceof CameraLiveActivity) {
        }
    }

    /**
     * 进入平台
     */
    public static void gotoPlatform(Context context) {
        // A null context falls back to ActivityMgr's context. If that is also null, the package
        // name becomes "", isLocal is false, and both requests go to "router_host".
        if (context == null) {
            context = ActivityMgr.getContext();
        }
        String packageName = context != null ? context.getPackageName() : "";
        // By Android convention the main process is named after the package, so isLocal is true
        // only when this runs in the app's main process.
        boolean isLocal = packageName != null
                && packageName.equals(ProcessUtil.getProcessName(ProcessUtil.getMyProcessId()));
        /**app各进程清除CleanChoiceAction缓存*/
        MdRouter.instance().route(new RouterRequest.Builder()
                .domain(isLocal ? null : "router_host")
                .provider("PlatformContract")
                .action("CleanChoiceAction")
                .build());

        // The choice cache is cleared before StartAction is routed, so the platform screen starts
        // without a stale selection.
        MdRouter.instance().route(context, new RouterRequest.Builder()
                .domain(isLocal ? null : "router_host")
                .provider("PlatformContract")
                .action("StartAction")
                .build());

        // Only an Activity context is finished after routing, which removes the caller from the
        // back stack. Other context types are left as they are.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * 进入平台
     */
    public static boolean gotoPlatformList(Context context, boolean isIntercept) {
        // Unlike gotoPlatform, this request sets no domain, and a null context falls back to
        // LzSdkApp's application context.
        if (context == null) {
            context = LzSdkApp.getAppContext();
        }
        /**
         * 返回数据中 is_jump_success 表示是否跳转成功
         */
        RouterResponse response = MdRouter.instance().route(context, new RouterRequest.Builder()
                .provider("PlatformContract")
                .action("StartAction")
                .data("is_intercept", String.valueOf(isIntercept))
                .build());
        // Returns true only when the response code is 8 and the data map holds "is_jump_success"
        // equal to "true". Any other code, a null payload or any other value gives false. A
        // non-String value in that entry would throw ClassCastException at the cast.
        if (response.getCode() == 8
                && response.get() != null
                && response.get().getData() != null) {
            String jumpIsSuccess = (String) response.get().getData().get("is_jump_success");
            return String.valueOf(true).equals(jumpIsSuccess);
        }
        return false;
    }

    public static void goLogin(Context context) {

        if (context == null) {
            context = ActivityMgr.getContext();
        }
        String packageName = context != null ? context.getPackageName() : "";
        boolean isLocal = packageName != null
                && packageName.equals(ProcessUtil.getProcessName(ProcessUtil.getMyProcessId()));
        MdRouter.instance().route(new RouterRequest.Builder()
                .provider("AccountProvider")
                .domain(isLocal ? null : "router_host")
                .action("h5_login")
                .build());
        // After the login request is routed, every tracked activity is finished; false is passed
        // to ActivityMgr.
        ActivityMgr.finishAllActivity(false);
    }

    /**
     * 页面跳转，app退出登录
     */
    public static void goLogout(Context context) {
        if (context == null) {
            context = ActivityMgr.getContext();
        }
        CookieJar cookieJar = NetClientManager.instance().getCookieJar();
        // Cookies are cleared only when the client's jar is a LiveCookieJar. Other jars keep
        // theirs.
        if (cookieJar instanceof LiveCookieJar) {
            LiveCookieJar myCookieJar = (LiveCookieJar) cookieJar;
            myCookieJar.clear();
        }
        //清除缓存数据
        DataCache.instance().getDiskCache().clearData("KEY_ANCHOR_INFO");
        DataCache.instance().getDiskCache().put("user_choose_platform_info", "");
        DataCache.instance().getSpCache().put("suning_login_status", false);
        DataManager.instance().getAccountCache().clearAccount();
        // The account login type finishes the React Native activity and routes to h5_login with no
        // domain. Any other login type returns to the push entry through jump2Push and lets
        // OutBizService log out, if the factory supplies one.
        if (PushApplication.sLoginType == AppConstant.LOGIN_TYPE_ACCOUNT) {
            LzSdkApp.getInstance().finishReactNativeActivity();
            MdRouter.instance().route(new RouterRequest.Builder()
                    .provider("AccountProvider")
                    .action("h5_login")
                    .build());
        } else {
            LzSdkApp.getInstance().finishReactNativeActivity();
            PushApplication.jump2Push(context);
            OutBizService service = ServiceFactory.getInstance().createService(OutBizService.class);
            if (service != null) {
                service.goLogout();
            }
        }
    }

    /**
     * 跳转到分享模块
     */
    public static void share(Context context, PlatformShareParms platformShareParms) {
        // There is no null-context fallback here. A null context gives an empty package name, so
        // the request is routed to "router_host".
        String packageName = context != null ? context.getPackageName() : "";
        boolean isLocal = packageName != null
                && packageName.equals(ProcessUtil.getProcessName(ProcessUtil.getMyProcessId()));
        MdRouter.instance().route(context, new RouterRequest.Builder()
                .provider("OpenPlatformProvider")
                .domain(isLocal ? null : "router_host")
                .action("share_action")
                .data("ShareParms", platformShareParms.toJson())
                .build());

    }

    public static void direct2Push(Context context) {
        // Opens React Native page 2 with the native title hidden. pageParams is passed as a raw
        // JSON string.
        MdRouter.instance().route(context, new RouterRequest.Builder()
                .provider("reactprovider")
                .action("entry_rn_page")
                .data("pageNo", "2")
                .data("hasNativeTitle", "false")
                .data("hiddenNativeTitle", "true")
                .data("pageParams", "{\"type\":\"1006\",\"typeDesc\":\"一键开播\",\"mainApp\":\"false\"}")
                .build());
    }

}
