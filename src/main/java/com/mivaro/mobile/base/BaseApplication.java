/*
 * Sets up and tears down app-wide infrastructure: a database helper, a keyed registry of service
 * objects and an event bus wrapper, all reached through the static instance stored in onCreate.
 * Components are not created in onCreate; initComponents must run first, and it builds the
 * database, then the services, then calls the onInit hook. Until then services and dbHelper are
 * null, so getService, the typed getters, exitApp and shutdown would throw. exitApp notifies
 * services and leaves the process running, while shutdown notifies services and then terminates
 * the process.
 */
package com.mivaro.mobile.base;

import android.app.Application;

import com.mivaro.mobile.base.api.IBaseApplication;
import com.mivaro.mobile.base.database.AppDatabaseWatcher;
import com.mivaro.mobile.base.config.EnvironmentConfig;
import com.mivaro.mobile.base.identity.AppIdentity;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDatabaseHelper;
import com.mivaro.mobile.pageroute.BasePageRouter;
import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.service.base.SuningEvent;
import com.mivaro.service.ebuy.service.base.SuningService;
import com.mivaro.service.ebuy.service.base.event.EventBusProvider;
import com.mivaro.service.ebuy.service.base.event.EventBusSubscriber;
import com.mivaro.service.ebuy.service.base.event.ExitAppEvent;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.sale.SaleService;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.service.system.NetConnectService;
import com.mivaro.service.ebuy.service.transaction.TransactionService;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the application object and implements both IBaseApplication and SNApplication, so code
 * written against either interface reaches the same registry and database helper.
 */
public class BaseApplication extends Application implements IBaseApplication, SNApplication {

    /**
     * application instance
     */
    protected static BaseApplication instance;

    /**
     * service map
     */
    protected Map<String, SuningService> services;

    /**
     * page router
     */
    protected BasePageRouter pageRouter;

    /**
     * database helper
     */
    protected SuningDatabaseHelper dbHelper;

    /**
     * string params
     */
    protected Map<String, String> stringParams = new HashMap<String, String>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set after super.onCreate, so getInstance returns null for any code that runs before the
        // Android Application has been created.
        instance = this;
    }

    /**
     * init components
     */
    public void initComponents() {
        //init database
        initDatabase();

        //init services
        initServices();

        // init hook
        onInit();
    }

    /**
     * set environment
     * @param environment 环境
     */
    protected void setEnvironment2(String environment) {
        EnvironmentConfig.setEnvironment(environment);
    }

    /**
     * init services
     */
    private void initServices() {
        // The map is rebuilt on each call, so calling initComponents twice replaces every service
        // with a new instance and notifies the new ones again.
        services = new HashMap<String, SuningService>();
        // The string keys here are the ones the typed getters below look up; renaming a key here
        // without changing its getter makes that getter return null.
        services.put("user", new UserService());
        services.put("device_info", new DeviceInfoService());
        services.put("SALE", new SaleService());
        services.put("location", new LocationService());
        services.put("net_connect", new NetConnectService());

        // dispatch listener
        for (SuningService service : services.values()) {
            service.onApplicationCreate(this);
        }
    }

    /**
     * init database
     */
    private void initDatabase() {
        // Stores the helper returned for this context, with 170 as the second argument, and
        // registers the app's database watcher on it.
        dbHelper = SuningDatabaseHelper.getInstance(this, 170);
        dbHelper.addWatcher(AppDatabaseWatcher.getInstance());
    }

    /**
     * get service
     * @param key 索引
     * @return SuningService
     */
    @Override
    public SuningService getService(String key) {
        // Returns null for a key that is not registered, and any typed getter then returns that
        // null.
        return services.get(key);
    }

    @Override
    public UserService getUserService() {
        return (UserService) services.get("user");
    }

    @Override
    public LocationService getLocationService() {
        return (LocationService) getService("location");
    }

    @Override
    public SaleService getSaleService() {
        return (SaleService) getService("SALE");
    }

    @Override
    public DeviceInfoService getDeviceInfoService() {
        return (DeviceInfoService) getService("device_info");
    }

    @Override
    public NetConnectService getNetConnectService(){
        return (NetConnectService) getService("net_connect");
    }

    @Override
    public TransactionService getTransactionService() {
        // Always returns null, because no transaction service is put into the registry.
        return null;
    }


    @Override
    public SuningDatabaseHelper getSuningDBHelper(){
        return dbHelper;
    }
    /**
     * get application instance
     * @return BaseApplication
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * shutdown
     */
    protected void shutdown() {
        // The database is closed before services receive onApplicationDestroy, so services must
        // not use the database from that callback.
        dbHelper.close();

        // dispatch listener
        for (SuningService service : services.values()) {
            service.onApplicationDestroy(this);
        }

        // exit process
        System.exit(0);
    }

    public void exitApp() {
        // broadcast event
        postEvent(new ExitAppEvent());

        // dispatch listener
        for (Map.Entry<String, SuningService> entry : services.entrySet()) {
            entry.getValue().onApplicationExit(this);
        }

        // destory page router
        PageRouterUtils.destory();

        // Re-initializes identity state as part of the exit sequence, before the onExit hook runs.
        AppIdentity.init();

        // hook for concrete app impl
        onExit();
    }

    /**
     * register EventBus subscriber
     * @param subscriber
     */
    public void registerSubscriber(EventBusSubscriber subscriber) {
        EventBusProvider.register(subscriber);
    }

    /**
     * unregister EventBus subscriber
     * @param subscriber
     */
    public void unregisterSubscriber(EventBusSubscriber subscriber) {
        EventBusProvider.unregister(subscriber);
    }

    /**
     * post EventBus event
     * @param event
     */
    public void postEvent(SuningEvent event) {
        EventBusProvider.postEvent(event);
    }

    /**
     * on init callback
     */
    protected void onInit() {}

    /**
     * on exit callback
     */
    protected void onExit() {}

    @Override
    public Application getApplication() {
        return this;
    }

    @Override
    public int getProcessState() {
        // Always reports 0.
        return 0;
    }
}
