/*
 * Keeps the login module's shared state in one instance created eagerly: the Application, a
 * Handler, the login activity class name, a map of services looked up by id, the database helper,
 * and a few flags and counters for the login pages. The Application is static and must be set with
 * setApplication before getPackageInfo is called. setServices must come before any service getter.
 * attachDatabase stores the helper and registers a watcher that creates the login history tables.
 */
package com.mivaro.mobile.login;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.mivaro.mobile.ebuy.snsdk.database.SuningDBWatcher;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDatabaseHelper;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.common.model.LoginHistory;
import com.mivaro.mobile.login.common.model.LoginPhoneHistory;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.mivaro.service.ebuy.service.base.SuningService;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.service.user.UserService;

import java.sql.SQLException;
import java.util.Map;

/*******************************************************************************
 * <pre>
 *		描述：			登录中心管理类
 * </pre>
 ******************************************************************************/
public class LoginManager {

    /**
     * Created when the class loads, so getInstance needs no locking and returns the same object on
     * every call.
     */
    private static LoginManager sInstance = new LoginManager();
    public Handler handler;
    /**
     * 全局Application对象
     */
    private static Application application;

    private String loginActivityClassName;

    private SuningDatabaseHelper database;

    private Map<String, SuningService> services;

    private LoginManager() {

    }

    /**
     * Both callbacks only create tables that are missing: onUpgrade reruns onCreate, and
     * createTableIfNotExists leaves existing tables as they are.
     */
    private SuningDBWatcher databaseWatcher = new SuningDBWatcher() {

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, LoginHistory.class);
                TableUtils.createTableIfNotExists(connectionSource, LoginPhoneHistory.class);
            } catch (SQLException e) {
                // The error is logged and swallowed; because both calls share one try, the second
                // table is skipped if the first call throws.
                SuningLog.e(this, e);
            }

        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
                int newVersion) {
            onCreate(database, connectionSource);
        }

    };

    /**
     * The helper is kept for getDatabase and the watcher is registered on it, so the login tables
     * are set up only through a helper passed here.
     */
    public void attachDatabase(SuningDatabaseHelper database) {
        this.database = database;
        database.addWatcher(databaseWatcher);
    }

    public String getDeviceNo() {
        return "";
    }

    public static final LoginManager getInstance() {
        return sInstance;
    }

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application application) {
        LoginManager.application = application;
    }

    /**
     * 应用自身的包信息；读不到时为空的PackageInfo
     */
    public PackageInfo getPackageInfo() {
        // If the app's own package is not found, the error is logged and an empty PackageInfo is
        // returned instead of null.
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            SuningLog.e(this, e);
            return new PackageInfo();
        }
    }

    public void setServices(Map<String, SuningService> services) {
        this.services = services;
    }

    /**
     * A plain map lookup, so an unknown id gives null; the typed getters below cast that result,
     * and a service stored under the wrong id or type shows up as null or a ClassCastException.
     */
    public SuningService getService(String serviceId) {
        return services.get(serviceId);
    }

    public DeviceInfoService getDeviceInfoService() {
        return (DeviceInfoService) getService("device_info");
    }

    public UserService getUserService() {
        return (UserService) getService("user");
    }

    public LocationService getLocationService() {
        return (LocationService) getService("location");
    }

    public SuningDatabaseHelper getDatabase() {
        return database;
    }

    public void setLoginActivityClassName(String loginActivityClassName) {
        this.loginActivityClassName = loginActivityClassName;
    }

    public String getLoginActivityClassName() {
        return loginActivityClassName;
    }

    /**
     * 全局handler
     */
    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * 登录模式
     * 用户名或手机
     */
    int loginMode = 1;

    public void setLoginMode(int loginMode) {
        this.loginMode = loginMode;
    }

    public int getLoginMode() {
        return loginMode;
    }

    /**
     * 判断当前页面
     */
    String pageTag = "";

    public String getPageTag() {
        return pageTag;
    }

    /**
     * 注册步骤
     */
    int registerStep = 0;

    public int getRegisterStep() {
        return registerStep;
    }

    /**
     * 校验码类型
     */
    int verifyStep = 0;

    public int getVerifyStep() {
        return verifyStep;
    }

    /**
     * 页面重试次数
     */
    int retryCount = 0;

    public int getRetryCount() {
        return retryCount;
    }

}
