/*
 * Static facade over the risk-control module. It records app identity into DeviceInfoHolder and
 * SourceConfig, starts the device-fingerprint SDK and the anti-fraud SDK, and requests a risk
 * token through RiskTokenPresenter once both SDK callbacks arrive or a 5-second timer fires,
 * whichever comes first. Static flags shared by the timer thread and the SDK callbacks make sure
 * one round requests at most one token from those callbacks. The other methods forward to
 * singleton managers for location, sensors, battery, MMDS parameters, device IDs, screenshot
 * upload and app-dividing checks.
 */
package com.mivaro.mobile.epa.riskinfomodule;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.mivaro.fpinterface.DeviceFpInter;
import com.mivaro.mobile.epa.NetworkKits.net.NetKitApplication;
import com.mivaro.mobile.epa.NetworkKits.net.util.SyncServerTimeUtil;
import com.mivaro.mobile.epa.kits.EpaKitsApplication;
import com.mivaro.mobile.epa.kits.common.Environment_Config;
import com.mivaro.mobile.epa.kits.common.SourceConfig;
import com.mivaro.mobile.epa.kits.utils.AppInfoUtil;
import com.mivaro.mobile.epa.kits.utils.LogUtils;
import com.mivaro.mobile.epa.kits.utils.RiskTokenUtil;
import com.mivaro.mobile.epa.kits.utils.StringUtil;
import com.mivaro.mobile.epa.riskinfomodule.presenter.AppInfoUploader;
import com.mivaro.mobile.epa.riskinfomodule.presenter.RiskTokenPresenter;
import com.mivaro.mobile.epa.riskinfomodule.presenter.ScreenShotUploadPresenter;
import com.mivaro.mobile.epa.riskinfomodule.emulator.EmulatorUtil;
import com.mivaro.mobile.epa.riskinfomodule.util.AntiFraudSdkUtil;
import com.mivaro.mobile.epa.riskinfomodule.util.multiopen.AppDividingChecker;
import com.mivaro.mobile.epa.riskinfomodule.util.AppDividingReporter;
import com.mivaro.mobile.epa.riskinfomodule.util.BaiduLocationManager;
import com.mivaro.mobile.epa.riskinfomodule.util.BatteryMonitor;
import com.mivaro.mobile.epa.riskinfomodule.util.DeviceBuildInfo;
import com.mivaro.mobile.epa.riskinfomodule.util.DeviceFpManager2;
import com.mivaro.mobile.epa.riskinfomodule.util.DeviceIdsManager;
import com.mivaro.mobile.epa.riskinfomodule.util.DeviceInfoHolder;
import com.mivaro.mobile.epa.riskinfomodule.util.IAppIdsUpdater;
import com.mivaro.mobile.epa.riskinfomodule.util.LocationInfo;
import com.mivaro.mobile.epa.riskinfomodule.util.MmdsManager;
import com.mivaro.mobile.epa.riskinfomodule.util.PermissionManager;
import com.mivaro.mobile.epa.riskinfomodule.util.SensorCollector;
import com.mivaro.mobile.epa.riskinfomodule.util.TelephonyInfoUtil;
import com.mivaro.mobile.epa.riskinfomodule.util.UaidManager;
import com.mivaro.mobile.epa.statistic.StatisticsProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RiskInfoProxy {
    private static String lock = "";
    /**
     * Set once the fingerprint branch has started both SDKs and is never reset here, so later
     * calls with a non-empty fpKey only refresh DeviceInfoHolder and return without starting a new
     * timer or new callbacks.
     */
    private static Boolean smInitDone = false;
    /**
     * Each SDK callback sets its own flag; whichever callback arrives second, while the timer has
     * not fired, cancels the timer and requests the token.
     */
    private static boolean fpCallbackDone = false;
    /**
     * Guards initSmSdkOnce; it becomes true even when the anti-fraud SDK is unavailable, so no
     * later call retries its init.
     */
    private static Boolean sdkInitStarted = false;
    private static boolean smCallbackDone = false;
    /**
     * Set by the fallback TimerTask; once true, late SDK callbacks skip the request because the
     * timer path has already made it.
     */
    private static boolean timerExpired  = false;
    /**
     * Assigned by getEpaMiitDeviceIds; the ID getters return an empty string until then.
     */
    private static DeviceIdsManager deviceIdsManager = null;
    /**
     * Key looked up in the props map; the value found there is passed to the anti-fraud SDK init
     * as its extra argument.
     */
    public static final String EXT_DATA_KEY_SMAPPID = ""; // 设备指纹中获取smAppId的key，如果需要自带smAppId，区别于盾安，需要添加该key

    /**
     * A null application is ignored; otherwise the network and kits layers receive the same
     * instance.
     */
    public static void setApplication(Application application) {
        if (application != null) {
            NetKitApplication.getInstance().setContext(application);
            EpaKitsApplication.setContext(application);
        }
    }

    /** * 获取token接口 */
    @Deprecated
    public void getAppToken(Context context, String appId, String appVersion, AppTokenListener appTokenListener) {
        if (context != null) DeviceInfoHolder.initPlatformTag(context);
        if (!TextUtils.isEmpty(appId)) DeviceInfoHolder.setDeviceId(appId);
        if (!TextUtils.isEmpty(appVersion)) DeviceInfoHolder.setMac(appVersion);
        if (appTokenListener != null )PermissionManager.setAppTokenListener(appTokenListener);
        RiskTokenPresenter.getInstance().requestToken();
    }

    public static String getRiskToken() {
        return RiskTokenUtil.getInstance().getToken();
    }

    /**
     * Also stops the presenter's refresh timer, so the token is not renewed again until a new
     * request is made.
     */
    public static void clearToken() {
        RiskTokenUtil.getInstance().clearToken();
        RiskTokenPresenter.getInstance().stopTimer();
    }

    public static synchronized void initTokenAndSendRiskInfoReq(String appId, SourceConfig.SourceType sourceType, String appVersion, String appInitTime,
                                                                Context context, String fpKey, String smKey) {
        // Passes no props, so no extra app id is handed to the anti-fraud SDK.
        RiskInfoProxy.initTokenAndSendRiskInfoReq(appId, sourceType, appVersion, appInitTime, context, fpKey, smKey, null);
    }

    /** * 初始化设备指纹获取token并获取riskToken信息请求 * * @param fpKey 设备指纹Key * @param smKey 盾安Key */
    public static synchronized void initTokenAndSendRiskInfoReq(final String appId, SourceConfig.SourceType sourceType, String appVersion, String appInitTime,
                                                                final Context context, final String fpKey, final String smKey, Map<String, String> props) {
        // The emulator check and the RiskCheckProxy setup run on every call, whether or not fpKey
        // is given.
        EmulatorUtil.checkAsync(context);
        LogUtils.d("RiskInfoProxy", "InitTokenAndSendRiskInfoReq");
        RiskCheckProxy.init().setAppId(appId).setSourceType(sourceType).setAppVersion(appVersion).setAppInitTime(appInitTime);

        // With an empty fpKey both SDKs are skipped and the call goes straight to riskInfoRequest.
        if (!TextUtils.isEmpty(fpKey)) {
            if (!TextUtils.isEmpty(appId)) DeviceInfoHolder.setDeviceId(appId);
            if (sourceType != null)SourceConfig.getInstance().setSourceType(sourceType);
            if (!TextUtils.isEmpty(appVersion)) DeviceInfoHolder.setMac(appVersion);
            if (!TextUtils.isEmpty(appInitTime)) DeviceInfoHolder.setImei(appInitTime);
            DeviceInfoHolder.initPlatformTag(context);
            // DeviceInfoHolder has already been updated at this point, so repeat calls still apply
            // newer values, but they trigger no token request.
            if (smInitDone) return;
            // Cleared before the new timer is scheduled so the callbacks of this round are not
            // blocked by an old expiry.
            timerExpired = false;
            final TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    LogUtils.d("RiskInfoProxy", "dfpInitAndRiskInfoRequest run");
                    timerExpired = true;
                    cancelTimerAndRequest(null, null);
                }
            };
            final Timer timer = new Timer();
            // 5000 ms fallback: if one or both SDK callbacks are still missing, the task requests
            // the token anyway; it passes nulls because the firing task has no reference to
            // cancel.
            timer.schedule(timerTask, 5 * 1000);
            // Both flags are reset before either SDK starts, so only callbacks from this round
            // count.
            smCallbackDone = false;
            fpCallbackDone = false;
            String danAnExtra = "";
            // A null map or one without the key leaves the extra at its default.
            if (props != null && !props.isEmpty() && props.containsKey(EXT_DATA_KEY_SMAPPID)) {
                danAnExtra = props.get(EXT_DATA_KEY_SMAPPID);
            }
            // initSmSdkOnce starts the SDK only on the first call and only when it is available;
            // in the other cases this callback never runs, and the fingerprint callbacks handle
            // that through their isAvailable check.
            initSmSdkOnce(context, smKey, danAnExtra, new AntiFraudSdkUtil.InitCallback() {
                @Override
                public void callBack() {
                    // Locking on the shared lock makes the flag check and the request atomic with
                    // respect to the fingerprint callbacks, so both cannot request at once.
                    synchronized (RiskInfoProxy.lock) {
                        smCallbackDone = true;
                        if (fpCallbackDone && timerExpired == false) {
                            cancelTimerAndRequest(timer, timerTask);
                        }
                    }
                }
            });

            LogUtils.d("RiskInfoProxy", "initFp :" + SystemClock.elapsedRealtime());
            DeviceFpManager2.getInstance().initWithCallback(fpKey, new DeviceFpManager2.DeviceFpCallback() {
                @Override
                public void onSuccess(String msg) {
                    synchronized (RiskInfoProxy.lock) {
                        fpCallbackDone = true;
                        // Requests if the anti-fraud SDK is unavailable, because its callback
                        // would never come, or if it has already reported. Example: fingerprint
                        // succeeds at 1 s and the SDK at 2 s, so this check fails and the SDK
                        // callback makes the request; if the SDK instead reports at 6 s, the timer
                        // has already requested at 5 s and nothing more happens.
                        if (!AntiFraudSdkUtil.isAvailable() || smCallbackDone) {
                            if (timerExpired == false) {
                                cancelTimerAndRequest(timer, timerTask);
                            }
                        }
                    }
                }

                @Override
                public void onFail(String msg) {
                    // A fingerprint failure is handled the same way as success: the token is still
                    // requested once both sides are done.
                    synchronized (RiskInfoProxy.lock) {
                        fpCallbackDone = true;
                        if (!AntiFraudSdkUtil.isAvailable() || smCallbackDone) {
                            if (timerExpired == false) {
                                cancelTimerAndRequest(timer, timerTask);
                            }
                        }
                    }
                }
            });
            // Set after the callbacks are registered; a callback may already have fired by now,
            // which does not affect the flag.
            smInitDone = true;
        }else{
            riskInfoRequest(appId, sourceType, appVersion, appInitTime, context);
        }
    }

    /**
     * From a callback, this cancels the fallback timer before requesting; from the timer path both
     * arguments are null.
     */
    private static void cancelTimerAndRequest(Timer timer, TimerTask timerTask) {
        if (null != timer) timer.cancel();
        if (null != timerTask) timerTask.cancel();
        // Skips the request only when the refresh timer is running, a token exists, and the expiry
        // is 0 or the server time in seconds is still before it. Here expiry 0 counts as valid,
        // unlike isRiskTokenExpired; e.g. expiry 1000 with server time 999000 ms gives 999 < 1000,
        // so no request.
        if (!RiskTokenUtil.getInstance().isTimerStart || TextUtils.isEmpty(getRiskToken()) || !(RiskTokenUtil.getInstance().getExpiryTime() == 0 || SyncServerTimeUtil.getSyncServerTime().getTime() / 1000 < RiskTokenUtil.getInstance().getExpiryTime())) {
            RiskTokenPresenter.getInstance().requestToken();
        }
    }

    /**
     * Double-checked start of the anti-fraud SDK; initcallback may be null when called from
     * initDfpToken.
     */
    private static void initSmSdkOnce(final Context context, final String key, final String tokenId, final AntiFraudSdkUtil.InitCallback initcallback) {
        if (!sdkInitStarted) {
            synchronized (sdkInitStarted) {
                if (!sdkInitStarted) {
                    if (AntiFraudSdkUtil.isAvailable()) {
                        AntiFraudSdkUtil.init(context, key, tokenId, initcallback);
                    }
                    sdkInitStarted = true;
                }
            }
        }
    }

    /** * 调用该接口重新获取风控信息 */
    public static void riskInfoRequest(String appId, SourceConfig.SourceType sourceType, String appVersion, String appInitTime, Context context) {
        LogUtils.d("RiskInfoProxy", "riskInfoRequest");
        if (!TextUtils.isEmpty(appId)) DeviceInfoHolder.setDeviceId(appId);
        if (sourceType != null)SourceConfig.getInstance().setSourceType(sourceType);
        if (!TextUtils.isEmpty(appVersion)) DeviceInfoHolder.setMac(appVersion);
        if (!TextUtils.isEmpty(appInitTime)) DeviceInfoHolder.setImei(appInitTime);
        DeviceInfoHolder.initPlatformTag(context);
        if (!RiskTokenUtil.getInstance().isTimerStart || TextUtils.isEmpty(getRiskToken()) || isRiskTokenExpired()) {
            RiskTokenPresenter.getInstance().requestToken();
        }
    }

    public static String getSmSdkToken() {
        return AntiFraudSdkUtil.getSmSdkToken();
    }

    public static synchronized String getAppInitTime() {
        return DeviceInfoHolder.getImei();
    }

    /** * 获取当前网络类型 * * @param context * @return true：当前网络是移动联网方式 false：当前网络不是移动联网方式 */
    public static boolean isCMCCNet(Context context) {
        // Only the network type string "1" from TelephonyInfoUtil counts as the mobile carrier
        // network.
        return "1".equals(TelephonyInfoUtil.getNetworkType(context));
    }

    /** * 添加移动新联网认证接口 * * @param context */
    public static synchronized void getCMCCUaidToken(Context context, String appName) {
        // Falls back to the app's version name when appName is null or empty; the value is stored
        // before the fetch, so the fetch can read it.
        DeviceInfoHolder.setMac(StringUtil.isEmptyOrNull(appName)?AppInfoUtil.getVerName(context):appName);
        UaidManager.getInstance().fetchUaidToken(context);
    }

    public static String getBatteryPercent() {
        // Returns the value DeviceInfoHolder exposes through getAdvertisingId.
        return DeviceInfoHolder.getAdvertisingId();
    }

    public static String getDownloadChannel() {
        return DeviceBuildInfo.getCustomValue();
    }

    public static void setDownloadChannel(String channel) {
        DeviceBuildInfo.setCustomValue(channel);
    }

    /** * 判断风控token是否过期 */
    public static boolean isRiskTokenExpired() {
        // Server time is converted from milliseconds to seconds before it is compared. Expiry 0 or
        // below counts as expired; e.g. expiry 1700 with server time 1700000 ms gives 1700 >=
        // 1700, so the token is expired.
        return RiskTokenUtil.getInstance().getExpiryTime() <= 0 || SyncServerTimeUtil.getSyncServerTime().getTime() / 1000 >= RiskTokenUtil.getInstance().getExpiryTime();
    }

    /** * 设备相关信息监听*/
    public static void startBatteryReceiver() {
        BatteryMonitor.getInstance().register();
    }

    public static void stopBatteryReceiver() {
        BatteryMonitor.getInstance().unregister();
    }

    /** * MMDS接口*/
    public static void initMmdsSdk(String key) {
        MmdsManager.getInstance().init(key);
    }

    /** * 获取mmds信息 */
    public static String getMMDSParam(MmdsScene scene) {
        return MmdsManager.getInstance().getSceneParam(scene);
    }

    /** * 获取mmds信息 */
    public static String getMMDSParam(String key) {
        return MmdsManager.getInstance().getParam(key);
    }

    /** * 以下是和设备指纹相关的接口*/
    public static void loadMittLib() {
        // Loads the native library through DeviceIdsManager under the given library name.
        DeviceIdsManager.loadLibrary("msaoaidsec");
    }

    public static synchronized void saveAdInfo(Map<String, String> properties) {
        DeviceFpManager2.getInstance().saveAdInfo(properties);
    }

    public static String getDfpToken() {
        return getDfpToken("default");
    }

    /**
     * Reports a failure event first, then returns the fingerprint token only when the env type is
     * 1; any other env type is logged with the psid, reported, and answered with an empty string.
     */
    public static String getDfpToken(String fpKey) {
        StatisticsProxy.reportFailure("");
        if (DeviceInfoHolder.getEnvType() == 1) {
            String token = DeviceFpManager2.getInstance().getDfpToken();
            LogUtils.i("RiskInfoProxy", "getDfpToken success: " + token);
            StatisticsProxy.reportWithCost("", 0, "" + token + "" + fpKey);
            return token;
        } else {
            LogUtils.i("RiskInfoProxy", "getDfpToken fail: " + DeviceInfoHolder.getEnvType() + ", " + DeviceInfoHolder.getPsid());
            StatisticsProxy.reportWithIp("", "", "", fpKey + "" + DeviceInfoHolder.getEnvType() + "" + DeviceInfoHolder.getPsid());
        }
        return "";
    }

    public static void getEpaMiitDeviceIds(IAppIdsUpdater appIdsUpdater, String config, Context context) {
        // Each call replaces the previous manager and starts a new ID lookup.
        deviceIdsManager = new DeviceIdsManager(appIdsUpdater, config);
        deviceIdsManager.getDeviceIds(context);
    }

    public String getVAID() {
        // Checks the static field but reads the static getter, so the result is empty until
        // getEpaMiitDeviceIds has run at least once.
        if (deviceIdsManager != null)
            return DeviceIdsManager.getVaid();
        else
            return "";
    }

    public String getAAID() {
        if (deviceIdsManager != null)
            return DeviceIdsManager.getAaid();
        else
            return "";
    }

    public static String getOAID() {
        if (deviceIdsManager != null)
            return DeviceIdsManager.getOaid();
        else
            return "";
    }

    public static synchronized DeviceFpInter getDeviceFpInter(){
        return DeviceFpManager2.getInstance().getDeviceFpInter();
    }

    /** * 初始化设备指纹获取token */
    public static void initDfpToken(final Context context, final String fpKey, String smKey) {
        initDfpToken(context, fpKey, smKey, null);
    }

    /**
     * Starts the fingerprint SDK without a callback and the anti-fraud SDK at most once; unlike
     * initTokenAndSendRiskInfoReq, it requests no token.
     */
    public static void initDfpToken(final Context context, final String fpKey, String smKey, String extDataSmAppKey) {
        DeviceFpManager2.getInstance().init(fpKey);
        initSmSdkOnce(context, smKey, extDataSmAppKey, null);
    }

    public static void uploadAppInfoToRisk(String appVersion, String appInitTime) {
        AppInfoUploader.getInstance().upload(appVersion, appInitTime);
    }

    /** * 上传截屏风控 */
    public static void uploadScreenShotInfo(ScreenShotSourceEnum sourceEnum, String bizTicketsId, String imgMd5Str, Bundle bundle, UploadInfoListener uploadInfoListener) {
        // A null source reports failure to the listener, if there is one, and stops; otherwise a
        // new presenter uploads using the enum's source code.
        if (sourceEnum == null) {
            LogUtils.i("RiskInfoProxy", "ussi unknown source ");
            if (uploadInfoListener != null)
                uploadInfoListener.fail("", "unknown source");
            return;
        }
        new ScreenShotUploadPresenter().uploadScreenShot(sourceEnum.getSource(), bizTicketsId, imgMd5Str, uploadInfoListener);
    }

    /** * 获取城市经纬度信息 */
    public static void startBaiduLocation(final Context context) {
        if (context == null) return;
        // The Handler binds to the calling thread's Looper, so the location start runs on that
        // thread once the posted message 1 is handled; Android throws at construction if the
        // thread has no Looper.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg != null && msg.what == 1) {
                    if (context != null) {
                        try {
                            final BaiduLocationManager baiduLocationManager = BaiduLocationManager.getInstance();
                            // Clears any listener set by the Activity overload before starting, so
                            // location results go to no callback.
                            baiduLocationManager.setLocationListener(null);
                            baiduLocationManager.initLocation(context);
                            baiduLocationManager.startLocation();
                        } catch (Exception e) {
                            LogUtils.logException(e);
                        }
                    }
                }
            }
        };
        handler.sendEmptyMessage(1);
    }

    /** * 带回调的获取城市经纬度信息 */
    public static void startBaiduLocation(final Activity activity, BaiduLocationListener baiduLocationListener) {
        if (activity != null) {
            final BaiduLocationListener finalBaiduLocationListener1 = baiduLocationListener;
            // Starts location on the UI thread using the application context; a null activity
            // fails the listener at once.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final BaiduLocationManager baiduLocationManager = BaiduLocationManager.getInstance();
                    baiduLocationManager.setLocationListener(finalBaiduLocationListener1);
                    baiduLocationManager.initLocation(activity.getApplicationContext());
                    baiduLocationManager.startLocation();
                }
            });
        } else {
            if (baiduLocationListener != null) baiduLocationListener.fail();
        }
    }

    public static String getCityWithCache(final Context context) {
        LocationInfo locationinfo = LocationInfo.getInstance();
        // Loads the stored location from the context before reading the city, so a value from
        // earlier runs can be returned.
        locationinfo.loadCache(context);
        return locationinfo.getCachedCity();
    }

    /** * 获取城市相关信息 */
    public static double getLatitude() {
        // The coordinate and city getters read the LocationInfo singleton, which is filled by
        // location results or setLocationInfo.
        LocationInfo locationinfo = LocationInfo.getInstance();
        return locationinfo.getLatitude();
    }

    public static double getLongitude() {
        LocationInfo locationinfo = LocationInfo.getInstance();
        return locationinfo.getLongitude();
    }

    public static String getCity() {
        LocationInfo locationinfo = LocationInfo.getInstance();
        return locationinfo.getCity();
    }

    public static String getCityCode() {
        LocationInfo locationinfo = LocationInfo.getInstance();
        return locationinfo.getCityCode();
    }

    public static String getProvince() {
        LocationInfo locationinfo = LocationInfo.getInstance();
        return locationinfo.getProvince();
    }

    /* * 取消定位 */
    public static void stopBaiduLocation() {
        // Errors while stopping are logged, not thrown.
        try {
            final BaiduLocationManager baiduLocationManager = BaiduLocationManager.getInstance();
            baiduLocationManager.stopLocation();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }


    /** * 以下是陀螺仪相关的接口*/
    public static void startGyroscope() {
        SensorCollector.getInstance().startListening();
    }

    public static void stopGyroscope() {
        SensorCollector.getInstance().stopListening();
    }

    public static String getGyroscopeX() {
        // The three getters return the values DeviceInfoHolder keeps under its accel getters.
        return DeviceInfoHolder.getAccelX();
    }

    public static String getGyroscopeY() {
        return DeviceInfoHolder.getAccelY();
    }

    public static String getGyroscopeZ() {
        return DeviceInfoHolder.getAccelZ();
    }

    /** * 是否允许获取设备号 */
    public static void setAgreeDevicePermission(boolean isOverride) {
        PermissionManager.setAgreeDevicePermission(isOverride);
    }

    public static void setAppInitTime(String appInitTime) {
        // Null or empty values are ignored, leaving the stored value unchanged.
        if (!StringUtil.isEmptyOrNull(appInitTime))
            DeviceInfoHolder.setImei(appInitTime);
    }

    public static void setFpToken(String fpToken) {
        DeviceInfoHolder.setToken(fpToken);
    }

    /** * 设置用户位置信息 */
    public static void setLocationInfo(double latitude, double longitude, String cityCode, String cityNo) {
        LocationInfo locationinfo = LocationInfo.getInstance();
        // Empty cityNo or cityCode keeps the previous value, while latitude and longitude are
        // always overwritten, including with 0.0.
        if (!StringUtil.isEmptyOrNull(cityNo))
            locationinfo.setCityNo(cityNo);
        if (!StringUtil.isEmptyOrNull(cityCode))
            locationinfo.setCityCode(cityCode);
        locationinfo.setLongitude(longitude);
        locationinfo.setLatitude(latitude);
    }

    /** * 设置网络环境 */
    public static void setNetEv(Environment_Config.NetType netType) {
        if (netType != null) {
            Environment_Config.initNetWord(netType);
        }
    }

    @Deprecated
    public static void initMiitSDK() {
        //no use now
    }

    @Deprecated
    public static void uploadAppInfoToRisk() {
        //no use now
    }

    public static void uploadPkgsMd5ToRisk(String pkgs, String md5) {
    }

    public static synchronized String getAppDividing() {
        return AppDividingChecker.getAppDividing();
    }

    /** * 添加应用分身检测接口
     * @param context */
    public static void startCheckAppDividing(final Context context, final String riskToken){
        // Starts the check and then reports, both with the same risk token.
        AppDividingChecker.startCheck(context, riskToken);
        AppDividingReporter.report(context, riskToken);
    }

    public interface AppTokenListener {
        void onUpdate(String token);
    }

    public interface UploadInfoListener {
        void success();

        void fail(String errorCode, String errorMsg);
    }

    /**
     * The string code is what uploadScreenShotInfo sends as the source.
     */
    public enum ScreenShotSourceEnum { // 截屏来源，1为native，2为小程序，3为H5
        Native("1"), MiniP("2"), H5("3");
        private String mSource;

        ScreenShotSourceEnum(String source) {
            mSource = source;
        }

        public String getSource() {
            return mSource;
        }
    }

    public enum MmdsScene {
        LOGIN("Login"), VOUCHER("Voucher"), RUSH("Rush"), VOTE("Vote")
        , SIGN("Sign"), REGISTER("Register"), LOGOUT("Logout"), REDPACK("RedPack")
        , OTHER("Other"), VALIDATE("Validate");

        private String mScene;
        /**
         * Keyed by toString, which returns the scene text, so fromString("Login") gives LOGIN
         * while "LOGIN" or an unknown text gives null.
         */
        private static final Map<String, MmdsScene> stringToEnum = new HashMap<>();

        static { // Initialize map from scene text to enum constant
            for (MmdsScene scene : values()) stringToEnum.put(scene.toString(), scene);
        }

        MmdsScene(String scene) {
            mScene = scene;
        }

        public static MmdsScene fromString(String scene) {
            return stringToEnum.get(scene);
        }

        public String getText() {
            return mScene;
        }

        @Override
        public String toString() {
            return this.mScene;
        }
    }

    public interface MiitListener {
        /**
         * Callback carrying whether the device supports these IDs, along with the three ID values.
         */
        void OnIdsAvalid(boolean isSupport, String oaid, String vaid, String aaid);
    }

    /**
     * Receives the outcome of startBaiduLocation(Activity, listener), which calls fail at once
     * when the activity is null.
     */
    public interface BaiduLocationListener {
        void success(BDLocation mBDLocation);

        void fail();
    }
}
