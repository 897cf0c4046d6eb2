/*
 * Routes numeric page codes to screens and keeps a static registry of named services. route()
 * takes a code as a string or an int and stores the source, code, param and extras in fields.
 * Codes whose decimal form starts with 9 go to a new PluginRouter. All other codes go through the
 * routeByCode switch, whose cases call abstract openPage hooks that subclasses implement; codes
 * the switch lacks go to handlePageCode. A failed route shows a toast and asks the listener for a
 * default page. Login-gated pages wait in loginListeners until the UserEvent handler reports a
 * result, and the newest constructed router becomes the static instance.
 */
package com.mivaro.mobile.pageroute;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.dl.ebuy.dynamicload.internal.DLIntent;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.service.base.SuningService;
import com.mivaro.service.ebuy.service.base.event.EventBusProvider;
import com.mivaro.service.ebuy.service.base.event.ExitAppEvent;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.user.LoginListener;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.utils.routerUtil.IPageRouter;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 页面路由管理类
 */
public abstract class BasePageRouter implements IPageRouter {
    /**
     * Static and replaced by every constructor call, so services registered through an earlier
     * router are lost once another router is built.
     */
    public static Map<String, SuningService> services;
    /**
     * The most recently constructed router; getService falls back to its application for names
     * missing from the map.
     */
    private static BasePageRouter instance;
    public Application application;

    /**
     * Set to the application context in the constructor; toasts, plugin routing, finishIfNeeded
     * and startPage all use it.
     */
    protected Context context;
    /**
     * Resets the service map, makes this router the static instance and registers it with
     * EventBusProvider, which is where the onSuningEvent overloads belong.
     */
    public BasePageRouter(Application application){
        this.context=application.getApplicationContext();
        this.application=application;
        services = new HashMap<>();
        instance = this;
        EventBusProvider.register(this);
    }


    public static BasePageRouter getInstance() {
        return instance;
    }


    /**
     * Names must be unique: registering a name a second time throws instead of replacing.
     * Registering before any router is constructed throws because the map is still null.
     */
    public final void registerService(String moduleName, SuningService suningService) {
        if(services == null){
            throw new RuntimeException("ServerManager is not init");
        }
        if(services.containsKey(moduleName)){
            throw new RuntimeException(moduleName+" is registed");
        }

        services.put(moduleName,suningService);
    }

    /**
     * Throws on a null or empty name. A name not registered here is looked up among the
     * application's services; null when neither has it. It needs a router to have been
     * constructed so the map exists.
     */
    public static SuningService getService(String moduleName) {
        if(TextUtils.isEmpty(moduleName)){
            throw  new RuntimeException("module name is null");
        }

        // The check uses containsKey, so a name registered with a null service returns null here
        // without falling back to the application.
        if(services.containsKey(moduleName)){
            return services.get(moduleName);
        }
        // Services not registered here are the application's own (SNApplication.getService).
        if (instance != null && instance.application instanceof SNApplication) {
            return ((SNApplication) instance.application).getService(moduleName);
        }
        return null;
    }

    /**
     * Empty by default; code 1001 calls it, so subclasses override it to open the home page.
     */
    @Override
    public void startHome() {

    }

    /**
     * Bundle from the latest route call. routeByCode strips the ad keys from it and replaces null
     * with an empty bundle, so it is non-null after routing.
     */
    protected Bundle extras;
    /**
     * Optional; showRouteError only asks it for a default page when it is set.
     */
    protected PageRouterListener routerListener;
    /**
     * Source of the latest route; a value of 2 or 3 makes finishIfNeeded close the current
     * Activity after a handled route.
     */
    protected int source;
    protected int pageCode;
    protected String pageParam = "";
    /**
     * Keys for the bundles built in the 3001–3003, 3020, 3021 and 3032 cases. routeByCode removes
     * the same literal keys from incoming extras.
     */
    String adTypeCodeKey = "adTypeCode";
    String adIdKey = "adId";

    /**
     * Empty by default; subclasses override it.
     */
    @Override
    public void startWebView(Intent intent) {

    }

    @Override
    public void setPageRouterListener(PageRouterListener listener) {
        routerListener = listener;
    }

    @Override
    public void route(int source, String pageCode, String pageParam) {
        route(source, pageCode, pageParam, null);
    }

    @Override
    public void route(int source, String pageCode, String pageParam, Bundle bundle) {
        // A null or empty code shows the route error instead of being parsed. Other text is
        // trimmed and parsed, so " 1004 " routes to 1004, while non-numeric text throws
        // NumberFormatException.
        if (TextUtils.isEmpty(pageCode)) {
            showRouteError();
            return;
        }
        route(source, Integer.parseInt(pageCode.trim()), pageParam, bundle);
    }

