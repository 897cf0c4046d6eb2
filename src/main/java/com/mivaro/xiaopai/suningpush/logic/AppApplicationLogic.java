/*
 * Runs the app's startup sequence: onCreate calls eight init steps in a fixed order, and each step
 * configures a process-wide singleton such as MdRouter, NetClientManager, RepositoryMgr,
 * ResManager or the RxJava plugins. The steps hand work to one another through those singletons.
 * initMdRegister registers the "AppProvider" that the background thread in initUserInfo asks for
 * its user info. initNetEnvironment attaches CookieSyncer to the shared cookie jar. initRouter
 * fills the router's route table.
 */
package com.mivaro.xiaopai.suningpush.logic;

import android.support.annotation.NonNull;

import cn.plu.sdk.react.QtInitializer;

import com.google.gson.Gson;
import com.selterel.base.clean.base.BaseResControl;
import com.selterel.base.clean.base.DefaultResControl;
import com.selterel.base.clean.control.CleanResControl;
import com.selterel.livenet.client.NetClientManager;
import com.selterel.livenet.cookie.LiveCookieJar;
import com.selterel.tga.core.BaseApplicationLogic;
import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.ProcessUtil;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.core.router.RouterResponse;
import com.selterel.tga.data.DataManager;
import com.selterel.tga.data.entity.UserInfoBean;
import com.selterel.tga.net.RepositoryMgr;
import com.selterel.tga.res.ResControl;
import com.selterel.tga.res.ResManager;
import com.selterel.utils.android.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.qtinject.andjump.AndJump;
import com.mivaro.center.datareport.YjDataFactory;
import com.mivaro.component.net.detection.NetDiagnoser;
import com.mivaro.live.pusher.constant.PusherConstant;
import com.mivaro.xiaopai.suningpush.PushApplication;
import com.mivaro.xiaopai.suningpush.chatlist.service.api.LiveRoomRepository;
import com.mivaro.xiaopai.suningpush.chatlist.service.api.LiveRoomRepositoryImpl;
import com.mivaro.xiaopai.suningpush.init.interceptor.AuthenticationInterceptor;
import com.mivaro.xiaopai.suningpush.init.interceptor.TestCookieInterceptor;
import com.mivaro.xiaopai.suningpush.init.interceptor.TestEnvironmentInterceptor;
import com.mivaro.xiaopai.suningpush.livepush.share.service.api.ShareRepository;
import com.mivaro.xiaopai.suningpush.livepush.share.service.api.ShareRepositoryImpl;
import com.mivaro.xiaopai.suningpush.livesetting.service.api.LiveSettingRepository;
import com.mivaro.xiaopai.suningpush.livesetting.service.api.LiveSettingRepositoryImpl;
import com.mivaro.xiaopai.suningpush.platform.logic.PlatformProvide;
import com.mivaro.xiaopai.suningpush.splash.service.api.SplashRepository;
import com.mivaro.xiaopai.suningpush.splash.service.api.SplashRepositoryImpl;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.CookieJar;

