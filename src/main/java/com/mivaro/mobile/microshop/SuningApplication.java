package com.mivaro.mobile.microshop;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;

import com.mivaro.mobile.DeviceIdUtil;
import com.mivaro.mobile.abtest.ABTestHelper;
import com.mivaro.mobile.abtest.NewABTestHelper;
import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.barcode.BarcodeApplication;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.im.clerk.application.IMPlusApplication;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.microshop.base.config.HttpUrlFilter;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.initial.InitialService;
import com.mivaro.mobile.microshop.base.router.MicroshopRouter;
import com.mivaro.mobile.microshop.base.version.utils.AppUtils2;
import com.mivaro.mobile.microshop.base.widget.ActivityStack;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.category.view.PrefsCache;
import com.mivaro.mobile.microshop.home.bean.CmsDefaultWord;
import com.mivaro.mobile.microshop.mine.push.PushMessageHandler;
import com.mivaro.mobile.microshop.suxiaopu.bridge.CookieImpl;
import com.mivaro.mobile.microshop.suxiaopu.bridge.CustomApiImpl;
import com.mivaro.mobile.microshop.suxiaopu.bridge.NativeNavigatorImpl;
import com.mivaro.mobile.microshop.suxiaopu.bridge.NetworkingImpl;
import com.mivaro.mobile.microshop.suxiaopu.bridge.PayImpl;
import com.mivaro.mobile.microshop.suxiaopu.bridge.ShareImpl;
import com.mivaro.mobile.microshop.suxiaopu.bridge.StatisticsImpl;
import com.mivaro.mobile.microshop.suxiaopu.bridge.SystemInfoImpl;
import com.mivaro.mobile.microshop.suxiaopu.bridge.UserBridge;
import com.mivaro.mobile.microshop.webview.WebViewActivity;
import com.mivaro.mobile.mp.SMPConfig;
import com.mivaro.mobile.mp.SMPManager;
import com.mivaro.mobile.paysdk.pay.CashierApplication;
import com.mivaro.mobile.rechargepaysdk.pay.RechargePayConfig;
import com.mivaro.mobile.transfersdk.pay.TransferPaySdk;
import com.mivaro.mobile.ucwv.model.PluginExposeModel;
import com.mivaro.mobile.ucwv.ui.PluginExposeManager;
import com.mivaro.sastatistics.StatisticsProcessor;
import com.mivaro.statistics.CloudytraceStatisticsProcessor;
import com.galvedor.lib.GalveDorManager;
import com.mivaro.oneplayer.control.bridge.PlayerSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The shop app's Application: one object, handed out under several static names. onCreate sets
 * up the environment, database and services, the page router, statistics, the pay SDKs, push and
 * the mini-program runtime, then starts InitialService.
 */
public class SuningApplication extends BaseApplication {

    private static final String TAG = "SuningApplication";

    /**
     * Environment every url config is pointed at.
     */
    private static final String ENVIRONMENT = "prd";

    /**
     * Id under which the A/B test configuration of this app is requested.
     */
    private static final String AB_TEST_APP_ID = "20170731";

    /**
     * JS plugins of the web pages: the name the pages call, which is also the class name.
     */
    private static final String[] WEB_PLUGINS = {"BaseApi", "Share", "Goods", "Location", "Cities", "Search", "NetworkApi"};

    private static final String WEB_PLUGIN_PACKAGE = "com.mivaro.mobile.microshop.webview.plugins.";

    /**
     * WebView user agent with the app marks, set in onCreate.
     */
    public static String userAgent = "";

    /**
     * True while the home page waits for the version check (MainActivity.setHomeReady).
     */
    public boolean isExiting;

    /**
     * True once the update check has finished, so a downloaded package may be offered.
     */
    public boolean isInitDone;

    /**
     * Picture sizes ("width,height") by url md5.
     */
    public Map<String, String> stringCache = new ConcurrentHashMap<String, String>();

    private CmsDefaultWord defaultWord;

    private SuningActivity currentActivity;

    public static SuningApplication getInstance() {
        return (SuningApplication) instance;
    }