    @Override
    public void route(int source, int pageCode, String pageParam) {
        route(source, pageCode, pageParam, null);
    }

    @Override
    public void route(int source, int pageCode, String pageParam, Bundle bundle) {
        // Stored before dispatch because routeByCode, finishIfNeeded and the openPage hooks read
        // these fields rather than the arguments.
        this.source = source;
        this.pageCode = pageCode;
        this.pageParam = pageParam;
        this.extras = bundle;

        boolean handled = false;
        // For example, 9001 is handed to a PluginRouter built on the same context, while 1004 goes
        // to the local switch.
        if (isPluginPage(pageCode)) {
            handled = new PluginRouter(context).routeTo(source, pageCode, pageParam, bundle);
        } else {
            handled = routeByCode(this.pageCode);
        }
        if (!handled) {
            showRouteError();
        }
    }

    /**
     * 以9开头的页面码为动态化插件页面
     */
    protected boolean isPluginPage(int pageCode) {

        // The test works on the decimal text, so 9001 and 90 are plugin pages and 1009 is not. A
        // negative code starts with '-' and never qualifies.
        final String pageCodeString = String.valueOf(pageCode);
        if (TextUtils.isEmpty(pageCodeString)) {
            return false;
        }
        boolean isPluginPage = pageCodeString.startsWith("9");

        return isPluginPage;
    }

    /**
     * page route error
     */
    protected void showRouteError() {
        SuningToast.showMessage(context, "您访问的页面不见了，请尝试更新版本后再试");

        // Without a listener, the toast is the only feedback.
        if (routerListener != null) {
            routerListener.startDefaultPage();
        }
    }

    /*------------------ 路由实现 -------------------*/