public class AppApplicationLogic extends BaseApplicationLogic {
    /**
     * Passed to every PatchProxy.proxy call in this class; whenever such a call reports
     * isSupported, the guarded method returns at once and none of its own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate() {
        // When this guard is supported, the whole body is skipped, so none of the init steps below
        // run for this call.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37835, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The steps run one after another on the calling thread; only the user-info lookup in
        // initUserInfo continues on a thread of its own.
        super.onCreate();
        initUserInfo();
        initMdRegister();
        initPusher();
        initNetEnvironment();
        initResControl();
        initRx();
        initRouter();
        initDataReport();
    }

    private void initUserInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37836, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String pkName = mApplication.getPackageName();
        // This is the main process only when its name equals the package name. Any other process
        // of the app has a different process name, fails the equality and returns without loading
        // user info.
        boolean isMainProcess = pkName != null && pkName.equals(ProcessUtil.getProcessName(ProcessUtil.getMyProcessId()));
        if (!isMainProcess) {
            return;
        }
        // 异步线程通过路由从AppProvider获取用户信息
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37844, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                RouterResponse.Data routerData = MdRouter.instance().route(new RouterRequest.Builder()
                        .domain("router_host")
                        .provider("AppProvider")
                        .action("userinfo")
                        .build()
                ).get();
                // A null response, a null data map or a missing "info" entry each end the thread
                // quietly and leave the account cache unchanged.
                Map<String, Object> routerResult = routerData == null ? null : routerData.getData();

                if (routerResult == null) {
                    return;
                }
                String userInfo = (String) routerResult.get("info");
                if (userInfo == null) {
                    return;
                }
                // The "info" value is JSON for UserInfoBean; the login flag is copied onto the
                // cached account first, then the whole bean is passed to updateAccountInfo.
                UserInfoBean userInfoBean = new Gson().fromJson(userInfo, UserInfoBean.class);
                Logger.info("用户信息 :  " + userInfo);
                DataManager.instance().getAccountCache()
                .getUserAccount()
                .setLogin(userInfoBean.isLogin());
                DataManager.instance().getAccountCache().updateAccountInfo(userInfoBean);

            }
        }).start();
    }

    /**
     * 模块注册
     */
    private void initMdRegister() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37837, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // These names are the provider keys that route requests use; the "AppProvider" entry is
        // the one the user-info thread above asks for.
        MdRouter.instance().registerProvider("AppProvider", new AppProvide());
        MdRouter.instance().registerProvider("SuningPushProvider", new SuningPushProvide());
        MdRouter.instance().registerProvider("PlatformContract", new PlatformProvide());
    }

    /**
     * 初始化推流模块
     */
    private void initPusher() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37838, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Overwrites static fields in PusherConstant, so the pusher module reads this app's
        // broadcast permission and start action from them.
        PusherConstant.PERMISSION_BROADCAST = "com.mivaro.xiaopai.suningpush.permission.BROADCAST";
        PusherConstant.ACTION_START = "com.mivaro.xiaopai.suningpush.desktop.Start";
        NetDiagnoser.setDomain("pushapp.example");
    }

    /**
     *  初始化网络环境，cookie等信息
     */
    private void initNetEnvironment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37839, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // An existing LiveCookieJar is reused; any other jar is replaced with a new one backed by
        // an in-memory cache and a prefs persistor. Either way the cast below succeeds.
        CookieJar cookieJar = NetClientManager.instance().getCookieJar();
        if (!(cookieJar instanceof LiveCookieJar)){
            cookieJar = new LiveCookieJar(new com.selterel.livenet.cookie.cache.CookieMemoryCache(),
                    new com.selterel.livenet.cookie.persistence.PrefsCookiePersistor(mApplication));
            NetClientManager.instance().setCookieJar(cookieJar);
        }
        LiveCookieJar cj = (LiveCookieJar) cookieJar;
        // Cookies saved into the shared jar are also handed to CookieSyncer, which routes them
        // onward only when running outside the main process.
        cj.setSyncPersistor(new CookieSyncer());

        // Three interceptors are added to the shared client manager on each call of this method.
        NetClientManager.instance().addInterceptor(new TestEnvironmentInterceptor());
        NetClientManager.instance().addInterceptor(new AuthenticationInterceptor());
        NetClientManager.instance().addInterceptor(new TestCookieInterceptor());

        // Each repository is keyed by its interface class, so callers look up the interface and
        // receive the implementation registered here.
        RepositoryMgr.instance().addRepository(LiveRoomRepository.class, new LiveRoomRepositoryImpl());
        RepositoryMgr.instance().addRepository(SplashRepository.class, new SplashRepositoryImpl());
        RepositoryMgr.instance().addRepository(ShareRepository.class, new ShareRepositoryImpl());
        RepositoryMgr.instance().addRepository(LiveSettingRepository.class, new LiveSettingRepositoryImpl());
    }

    private void initResControl() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37840, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // ResManager calls this factory; each call returns a new list holding the clean, base and
        // default controls, in that order.
        ResManager
                .instance()
                .setCommonResFactory(new ResManager.ResFactory() {

                    @NonNull
                    @Override
                    public List<ResControl> createResControl() {
                        // A supported patch result supplies the list in place of the one built
                        // below.
                        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37845, new Class[0], List.class);
                        if (result.isSupported) {
                            return (List<ResControl>) result.result;
                        }
                        List<ResControl> resControlList = new ArrayList<>();
                        resControlList.add(new CleanResControl());
                        resControlList.add(new BaseResControl());
                        resControlList.add(new DefaultResControl());
                        return resControlList;
                    }
                });
    }

    private void initRx() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37841, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Sets one global handler for errors that RxJava cannot deliver. Without it RxJava passes
        // them to the thread's uncaught-exception handler; here they are only logged and printed.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 37846, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                Logger.info("RxErrorHandler error:" + throwable.toString());
                throwable.printStackTrace();
            }
        });
    }

    private void initRouter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37842, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Map<String, String> routerTable = new HashMap<>();
        // QtInitializer receives the empty map, and the map it returns becomes the route table.
        routerTable = QtInitializer.getRouterTable(routerTable);

        // Sends the table to the "RouterContract" provider's "register" action under the key
        // "routeMap". Unlike the user-info request, no domain is set, and the result is not read.
        MdRouter.instance().route(new RouterRequest.Builder()
                .provider("RouterContract")
                .action("register")
                .obj("routeMap", routerTable)
                .build());

        // Registers QtInitializer's inject table with AndJump, next to the route table registered
        // above.
        AndJump.register(QtInitializer.getInjectTable());
    }

    // 数据采集:云迹SDK初始化
    private void initDataReport() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37843, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The data-report SDK is set up only when the static flag on PushApplication is true at
        // this point of startup.
        if (PushApplication.sNeedCloudyTrace) {
            YjDataFactory.init(mApplication, true);
        }
    }
}
