/*
 * Connects a host Application's lifecycle to the push SDK. onCreate first runs init, which reads
 * the environment, login type and trace flag from an optionally registered OutBizService, sets the
 * network environments and builds the BaseApplicationLogic array that LzSdkApp then receives. The
 * account logic gets a status listener registered by reflection; when it reports state 1,
 * queryPlatformInfo copies router cookies into the OkHttp cookie jar and fetches the platform
 * list. A permitted entry is cached and opens SplashActivity with host and platform info. Services
 * must be registered through the static registerService methods before onCreate, because init
 * looks them up only once.
 */
package com.mivaro.xiaopai.suningpush;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.selterel.coreviews.dialog.ToastUtil;
import com.selterel.livenet.RestApi;
import com.selterel.livenet.client.NetClientManager;
import com.selterel.livenet.EnvironmentConfig;
import com.selterel.livenet.cookie.ClearableCookieJar;
import com.selterel.tga.accountstatus.AccountStatusMonitor;
import com.selterel.tga.core.BaseApplicationLogic;
import com.selterel.tga.core.Debug;
import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.core.router.RouterResponse;
import com.selterel.tga.data.DataCache;
import com.selterel.tga.data.DataManager;
import com.selterel.utils.android.Logger;
import com.bravolor.framework.multipleplatform.core.PlatformInfo;
import com.bravolor.framework.multipleplatform.core.PlatformInterface;
import com.mivaro.xiaopai.suningpush.init.LzSdkApp;
import com.mivaro.xiaopai.suningpush.navigate.Navigator;
import com.mivaro.xiaopai.suningpush.service.OutBizService;
import com.mivaro.xiaopai.suningpush.service.factory.IBizService;
import com.mivaro.xiaopai.suningpush.service.factory.ServiceFactory;
import com.mivaro.xiaopai.suningpush.splash.SplashActivity;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushApplication {

    /**
     * Host application whose context is used for the caches, navigation and activity launches.
     */
    private Application mainApplication;

    /**
     * Filled by init and handed to LzSdkApp in onCreate. It holds the platform logic, preceded by
     * the account logic only in account login mode; an entry is null if its reflective
     * construction threw.
     */
    private BaseApplicationLogic[] logics;

    /**
     * Copied from OutBizService in init; it keeps its default of false when no service is
     * registered.
     */
    public static boolean sNeedCloudyTrace;

    static {
        Debug.setDebug("debug".equals("debug"));
    }

    /**
     * Overwritten in init from OutBizService; only LOGIN_TYPE_ACCOUNT adds the account logic to
     * logics.
     */
    public static int sLoginType = AppConstant.LOGIN_TYPE_TUIKE;

    /**
     * Only stores the application; nothing is initialised until onCreate.
     */
    public PushApplication(Application application) {
        this.mainApplication = application;
    }

    /**
     * init must run first, because it fills logics, which LzSdkApp.onCreate receives.
     */
    public void onCreate() {
        init();
        LzSdkApp.getInstance().onCreate(mainApplication, logics);
    }

    /**
     * These lifecycle callbacks forward unchanged to the LzSdkApp singleton.
     */
    public void onTerminate() {
        LzSdkApp.getInstance().onTerminate();
    }

    public void onLowMemory() {
        LzSdkApp.getInstance().onLowMemory();
    }

    public void onTrimMemory(int level) {
        LzSdkApp.getInstance().onTrimMemory(level);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        LzSdkApp.getInstance().onConfigurationChanged(newConfig);
    }


    /**
     * Starts from PRD, so a null or empty name, and any name that matches none of the branches,
     * yields PRD.
     */
    private RestApi.Environment getRestApi(String env) {
        RestApi.Environment targetEnv = RestApi.Environment.PRD;
        if (TextUtils.isEmpty(env)) {
            return targetEnv;
        }
        if (env.equalsIgnoreCase("")) {
            targetEnv = RestApi.Environment.PRE;
        } else if (env.equalsIgnoreCase("")) {
            targetEnv = RestApi.Environment.PREXG;
        } else if (env.equalsIgnoreCase("")) {
            targetEnv = RestApi.Environment.SIT;
        }
        return targetEnv;
    }

    private void init() {
        // DataCache is initialised first; the success path of queryPlatformInfo later writes to
        // its disk cache.
        DataCache.init(mainApplication);
        String env = "";
        // createService can return null when no OutBizService is registered; env then stays empty
        // and the static defaults are kept.
        OutBizService bizService = ServiceFactory.getInstance().createService(OutBizService.class);
        if (bizService != null) {
            env = bizService.getAppEnv();
            sLoginType = bizService.getLoginType();
            sNeedCloudyTrace = bizService.needCloudyTrace();
        }
        // Primary and secondary environments always receive the same value.
        EnvironmentConfig.setPrimaryEnvironment(getRestApi(env));
        EnvironmentConfig.setSecondaryEnvironment(getRestApi(env));

        BaseApplicationLogic accountLogic = null;
        BaseApplicationLogic platformLogic = null;
        try {
            /**
             * 添加账号监听器，需通过反射手动注册
             */
            AccountStatusMonitor accountStatusMonitor = new AccountStatusMonitor() {
                @Override
                public void onStatusUpdate(int state) {
                    if (state == 1) {
                        // 请求获取账号渠道信息
                        queryPlatformInfo();
                    }
                }
            };
            DataManager.init(mainApplication);
            // The account logic is reached by reflection: static getInstance, then the private
            // field accountStatusMonitorManager is read through setAccessible and its
            // register(AccountStatusMonitor) is invoked. A failure before the invoke on the next
            // line leaves accountLogic null. A later failure leaves it set but without the
            // listener, and the exception is only logged.
            Class<?> forName = Class.forName("com.mivaro.a.a");
            Method method = forName.getMethod("getInstance");
            accountLogic = (BaseApplicationLogic) method.invoke(null);
            Field field = accountLogic.getClass().getDeclaredField("accountStatusMonitorManager");
            field.setAccessible(true);
            Object manager = field.get(accountLogic);
            Method register = manager.getClass().getMethod("register", AccountStatusMonitor.class);
            register.invoke(manager, accountStatusMonitor);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(">>>AccountLogic init fail: " + e.toString());
        }
        try {
            // PlatformLogic is built through its List constructor with two PlatformInfo entries,
            // keys 1 and 2, each pointing at an interface class loaded by name. If any class or
            // the constructor is missing, platformLogic stays null and the exception is only
            // printed.
            Class<?> forName = Class.forName("com.bravolor.framework.openplatform.PlatformLogic");
            List<PlatformInfo> infos = new ArrayList<>();
            PlatformInfo qqposInfo = new PlatformInfo();
            qqposInfo.key = 1;
            qqposInfo.parms = new String[] { "" };
            qqposInfo.platformInterfaceClass = (Class<? extends PlatformInterface>) Class.forName("com.bravolor.platform.qq.QQPlatformInterface");
            infos.add(qqposInfo);
            PlatformInfo talkfunInfo = new PlatformInfo();
            talkfunInfo.key = 2;
            talkfunInfo.parms = new String[] { "" };
            talkfunInfo.platformInterfaceClass = (Class<? extends PlatformInterface>) Class.forName("com.bravolor.platform.weixin.WeixinPlatformInterface");
            infos.add(talkfunInfo);
            Constructor<?> constructor = forName.getConstructor(List.class);
            platformLogic = (BaseApplicationLogic) constructor.newInstance(infos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The account logic comes before the platform logic when both are present.
        if (sLoginType == AppConstant.LOGIN_TYPE_ACCOUNT) {
            logics = new BaseApplicationLogic[] { accountLogic, platformLogic };
        } else {
            logics = new BaseApplicationLogic[] { platformLogic };
        }

    }

    private void queryPlatformInfo() {
        // 需要先从RouterProvider里面获来Cookie信息
        RouterResponse response = MdRouter.instance()
                .route(new RouterRequest.Builder().provider("AccountProvider").action("GetCookieAction").build());
        String cookieJson = "";
        if (response.getCode() == 8) {
            RouterResponse.Data res = response.get();
            if (res != null && res.getData() != null) {
                cookieJson = (String) res.getData().get("cookie");
            }
        }

        Log.e("cookie", "cookieJson received=" + !TextUtils.isEmpty(cookieJson));

        // 构建cookie列表，用于发起请求时设置cookie
        List<String> cookieHeaders = new ArrayList<>();
        // An empty or non-array cookieJson throws JSONException, which is caught, so cookieHeaders
        // stays empty and the request is still sent without seeded cookies.
        try {
            JSONArray jsonArray = new JSONArray(cookieJson);
            for (int i = 0, size = jsonArray.length(); i < size; i++) {
                cookieHeaders.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CookieJar cookieJar = NetClientManager.instance().getCookieJar();
        // Cookies are stored only when the jar is a ClearableCookieJar. Headers that Cookie.parse
        // rejects are skipped, and the list is created lazily, so saveFromResponse runs only when
        // at least one cookie parsed.
        if (cookieJar instanceof ClearableCookieJar) {
            String url = "https://passport.example";
            HttpUrl httpUrl = HttpUrl.parse(url);
            List<Cookie> cookies = null;
            for (String cookieHeader : cookieHeaders) {
                Cookie cookie = Cookie.parse(httpUrl, cookieHeader);
                if (cookie == null)
                    continue;

                if (cookies == null) {
                    cookies = new ArrayList<>();
                }
                cookies.add(cookie);
            }
            if (cookies != null) {
                cookieJar.saveFromResponse(httpUrl, cookies);
            }
        }

        Request request = new Request.Builder().url("https://api.example/sulsp-web/snsdk/v1/queryPlatformList.do").build();

        // Final copy so the anonymous callback can forward the raw cookie JSON to the launched
        // activity.
        final String finalCookieJson = cookieJson;
        NetClientManager.instance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            // The Handler is bound to the looper of the thread that called queryPlatformInfo, so
            // the toasts and the jump posted through it run there, not on the OkHttp callback
            // thread.
            Handler handler = new Handler(Looper.myLooper());
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("" + e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Any status other than 200 shows the response message and skips parsing.
                if (response.code() != 200) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show("" + response.message());
                        }
                    });
                } else {
                    // The body is read synchronously on the OkHttp callback thread.
                    String rawJson = response.body().string();
                    JSONObject platformInfo = null;
                    Logger.log(">>>>onResponse---rawJson:" + rawJson);

                    // Walks data.list and keeps the first entry that passes the 1008 check. A
                    // missing data or list, an empty list or a parse error leaves platformInfo
                    // null.
                    try {
                        JSONObject result = new JSONObject(rawJson);
                        if (result.has("data")) {
                            JSONObject data = result.getJSONObject("data");
                            if (data.has("list")) {
                                JSONArray array = data.getJSONArray("list");
                                if (array.length() > 0) {
                                    for (int i = 0, size = array.length(); i < size; i++) {
                                        JSONObject obj = array.getJSONObject(i);
                                        if (obj.optInt("") == 1008) {
                                            platformInfo = obj;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Three outcomes: no match shows a toast; a missing or zero permission shows a
                    // toast and opens the platform list; anything else caches the entry and jumps.
                    if (platformInfo == null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show("平台信息获取失败,该平台不存在");
                            }
                        });
                    } else if (platformInfo.optInt("permission", 0) == 0) {
                        // 没有权限
                        // 提示，并且跳转到选择平台界面
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show("没有开播权限");
                            }
                        });
                        // Unlike the toast, this navigation runs directly on the callback thread
                        // rather than through the handler.
                        Navigator.gotoPlatformList(mainApplication, false);
                    } else {
                        // 有权限
                        Logger.log(">>>>onResponse---platformInfo:" + platformInfo);
                        final JSONObject finalPlatformInfo = platformInfo;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // outParams carries the current RestApi environment and the raw
                                // cookie JSON. A put failure is only printed, and the partly
                                // filled object is still sent.
                                JSONObject outParams = new JSONObject();
                                try {
                                    outParams.put("envi", RestApi.environment);
                                    outParams.put("cookie", finalCookieJson);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The chosen platform is cached under user_choose_platform_info
                                // before SplashActivity is launched.
                                DataCache.instance().getDiskCache().put("user_choose_platform_info", finalPlatformInfo.toString());
                                jumpPlugin(mainApplication.getApplicationContext(), outParams.toString(), finalPlatformInfo.toString());
                            }
                        });
                    }
                }
            }
        });
    }

    public static void logout() {
        // Delegates to Navigator with a null argument.
        Navigator.goLogout(null);
    }

    public static void jump2Push(Context context) {
        Log.e("", "");
        // Opens SplashActivity with loginout set to true.
        Intent intent = new Intent(context, SplashActivity.class);
        Log.e("", "true");
        intent.putExtra("loginout", true);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so it
        // is added only in that case.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Registers a ready service instance; it must happen before onCreate for init to see an
     * OutBizService.
     */
    public static <T extends IBizService> void registerService(Class<T> api, IBizService service) {
        ServiceFactory.getInstance().registerService(api, service);
    }

    /**
     * Registers a service by implementation class instead of by instance; the same timing rule
     * applies.
     */
    public static <T extends IBizService> void registerService(Class<T> api, Class<? extends T> service) {
        ServiceFactory.getInstance().registerService(api, service);
    }

    /**
     * Delivers the host info and platform info JSON strings to SplashActivity as extras, adding
     * NEW_TASK for non-Activity contexts such as the application context passed in.
     */
    private void jumpPlugin(Context context, String hostInfo, String platformInfo) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("KEY_HOST_INFO", hostInfo);
        intent.putExtra("KEY_PLATFORM_INFO", platformInfo);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
