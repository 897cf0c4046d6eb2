/*
 * Acts as a service registry for the app: services come from a map given to setServices() and are
 * looked up by string key. The typed getters cast the lookups for the keys "user", "location",
 * "device_info" and "net_connect". The Android Application is kept in a static field filled from
 * outside, separate from the instance built here. The sale, transaction and database accessors
 * return null, and getProcessState() returns 0.
 */
package com.mivaro.mobile.ebuy.barcode;

import android.app.Application;

import com.mivaro.mobile.ebuy.snsdk.database.SuningDatabaseHelper;
import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.service.base.SuningService;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.sale.SaleService;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.service.system.NetConnectService;
import com.mivaro.service.ebuy.service.transaction.TransactionService;
import com.mivaro.service.ebuy.service.user.UserService;

import java.util.Map;

public class BarcodeApplication extends Application implements SNApplication {

    /**
     * Built with new, so getInstance() returns this object rather than one created by the system.
     * The real Application is reached through getApplication(), which reads the field
     * setApplication() fills.
     */
    private static BarcodeApplication instance = new BarcodeApplication();

    private static Application application;

    private Map<String, SuningService> services;

    private String sessionKey;

    public static final BarcodeApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public Application getApplication() {
        return application;
    }

    public static void setApplication(Application application) {
        BarcodeApplication.application = application;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setServices(Map<String, SuningService> services) {
        this.services = services;
    }

    @Override
    public SuningService getService(String str) {
        // Throws NullPointerException until setServices() has run; an unknown key returns null,
        // and the typed getters then return null too.
        return services.get(str);
    }

    @Override
    public UserService getUserService() {
        // Throws ClassCastException if the service registered under "user" is of another type; the
        // other typed getters behave the same way.
        return (UserService) getService("user");
    }

    @Override
    public LocationService getLocationService() {
        return (LocationService) getService("location");
    }

    @Override
    public DeviceInfoService getDeviceInfoService() {
        return (DeviceInfoService) getService("device_info");
    }

    @Override
    public NetConnectService getNetConnectService() {
        return (NetConnectService) getService("net_connect");
    }

    @Override
    public SaleService getSaleService() {
        return null;
    }

    @Override
    public SuningDatabaseHelper getSuningDBHelper() {
        return null;
    }

    @Override
    public int getProcessState() {
        return 0;
    }

    @Override
    public TransactionService getTransactionService() {
        return null;
    }

}