    /**
     * 根据页面码进行路由
     */
    protected boolean routeByCode(int pageCode) {
        boolean handled = false;

        // 预置的KEY
        DLIntent intent = new DLIntent();
        // The intent carries the source plus the caller's extras. The removals change the caller's
        // own Bundle, so the ad keys are gone from it after this call.
        intent.putExtra("source",this.source);
        if (extras != null) {
            extras.remove("adTypeCode");
            extras.remove("adId");
            intent.putExtras(extras);
        }
        // The empty bundle is created after the extras were copied into the intent, so it never
        // reaches the intent. It exists so that codes 3030 and 3032 always get a non-null bundle.
        if (extras == null) {
            extras = new Bundle();
        }

        switch (pageCode) {
            case 1001:
                startHome();
                handled = true;
                break;
            case 1002:
                openDynamicPlugin(intent);
                handled = true;
                break;
            // These codes count as handled without opening anything, so no error is shown, but
            // finishIfNeeded still runs.
            case 1003:
            case 1014:
                // 无需跳转
                handled = true;
                break;
            case 1004:
                openPage1004(intent);
                handled = true;
                break;
            case 1005:
                openPage1005(intent);
                handled = true;
                break;
            case 1008:
                openPage1008();
                handled = true;
                break;
            case 1013:
            case 1180:
                openPage1013Or1180(intent);
                handled = true;
                break;
            case 1022:
                openPage1022(intent);
                handled = true;
                break;
            case 1023:
                openPage1023(intent);
                handled = true;
                break;
            case 1031:
                // Codes 1031, 1043 and 1130 open at once when logged in. Otherwise they wait for
                // the login result reported to the listener.
                invokeAfterLogin(new PrivateInvoke() {
                    @Override
                    public void invoke(Intent intent) {
                        openPage1031(intent);
                    }
                }, intent);
                handled = true;
                break;
            case 1043:
                invokeAfterLogin(new PrivateInvoke() {
                    @Override
                    public void invoke(Intent intent) {
                        openPage1043(intent);
                    }
                }, intent);
                handled = true;
                break;
            case 1044:
                openPage1044(intent);
                handled = true;
                break;
            case 1045:
                openPage1045(intent);
                handled = true;
                break;
            case 1052:
                openPage1052(intent);
                handled = true;
                break;
            case 1053:
                openPage1053(intent);
                handled = true;
                break;
            case 1130:
                invokeAfterLogin(new PrivateInvoke() {
                    @Override
                    public void invoke(Intent intent) {
                        openPage1130(intent);
                    }
                }, intent);
                handled = true;
                break;
            case 1137:
                openPage1137(intent);
                handled = true;
                break;
            case 1227:
                openPage1227(intent);
                handled = true;
                break;
            case 1254:
                openPage1254(intent);
                handled = true;
                break;
            case 2001:
                openPage2001(pageParam);
                handled = true;
                break;
            // Code 3001 and code 3021 get only adId set to pageParam. Codes 3002 and 3003 also get
            // adTypeCode equal to their own code. Code 3020 gets adTypeCode 3020 and no adId.
            case 3001: {
                Bundle bundle = new Bundle();
                bundle.putString(adIdKey, pageParam);
                openPage3001(bundle);
                handled = true;
                break;
            }
            case 3002: {
                Bundle bundle = new Bundle();
                bundle.putInt(adTypeCodeKey, 3002);
                bundle.putString(adIdKey, pageParam);
                openAdTypeCodePage(bundle);
                handled = true;
                break;
            }
            case 3003: {
                Bundle bundle = new Bundle();
                bundle.putInt(adTypeCodeKey, 3003);
                bundle.putString(adIdKey, pageParam);
                openAdTypeCodePage(bundle);
                handled = true;
                break;
            }
            case 3004:
                openPage3004();
                handled = true;
                break;
            case 3005:
                openPage3005();
                handled = true;
                break;
            case 3006:
                openPage3006();
                handled = true;
                break;
            case 3007:
                openPage3007();
                handled = true;
                break;
            case 3008:
                openPage3008();
                handled = true;
                break;
            case 3009:
                openPage3009(pageParam);
                handled = true;
                break;
            case 3010:
                openPage3010(pageParam);
                handled = true;
                break;
            case 3011:
                openPage3011();
                handled = true;
                break;
            case 3012:
                openPage3012();
                handled = true;
                break;
            case 3013:
                openPage3013();
                handled = true;
                break;
            case 3014:
                openPage3014(pageParam);
                handled = true;
                break;
            case 3015:
                openPage3015();
                handled = true;
                break;
            case 3016:
                openPage3016();
                handled = true;
                break;
            case 3017:
                openPage3017(intent);
                handled = true;
                break;
            case 3018:
                openPage3018(intent);
                handled = true;
                break;
            case 3019:
                openPage3019();
                handled = true;
                break;
            case 3020: {
                Bundle bundle = new Bundle();
                bundle.putInt(adTypeCodeKey, 3020);
                openAdTypeCodePage(bundle);
                handled = true;
                break;
            }
            case 3021: {
                Bundle bundle = new Bundle();
                bundle.putString(adIdKey, pageParam);
                openPage3021(bundle);
                handled = true;
                break;
            }
            case 3022:
                openPage3022();
                handled = true;
                break;
            case 3023:
                openPage3023();
                handled = true;
                break;
            case 3024:
                openPage3024();
                handled = true;
                break;
            case 3025:
                openPage3025();
                handled = true;
                break;
            case 3026:
                openPage3026();
                handled = true;
                break;
            case 3027:
                openPage3027();
                handled = true;
                break;
            case 3028:
                openPage3028();
                handled = true;
                break;
            case 3029:
                openPage3029();
                handled = true;
                break;
            case 3030:
                openPage3030(extras);
                handled = true;
                break;
            case 3031:
                openPage3031();
                handled = true;
                break;
            case 3032:
                // Unlike the ad cases above, 3032 writes adId into the shared extras field, so the
                // key stays there until the next route call replaces the field.
                extras.putString(adIdKey, pageParam);
                openPage3032(extras);
                handled = true;
                break;
            case 3033:
                openPage3033();
                handled = true;
                break;
            case 3034:
                openPage3034();
                handled = true;
                break;
            case 100013:
                openPage100013();
                handled = true;
                break;
            default:
                // Codes not listed here are left to the subclass; its result decides whether the
                // route counts as handled.
                handled = handlePageCode(pageCode);
                break;
        }
        // For login-gated codes, this finish runs at once even while the page is still waiting for
        // login.
        if (handled) {
            finishIfNeeded();
            return true;
        }

        // When no case handles the code, 1017 still returns true. That suppresses the error toast
        // without finishing anything, while every other unhandled code returns false.
        return pageCode == 1017;
    }


    /**
     * 页面路由分发
     */
    protected abstract boolean handlePageCode(int pageCode);

    /**
     * 已登录时直接执行，否则等待登录结果后执行
     */
    protected void invokeAfterLogin(final PrivateInvoke action, final Intent intent) {
        if (this.isLoggedIn()) {
            action.invoke(intent);
        } else {
            addLoginListener(new LoginListener() {
                @Override
                public void onLoginResult(int result) {
                    // Only result 1 counts as success. Any other value, such as the 3 that
                    // onSuningEvent sends when not logged in, drops the action and finishes the
                    // screen for source 2 or 3.
                    if (result == 1) {
                        action.invoke(intent);
                    } else {
                        BasePageRouter.this.finishIfNeeded();
                    }
                }
            });
        }
    }