    public static SuningApplication getAppInstance() {
        return getInstance();
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Context getContext() {
        return getAppContext();
    }

    /**
     * Device id, also the prefix of share and data-flow ids.
     */
    public static String getUniqueId() {
        return getInstance().getDeviceInfoService().getAid(getInstance());
    }

    /**
     * Mac address sent with the client info.
     */
    public static String getMacAddress() {
        return DeviceIdUtil.getMacAddress(null);
    }

    public static String getCustomerNo() {
        return getInstance().getUserService().getCustNum();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SuningSP.init(this);
        PrefsCache.init(this);

        // urls first: the services and the router read them
        setEnvironment2(ENVIRONMENT);
        UrlConfig.setEnvironment(ENVIRONMENT);
        com.mivaro.mobile.base.UrlConfig.setEnvironment(ENVIRONMENT);

        // network: every task goes through SuningCaller, with the app's user agent and url filter; the services use it
        initUserAgent();
        SuningCaller.getInstance().init(this, userAgent);
        HttpUrlFilter urlFilter = new HttpUrlFilter();
        SuningCaller.getInstance().setTaskUrlFilter(urlFilter);
        SuningCaller.getInstance().setHttpUrlModifier(urlFilter);

        // database and services
        initComponents();

        registerActivityLifecycleCallbacks(new ActivityTracker());

        // web pages: the JS plugins of this app (loaded by class name) and the share page of the web menu
        List<PluginExposeModel> plugins = new ArrayList<PluginExposeModel>();
        for (String plugin : WEB_PLUGINS) {
            plugins.add(new PluginExposeModel(plugin, WEB_PLUGIN_PACKAGE + plugin));
        }
        PluginExposeManager.newInstance().setPluginClazzes(plugins);
        HashMap<String, String> jumpActivities = new HashMap<String, String>();
        jumpActivities.put(PluginExposeManager.KEY_JUMP_TO_SHARE, "com.mivaro.mobile.microshop.share.main.ShareActivity");
        PluginExposeManager.newInstance().setJumpActivitiesName(jumpActivities);

        // page router: MicroshopRouter.getInstance() and PageRouterUtils route through it
        pageRouter = new MicroshopRouter(this);

        // login module: its pages open web addresses (forgot password, risk pages) in the web page, in the "background" extra
        LoginManager.setApplication(this);
        LoginManager.getInstance().setServices(services);
        LoginManager.getInstance().attachDatabase(dbHelper);
        LoginManager.getInstance().setLoginActivityClassName(WebViewActivity.class.getName());

        // barcode module
        BarcodeApplication.setApplication(this);
        BarcodeApplication.getInstance().setServices(services);

        // statistics: page and event statistics, and the business error monitor
        String channel = getDeviceInfoService().channelID;
        StatisticsProcessor.init()
                .setChannel(channel)
                .setUrlsitOrprd(statisticsEnvironment())
                .start(this);
        new CloudytraceStatisticsProcessor.Build()
                .setChannel(channel)
                .setServerEnv(statisticsEnvironment())
                .start(this);

        // pay SDKs
        CashierApplication.init(this);
        RechargePayConfig.setApplication(this);
        TransferPaySdk.initialize(this);

        // push: clicks on notifications go to the push link's page
        GalveDorManager.init(this, PushMessageHandler.getInstance().receiver);

        // mini programs
        SMPManager.getInstance().initialize(this, new SMPConfig.Builder()
                .setEnvironment(UrlConfig.environment)
                .setShareInterface(new ShareImpl())
                .setUserInterface(new UserBridge())
                .setPayInterface(new PayImpl())
                .setNetworkingInterface(new NetworkingImpl())
                .setStatisticsInterface(new StatisticsImpl())
                .setNativeNavigatorInterface(new NativeNavigatorImpl())
                .setSystemInterface(new SystemInfoImpl())
                .setSCustomApiInterface(new CustomApiImpl())
                .setCookieInterface(new CookieImpl())
                .build());

        // video player of the found pages
        PlayerSDK.getInstance().init(this);

        // the clerk program bundled alongside: its application state (its views share layouts with this program's)
        IMPlusApplication.start(this);

        // switches, device info, session
        startService(new Intent(this, InitialService.class));
    }

    /**
     * Environment code of the statistics servers: 1 production, 0 pre-release, 2 test.
     */
    private static int statisticsEnvironment() {
        String env = UrlConfig.environment;
        if ("prd".equals(env)) {
            return 1;
        }
        return "pre".equals(env) || "prexg".equals(env) ? 0 : 2;
    }

    private void initUserAgent() {
        String ua = "";
        try {
            ua = WebSettings.getDefaultUserAgent(this);
        } catch (Exception e) {
            SuningLog.e(TAG, e);
        }
        if (ua == null) {
            ua = "";
        }
        String mark = ";SNUNION-APP;SNXT-APP;SNEBUY-APP;SNEBUY-APP " + AppUtils2.getVersionCode(this) + ";SNCLIENT-WAP;";
        userAgent = ua.contains(";") ? ua.replaceFirst(";", mark) : ua + mark;
    }

    /**
     * Requests the A/B test configuration of this app.
     */
    public void initAbTest() {
        try {
            NewABTestHelper.getInstance().initWithChannel(this, getDeviceInfoService().channelID);
            ABTestHelper.getInstance().init(this, AB_TEST_APP_ID, getDeviceInfoService().channelID, UrlConfig.environment);
        } catch (Exception e) {
            SuningLog.e(TAG, e);
        }
    }

    /**
     * The SuningActivity resumed last, null when none is shown.
     */
    public SuningActivity getCurrentActivity() {
        return currentActivity;
    }

    public com.mivaro.mobile.pageroute.BasePageRouter getPageRouter() {
        return pageRouter;
    }

    public CmsDefaultWord getDefaultWord() {
        return defaultWord;
    }

    public void setDefaultWord(CmsDefaultWord defaultWord) {
        this.defaultWord = defaultWord;
    }

    /**
     * Keeps ActivityStack and the current activity in step with the activities of the app.
     */
    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ActivityStack.getInstance().activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity instanceof SuningActivity) {
                currentActivity = (SuningActivity) activity;
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ActivityStack.getInstance().activities.remove(activity);
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }
    }
}