    /**
     * 来源为2或3时关闭当前Activity
     */
    protected void finishIfNeeded() {
        if (source == 3 || source == 2) {
            // A Context that is not an Activity has no screen to finish, so nothing happens in
            // that case.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * 页面跳转
     */
    protected void startPage(Class pageCls, Intent intent) {
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context
        // such as the application context set in the constructor.
        intent.setClass(context, pageCls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    protected abstract void openPage3011();

    protected abstract void openPage3017(Intent intent);

    protected abstract void openPage3013();

    protected abstract void openPage3018(Intent intent);

    protected abstract void openPage3015();

    protected abstract void openPage3016();

    protected abstract void openPage3019();

    protected abstract void openPage3022();

    protected abstract void openPage3023();

    protected abstract void openPage3024();

    protected abstract void openPage3025();

    protected abstract void openPage3026();

    protected abstract void openPage3027();

    protected abstract void openPage3028();

    protected abstract void openPage3029();

    protected abstract void openPage3031();

    protected abstract void openPage100013();

    protected abstract void openPage3033();

    protected abstract void openPage3034();

    protected abstract void openPage3001(Bundle bundle);

    protected abstract void openDynamicPlugin(DLIntent intent);

    protected abstract void openPage3009(String pageParam);

    protected abstract void openAdTypeCodePage(Bundle bundle);

    protected abstract void openPage3010(String pageParam);

    protected abstract void openPage3021(Bundle bundle);

    protected abstract void openPage2001(String pageParam);

    protected abstract void openPage3030(Bundle bundle);

    protected abstract void openPage3014(String pageParam);

    protected abstract void openPage3032(Bundle bundle);

    protected abstract void openPage1130(Intent intent);

    protected abstract void openPage1022(Intent intent);

    protected abstract void openPage1004(Intent intent);

    protected abstract void openPage1013Or1180(Intent intent);

    protected abstract void openPage1227(Intent intent);

    protected abstract void openPage1005(Intent intent);

    protected abstract void openPage1023(Intent intent);

    protected abstract void openPage1043(Intent intent);

    protected abstract void openPage1008();

    protected abstract void openPage1044(Intent intent);

    protected abstract void openPage3012();

    protected abstract void openPage1045(Intent intent);

    protected abstract void openPage3004();

    protected abstract void openPage1052(Intent intent);

    protected abstract void openPage3005();

    protected abstract void openPage1053(Intent intent);

    protected abstract void openPage3006();

    protected abstract void openPage1031(Intent intent);

    protected abstract void openPage3007();

    protected abstract void openPage1137(Intent intent);

    protected abstract void openPage3008();

    protected abstract void openPage1254(Intent intent);

    /**
     * Listeners waiting for a login result. The list is null until the first addLoginListener
     * call, and a non-empty list means the login page has already been opened.
     */
    private List<LoginListener> loginListeners;

    /*------------------------外部接口----------------------------*/

    /**
     * 是否已经登录
     */
    protected boolean isLoggedIn() {
        // Without a "user" service, the user is treated as not logged in.
        UserService userService = getUserService();
        if (userService != null) {
            return userService.isLogin();
        } else {
            return false;
        }
    }
    public UserService getUserService() {
        return ((UserService) getService("user"));
    }

    /**
     * Optional loginId is forwarded to the login page as the "loginId" extra.
     */
    public synchronized void addLoginListener(LoginListener loginListener, String loginId) {
        if (loginListeners == null) {
            loginListeners = new ArrayList<LoginListener>();
        } else if (!loginListeners.isEmpty()) {
            if (!loginListeners.contains(loginListener)) {
                loginListeners.add(loginListener);
            }
            return;
        }

        // Not logged in: the listener is queued and the openPage1052 hook is called with an intent
        // that carries the loginId when one is given.
        if (!this.isLoggedIn()) {
            loginListeners.add(loginListener);
            Intent intent = new Intent();
            if (!TextUtils.isEmpty(loginId)) {
                intent.putExtra("loginId", loginId);
            }
            openPage1052(intent);
            return;
        }

        // Already logged in: the listener is answered at once with 1 and is not stored.
        if (loginListener != null) {
            loginListener.onLoginResult(1);
        }
    }

    public synchronized void addLoginListener(LoginListener loginListener) {
        addLoginListener(loginListener, null);
    }

    @Override
    public void onSuningEvent(UserEvent event) {
        // Events that arrive while nothing is waiting are ignored.
        if (loginListeners == null || loginListeners.isEmpty()) {
            return;
        }

        // 1: 登录成功，3: 未登录
        int result = 3;
        // The result comes from the current login state read through the user service, not from
        // the event's contents.
        if (this.isLoggedIn()) {
            result = 1;
        }

        for (LoginListener l : loginListeners) {
            if (l == null) {
                continue;
            }
            l.onLoginResult(result);
        }
        // Cleared after notifying, so the next addLoginListener call starts a fresh login flow.
        loginListeners.clear();
    }

    /**
     * Empty by default; subclasses can override it.
     */
    @Override
    public void onSuningEvent(ExitAppEvent event) {

    }
}
