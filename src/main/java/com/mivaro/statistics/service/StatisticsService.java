/*
 * Central singleton of the statistics agent. It takes the build options once, runs setup and most
 * queue work on one background HandlerThread, and reacts to the app moving between foreground and
 * background. Collected records wait in synchronized in-memory lists and shared queues.
 * buildQueueMap turns a queue name into a payload with the system data attached, and that payload
 * is either sent on taskExecutor or written locally through DataRecorder. Going to background
 * saves and sends every queue and stops scheduled jobs and receivers, while coming to foreground
 * restarts them and checks for an earlier abnormal exit. appContext must be assigned before
 * init(Build) runs, as init(boolean, Context) does.
 */
package com.mivaro.statistics.service;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.text.TextUtils;
import android.util.Log;

import com.mivaro.statistics.CloudytracePriInfoInter;
import com.mivaro.statistics.CloudytraceStatisticsProcessor;
import com.mivaro.statistics.MAAService;
import com.mivaro.statistics.agent.outenum.ModuleDataType;
import com.mivaro.statistics.buffer.LogBuffer;
import com.mivaro.statistics.common.CommonUtils;
import com.mivaro.statistics.config.ConfigManager;
import com.mivaro.statistics.config.QueueConfig;
import com.mivaro.statistics.data.AdrAnrMonitor;
import com.mivaro.statistics.data.ContentDataStore;
import com.mivaro.statistics.data.DataRecorder;
import com.mivaro.statistics.data.EntryUtils;
import com.mivaro.statistics.data.Environment2;
import com.mivaro.statistics.data.Log2;
import com.mivaro.statistics.data.NativeCrashFiles;
import com.mivaro.statistics.model.AcsData;
import com.mivaro.statistics.model.DetailData;
import com.mivaro.statistics.model.ModuleTime;
import com.mivaro.statistics.model.PerfData;
import com.mivaro.statistics.model.SessionInfo;
import com.mivaro.statistics.model.SysInfo;
import com.mivaro.statistics.net.DataSender;
import com.mivaro.statistics.queue.DataQueues;
import com.mivaro.statistics.task.SafeRunnable;
import com.mivaro.statistics.task.ThreadPools;
import com.mivaro.statistics.upload.SendQueueTask;
import com.mivaro.statistics.util.AppStateMonitor;
import com.mivaro.statistics.util.CheckTimer;
import com.mivaro.statistics.util.DeviceInfo;
import com.mivaro.statistics.util.FlushTask;
import com.mivaro.statistics.util.NetworkMonitor;
import com.mivaro.statistics.util.NetworkStateCheck;
import com.mivaro.statistics.util.PeriodicCheckTask;
import com.mivaro.statistics.util.PhoneListenerSetup;
import com.mivaro.statistics.util.RunInfo;
import com.mivaro.statistics.util.SubProgressReceiver;
import com.mivaro.statistics.util.SysInfoTask;
import com.mivaro.statistics.util.Throttle;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Registered with AppStateMonitor in init, which is what leads to the onBackground and
 * onForeground calls below. Shared state is split between static fields and fields of the one
 * instance returned by getInstance.
 */
public class StatisticsService implements AppStateMonitor.Listener {

    /**
     * Application context used by every task. init(Build) reads it but never assigns it, so it
     * must already be set when that method runs.
     */
    public static Context appContext;
    /**
     * Set once by init(Build). A second init call only logs a warning and returns, and isReady
     * reports false until this is true.
     */
    public static boolean initialized;
    /**
     * Background thread and the handler bound to its looper. getHandler rebuilds both when the
     * thread is no longer alive.
     */
    public static HandlerThread workThread;
    public static WorkHandler workHandler;


    public StatisticsService() {
    }


    /**
     * Holder class: INSTANCE is constructed when getInstance first touches this class, so the
     * JVM's class initialization guards the one-time construction.
     */
    public static class InstanceHolder {
        public static final StatisticsService INSTANCE = new StatisticsService();
    }

    public static synchronized StatisticsService getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Copies the build options into fields, registers for app state changes and sets initialized
     * before posting the rest of setup. Because of that order, the initialized check in isReady
     * already passes while putSystemValues and initOther are still waiting on the work thread.
     */
    public synchronized void init(final CloudytraceStatisticsProcessor.Build build) {
        if (initialized) {
            Log2.warn("StatisticsService", "云迹已初始化,请勿重复配置！");
            return;
        }
        enableGetDeviceId = build.enableGetDeviceId;//是否采集设备号
        Log2.isDebug = build.isDebug;
        if (Log2.isDebug) Log2.record("云迹debug模式开启，请在发布时把debug关闭");
        new Environment2();

        updateRatio = build.isUpdateRatio;
        appKey = build.appKey;
        channel = build.channel;
        boolean isEnableLocation = build.isEnableLocation;
        serverEnv = String.valueOf(build.serverEnv);
        catchCrash = build.isCatchCrash;
        catchNativeCrash = build.isCatchNativeCrash;
        priInfo = build.priInfoInter;
        // sampleRateTask, sendQueue, sendRemainData and setVoiceFile all run their work on this
        // executor, so it has to be set here before any of them is called.
        taskExecutor = ThreadPools.getExecutor();
        AppStateMonitor.INSTANCE.register(appContext, this);

        initialized = true;


        // Runs on the single work thread in posted order: system values are stored first, so
        // MAAService.configMaa and initOther see them.
        getHandler().post(new SafeRunnable() {
            @Override
            public void doRun() {
                putSystemValues();
                MAAService.configMaa(appContext, build);
                initOther();
            }
        });
    }

    /**
     * Built lazily with the app key current at first use. setAppKey drops it, so the next call
     * builds a sender with the new key.
     */
    public synchronized DataSender getDataSender() {
        if (dataSender == null) {
            dataSender = new DataSender(appKey);
        }
        return dataSender;
    }

    public ContentDataStore dataStore;

    /**
     * Created lazily from appContext, so it cannot be used before appContext is assigned.
     */
    public synchronized ContentDataStore getDataStore() {
        if (dataStore == null) {
            dataStore = new ContentDataStore(appContext);
        }
        return dataStore;
    }

    /**
     * Double-checked creation locked on WorkHandler.class: a missing handler or dead thread gets a
     * new HandlerThread, and getLooper waits until the started thread has prepared its looper, so
     * the handler is never bound to a null looper.
     */
    public Handler getHandler() {
        if (workHandler == null || !workThread.isAlive()) {
            synchronized (WorkHandler.class) {
                if (workHandler == null || !workThread.isAlive()) {
                    workThread = new HandlerThread("statistics:MainWork");
                    workThread.start();
                    //获得一个Looper实例引用
                    workHandler = new WorkHandler(workThread.getLooper());
                }
            }
        }
        return workHandler;
    }

    /**
     * Pending records per kind, which callers can add to from any thread. Each list is read by
     * buildQueueMap under its own queue name; for example, customDataList under sendQueueCustom
     * becomes the custom_data entry.
     */
    public final List<String> customDataList = Collections.synchronizedList(new ArrayList<String>());//自定义数据
    public final List<String> businessList = Collections.synchronizedList(new ArrayList<String>());
    public final List<JSONObject> businessJsonList = Collections.synchronizedList(new ArrayList<JSONObject>());
    public final List<DetailData> detailList = Collections.synchronizedList(new ArrayList<DetailData>());
    public final List<String> fstList = Collections.synchronizedList(new ArrayList<String>());
    public final List<PerfData> perfList = Collections.synchronizedList(new ArrayList<PerfData>());//系统性能数据
    public final List<AcsData> acsList = Collections.synchronizedList(new ArrayList<AcsData>());
    /**
     * Module timing records kept between their start and their report. setModuleTime and
     * addModuleInitTimeData look entries up here by id.
     */
    public final CheckTimer<ModuleTime> moduleTimeCache = new CheckTimer<ModuleTime>(50);
    public final List<JSONObject> miniProgramList = Collections.synchronizedList(new ArrayList<JSONObject>());


    /**
     * Produces a name of the form currentTime_deviceId_d.zip, where d is a single digit from 0 to
     * 9 drawn by nextInt(10).
     */
    public String newZipName() {
        return EntryUtils.currentTime() + "_" + SysInfo.getInstance().deviceId + "_" + new Random().nextInt(10) + ".zip";
    }

    /**
     * initTime is set in initOther. beginTime is set on every foreground and endTime on every
     * background, and the pair is appended to time_data as begin|end.
     */
    public String initTime = "";
    public String beginTime = "";
    public String endTime = "";

    /**
     * Wall-clock milliseconds at the last background task. It is 0 before the first one, so the
     * first foreground always passes the 30-second check in foregroundTask.
     */
    public long lastBackgroundTime = 0L;

    public String channel;//渠道
    /**
     * setLogout resets this value, and putSystemValues stores it as sysLandType.
     */
    public String landType = "G";

    /**
     * Checks whether settings can be fetched. It returns early when Throttle refuses the
     * getServerSetting key, or when DeviceInfo reports an empty network type. Otherwise
     * fetchSettings runs on taskExecutor, so the network call does not hold the work thread.
     */
    public final SafeRunnable sampleRateTask = new SafeRunnable() {
        @Override
        public void doRun() {
            if (!Throttle.allow("getServerSetting", 3000)) {
                return;
            }
            String newNET = DeviceInfo.getNetworkType(appContext);
            if ("".equals(newNET)) {
                Log2.error("当前网络异常，获取采样率失败！ ");
                return;
            }
            taskExecutor.execute(new SafeRunnable() {
                @Override
                public void doRun() {
                    getDataSender().fetchSettings();
                }
            });
        }
    };

    /**
     * Uses the same getServerSetting throttle key as sampleRateTask. Any pending run is removed
     * before reposting, so at most one delayed check is queued, with a delay of 0 to 29 whole
     * seconds (nextInt(30) times 1000 ms).
     */
    public void scheduleRateCheck() {
        if (!Throttle.allow("getServerSetting", 3000)) {
            return;
        }
        getHandler().removeCallbacks(sampleRateTask);
        getHandler().postDelayed(sampleRateTask, new Random().nextInt(30) * 1000);
    }


    /**
     * Kept as the decimal text of an int. init(Build) sets it with String.valueOf, and
     * init(boolean, Context) parses it back with Integer.parseInt.
     */
    public String serverEnv = String.valueOf(1);
    public boolean catchCrash = true, catchNativeCrash = true;

    public boolean updateRatio = true;
    public ConfigManager configManager;
    /**
     * 52428800 is 50 × 1024 × 1024.
     */
    public long maxCacheSize = 52428800L;
    public CloudytracePriInfoInter priInfo;

    public boolean isCatchNativeCrash() {
        return catchNativeCrash;
    }

    /**
     * Created lazily with this service passed in. isReady and the sampling checks read
     * collectSwitch, appStatus and the rates from it.
     */
    public synchronized ConfigManager getConfigManager() {
        if (configManager == null) {
            configManager = new ConfigManager(this);
        }
        return configManager;
    }

    public SysInfo getSysInfo() {
        return SysInfo.getInstance();
    }

    /** The common info sent with uploaded files: the system data. */
    public SysInfo getCommonInfo() {
        return SysInfo.getInstance();
    }

    public String getCurrentPage() {
        return RunInfo.currentPage;
    }

    /**
     * Collects app, device and channel values into one ContentValues and writes them all with a
     * single putAllValues at the end. It runs on the work thread during init.
     */
    public final void putSystemValues() {
        int NETWORK_ID = 0;
        String networkString = DeviceInfo.getNetworkType(appContext);
        if ("WIFI".equals(networkString)) {
            NETWORK_ID = 1;
        }
        MAAService.setNetworkType("");
        // The channel falls back in order: the value given to init, an already cached
        // CommonUtils.channel, an application meta-data entry, then the literal 11000. The result
        // is cached in CommonUtils.channel, so later calls skip the package lookup.
        if (TextUtils.isEmpty(channel)) {
            if (CommonUtils.channel == null) {
                try {
                    Object metaChannel = appContext.getPackageManager()
                            .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA).metaData
                            .get("Suning_MobAd_CHANNEL");
                    if (metaChannel != null) {
                        CommonUtils.channel = metaChannel.toString();
                    }
                } catch (Exception ignored) {
                }
                if (TextUtils.isEmpty(CommonUtils.channel)) {
                    CommonUtils.channel = "11000";
                }
            }
            channel = CommonUtils.channel;
        }

        ContentDataStore dataStore = getDataStore();
        // When the stored version name differs from the installed one, the old value is kept as
        // sysAppPreviousVersionName before sysAppVersionName is overwritten below. On a first run
        // the stored value is empty, so an empty previous version is written.
        String oldVersionName = dataStore.getValueOrDefault("sysAppVersionName", "");
        ContentValues contentValues = new ContentValues();

        String appVerName = CommonUtils.getVersionName(appContext);
        if (!oldVersionName.equals(appVerName)) {
            contentValues.put("sysAppPreviousVersionName", oldVersionName);
        }
        contentValues.put("sysAppChannel", channel);
        contentValues.put("sysConnectType", "");
        // screenLayout masked with SCREENLAYOUT_SIZE_MASK gives the size class. Large or xlarge
        // gets the tablet label; small, normal and undefined get the phone label.
        int deviceType = appContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        contentValues.put("sysDeviceType", (deviceType >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "平板" : "手机"));
        contentValues.put("sysDeviceResolution", DeviceInfo.getResolution(appContext));
        contentValues.put("sysDeviceManufacturer", DeviceInfo.getManufacturer());

        // A device id already in the store is reused unchanged. When none is stored, an id is read
        // only if enableGetDeviceId is set, and the host's priInfo supplier is preferred over
        // Settings.Secure android_id. An empty id, one fixed id value and any thrown error all
        // become "-". With collection disabled, an empty id is stored.
        String deviceId = getDataStore().getValueOrDefault("sysDeviceID", "");
        if (TextUtils.isEmpty(deviceId)) {
            if (!getInstance().isEnableGetDeviceId()) {
                deviceId = "";
            } else {
                try {
                    CloudytracePriInfoInter priInfoInter = getInstance().priInfo;
                    if (priInfoInter != null) {
                        deviceId = priInfoInter.getAndroidId();
                    } else {
                        deviceId = Settings.Secure.getString(appContext.getContentResolver(), "android_id");
                    }
                    if (CommonUtils.isEmpty(deviceId) || "9774d56d682e549c".equals(deviceId)) {
                        deviceId = "-";
                    }
                } catch (Throwable e) {
                    Log2.record("DeviceUtils", e);
                    deviceId = "-";
                }
            }
            contentValues.put("sysDeviceID", deviceId);
        } else {
            contentValues.put("sysDeviceID", deviceId);
        }
        contentValues.put("sysDeviceModel", Build.MANUFACTURER + " " + Build.MODEL);
        contentValues.put("sysDeviceSDK", "Android " + Build.VERSION.RELEASE);
        contentValues.put("sysOperatingSystemName", Build.DISPLAY);
        contentValues.put("sysPackageName", appContext.getPackageName());
        contentValues.put("sysAppVersionName", CommonUtils.getVersionName(appContext));
        contentValues.put("sysAppVersionCode", CommonUtils.getVersionCode(appContext));
        String appName = "";
        try {
            // The app label comes from the package's ApplicationInfo. Any lookup failure leaves
            // appName empty instead of aborting the whole write.
            appName = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).applicationInfo
                    .loadLabel(appContext.getPackageManager()).toString();
        } catch (Exception ignored) {
        }
        contentValues.put("sysAppName", appName);
        contentValues.put("sysLandType", landType);
        contentValues.put("sysAppKey", appKey);

        // Root detection: test-keys build, first su package, su/magisk binaries, then "which su"
        boolean rooted = true;
        // rooted starts true, so a test-keys build tag counts as rooted with no further checks.
        // Otherwise it stays true only if the first listed package is installed, because
        // getPackageInfo throws for a missing package, and the file and which-su checks run inside
        // that catch.
        String buildTags = Build.TAGS;
        if (buildTags == null || !buildTags.contains("test-keys")) {
            try {
                String[] suPackages = {"com.noshufou.android.su", "com.noshufou.android.su.elite", "eu.chainfire.supersu",
                        "com.koushikdutta.superuser", "com.thirdparty.superuser", "com.yellowes.su",
                        "com.topjohnwu.magisk"};
                appContext.getPackageManager().getPackageInfo(suPackages[0], 0);
            } catch (Exception e) {
                rooted = false;
                String[] suPaths = {"/data/local/", "/data/local/bin/", "/data/local/xbin/", "/sbin/", "/su/bin/",
                        "/system/bin/", "/system/bin/.ext/", "/system/bin/failsafe/", "/system/xbin/",
                        "/system/sd/xbin/", "/system/usr/we-need-root/", "/cache/", "/data/", "/dev/"};
                // Any su or magisk file in one of these directories ends the scan with rooted set
                // to true.
                for (String path : suPaths) {
                    if (new File(path + "su").exists() || new File(path + "magisk").exists()) {
                        rooted = true;
                        break;
                    }
                }
                if (!rooted) {
                    Process process = null;
                    try {
                        // which prints a path when su is found on the PATH, so a non-null first
                        // output line counts as rooted. The process is destroyed in finally
                        // whether or not reading succeeded.
                        process = Runtime.getRuntime().exec(new String[]{"which", "su"});
                        rooted = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine() != null;
                    } catch (IOException ioe) {
                        Log2.record("DeviceUtils", ioe);
                    } finally {
                        if (process != null) {
                            process.destroy();
                        }
                    }
                }
            }
        }
        contentValues.put("sysDeviceRoot", rooted ? "1" : "0");


        contentValues.put("sysDeviceApiLevel", String.valueOf(Build.VERSION.SDK_INT));
        contentValues.put("sysCloudTraceVersion", "C4.2.7-okhttp310-nomaa");
        // One write for every value gathered above. Keys not in contentValues, such as
        // sysAppPreviousVersionName when the version is unchanged, keep their stored values.
        dataStore.putAllValues(contentValues);
    }

    public String appKey = "";
    public DataSender dataSender;

    /**
     * Runs on the work thread after putSystemValues. Any Throwable is logged here, so a failure in
     * one step skips the later ones without leaving the work thread.
     */
    public final void initOther() {
        try {
            initTime = EntryUtils.currentTime();

            // RunInfo.init must run first, because processInfo is read right after it to split
            // main-process and subprocess setup.
            RunInfo.init(appContext);

            if (RunInfo.processInfo.isMainProcess()) {
                // Native crash capture needs isReady, the build flag, the settings flag and an API
                // level above 18. NativeCrashFiles.init runs only when the dump directory already
                // exists or mkdir succeeds.
                if (isReady() && catchNativeCrash && getConfigManager().nativeCrashEnabled && Build.VERSION.SDK_INT > 18) {
                    try {
                        File dumpDir = new File(NativeCrashFiles.getDumpDir(appContext));
                        if (!dumpDir.exists()) {
                            if (dumpDir.mkdir()) {
                                NativeCrashFiles.init(dumpDir);
                            } else {
                                Log2.record("CatchNativeCrashUnits", "make dir native_cloudytrace failed!", true);
                            }
                        } else {
                            NativeCrashFiles.init(dumpDir);
                        }
                    } catch (Throwable e) {
                        Log2.record("CatchNativeCrashUnits", e, true);
                    }
                }
            } else if (appContext != null && !RunInfo.processInfo.isMainProcess()) {
                try {
                    Log2.debug("registerSubProgressReceiver");
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("statistic.action.sendinfo.background");
                    appContext.registerReceiver(new SubProgressReceiver(), filter);
                } catch (Exception e) {
                    Log2.record("registerSubProgressReceiver", e);
                }
            }


            // Restores the lock used by setLocation: a stored locationCode of 0 turns it on, while
            // a missing value defaults to -1 and leaves it off.
            locationCodeZero = "0".equals(getDataStore().getValueOrDefault("locationCode", "-1"));
            Log2.info("SysData", SysInfo.getInstance().describe());

            // Runs the settings check directly on this thread instead of posting it. The fetch
            // itself still goes to taskExecutor.
            sampleRateTask.run();

        } catch (Throwable e) {
            Log2.record("StatisticsService.initOther", e);
        }

    }

    public boolean isEnableGetDeviceId() {
        return enableGetDeviceId;
    }

    /**
     * Defaults to true until init copies the build option. It decides whether putSystemValues
     * reads a device id and whether foregroundTask sets up the phone listener.
     */
    public boolean enableGetDeviceId = true;

    /**
     * Returns true for any rate above zero; the rate is only logged here, not compared with a
     * random draw.
     */
    public boolean checkNormalSampling() {
        boolean logSRC = getConfigManager().normalLogSampleRate > 0;
        Log2.info("正常日志文件采样率：" + getConfigManager().normalLogSampleRate + "，是否采集: " + (logSRC ? "采集" : "不采"));
        return logSRC;
    }

    /**
     * Same rule as checkNormalSampling, applied to the urgent-log rate.
     */
    public boolean checkUrgentSampling() {
        boolean urgSRC = getConfigManager().urgentLogSampleRate > 0;
        Log2.info("紧急日志文件采样率：" + getConfigManager().urgentLogSampleRate + "，是否采集: " + (urgSRC ? "采集" : "不采"));
        return urgSRC;
    }

    public void onBackground() {
        Log2.debug(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> onBackground");
        // Clearing the main looper's message logging removes the AdrAnrMonitor printer that
        // onForeground installed.
        if (AdrAnrMonitor.monitoring) {
            Log2.info("CatchAdrUnits", "ADR/ANR Monitor Stop!");
            Looper.getMainLooper().setMessageLogging(null);
        }
        // The background work is delayed 300 ms and then runs on the work thread.
        getHandler().postDelayed(backgroundTask, 300);
    }

    public Runnable backgroundTask = new SafeRunnable() {
        @Override
        public void doRun() {
            lastBackgroundTime = System.currentTimeMillis();
            endTime = EntryUtils.currentTime();
            ContentDataStore instance = getDataStore();
            // For a begin time B and an end time E this appends "B|E". Pairs build up under
            // time_data until buildQueueMap reads and removes them in the sys-info payload.
            String time_data = new StringBuffer(100).append(beginTime).append("|").append(endTime).toString();
            instance.appendValue("time_data", time_data);
            // Saving first means every queue is written locally before sendRemainData, which may
            // be throttled or refused, hands sending to SendQueueTask.
            saveAllQueues();
            sendRemainData(); //进入后台发所有数据

            Context context = appContext;
            if (context != null && RunInfo.processInfo.isMainProcess()) {
                try {
                    // Only the main process broadcasts, with its pid, and the broadcast is limited
                    // to this app's package. initOther registered the matching receiver in the
                    // other processes.
                    Intent backgroundIntent = new Intent("statistic.action.sendinfo.background");
                    backgroundIntent.setPackage(context.getPackageName());
                    backgroundIntent.putExtra("process_pid", RunInfo.processInfo.getPid());
                    context.sendBroadcast(backgroundIntent);
                } catch (Exception e) {
                    Log2.record("sendSubProgressBroadcast", e);
                }
            }

            // The scheduled flush, sys-info and periodic jobs are cancelled and nulled, so the
            // null checks in foregroundTask schedule fresh ones.
            if (CommonUtils.flushFuture != null && !CommonUtils.flushFuture.isCancelled()) {
                CommonUtils.flushFuture.cancel(true);
                CommonUtils.flushFuture = null;
            }
            if (CommonUtils.sysInfoFuture != null && !CommonUtils.sysInfoFuture.isCancelled()) {
                CommonUtils.sysInfoFuture.cancel(true);
                CommonUtils.sysInfoFuture = null;
            }
            if (CommonUtils.periodicFuture != null && !CommonUtils.periodicFuture.isCancelled()) {
                CommonUtils.periodicFuture.cancel(true);
                CommonUtils.periodicFuture = null;
            }

            try {
                Context ctx = appContext;
                // The connectivity receiver is unregistered and nulled so that foregroundTask
                // registers a new one. Failures are only logged, and the remaining steps still
                // run.
                if (NetworkMonitor.receiver != null) {
                    ctx.unregisterReceiver(NetworkMonitor.receiver);
                    NetworkMonitor.receiver = null;
                }
            } catch (Exception ig) {
                Log2.warn(ig);
            }
            try {
                // LISTEN_NONE stops phone state callbacks. Both references are cleared so
                // foregroundTask's null checks set the listener up again.
                if (NetworkMonitor.phoneListener != null && NetworkMonitor.telephonyManager != null) {
                    NetworkMonitor.telephonyManager.listen(NetworkMonitor.phoneListener, PhoneStateListener.LISTEN_NONE);
                    NetworkMonitor.phoneListener = null;
                    NetworkMonitor.telephonyManager = null;
                }
            } catch (Exception ig) {
                Log2.warn(ig);
            }

            // pause here pairs with MAAService.resume in foregroundTask.
            MAAService.pause();
            EntryUtils.flushLogs();
        }
    };

    public void onForeground() {
        Log2.debug(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> onForeground");

        // Runs only when not already monitoring and isReady passes. ADR enablement comes from
        // EntryUtils and ANR from settings, and the printer goes on the main looper when either is
        // on. The three log branches differ only in their message.
        if (!AdrAnrMonitor.monitoring && StatisticsService.getInstance().isReady()) {
            AdrAnrMonitor.adrEnabled = EntryUtils.isAdrEnabled();
            AdrAnrMonitor.anrEnabled = StatisticsService.getInstance().getConfigManager().anrEnabled;
            if (AdrAnrMonitor.adrEnabled || AdrAnrMonitor.anrEnabled) {
                AdrAnrMonitor.prepare();
                if (AdrAnrMonitor.adrEnabled && AdrAnrMonitor.anrEnabled) {
                    Log2.info("CatchAdrUnits", "ADR,ANR Monitor Start!");
                } else if (AdrAnrMonitor.adrEnabled) {
                    Log2.info("CatchAdrUnits", "ADR Monitor Start!");
                } else if (AdrAnrMonitor.anrEnabled) {
                    Log2.info("CatchAdrUnits", "ANR Monitor Start!");
                }
                Looper.getMainLooper().setMessageLogging(AdrAnrMonitor.printer);
            }
        }

        // Monitor setup happens directly in this call; everything else is posted as foregroundTask
        // to the work thread.
        getHandler().post(foregroundTask);
    }


    public Runnable foregroundTask = new SafeRunnable() {
        @Override
        public void doRun() {
            beginTime = EntryUtils.currentTime();
            // With updateRatio off, settings are not fetched on foreground and the sys-info job
            // below is not scheduled.
            if (updateRatio) scheduleRateCheck();

            // Example: backgrounded at t and foregrounded at t+20000 ms gives 20000, which is not
            // above 30000, so data is sent only if DataRecorder.recorded is set. At t+45000 it is
            // sent.
            if (System.currentTimeMillis() - lastBackgroundTime > 30000 || DataRecorder.recorded) {
                sendRemainData();
            }
            // A positive interval starts FlushTask at that period; 60 runs it every 60 s after a
            // 60 s delay. An existing future is kept, so a period set by setTimelySendMode lasts
            // until background cancels it. Zero or less cancels any flush job.
            int flushIntervalSeconds = getInstance().getConfigManager().flushIntervalSeconds;
            if (flushIntervalSeconds > 0) {
                if (CommonUtils.flushFuture == null) {
                    CommonUtils.flushFuture = ThreadPools.getScheduler()
                            .scheduleAtFixedRate(new FlushTask(), flushIntervalSeconds, flushIntervalSeconds, TimeUnit.SECONDS);
                }
            } else {
                if (CommonUtils.flushFuture != null && !CommonUtils.flushFuture.isCancelled()) {
                    CommonUtils.flushFuture.cancel(true);
                    CommonUtils.flushFuture = null;
                }
            }

            // Scheduled in minutes, and only with updateRatio on and a positive interval.
            // Otherwise any running sys-info job is cancelled.
            int sysinfoSrcIntervalInMinutes = getInstance().getConfigManager().sysInfoIntervalMinutes;
            if (getInstance().updateRatio && sysinfoSrcIntervalInMinutes > 0) {
                if (CommonUtils.sysInfoFuture == null) {
                    CommonUtils.sysInfoFuture = ThreadPools.getScheduler()
                            .scheduleAtFixedRate(new SysInfoTask(),
                                    sysinfoSrcIntervalInMinutes, sysinfoSrcIntervalInMinutes, TimeUnit.MINUTES);
                }
            } else {
                if (CommonUtils.sysInfoFuture != null && !CommonUtils.sysInfoFuture.isCancelled()) {
                    CommonUtils.sysInfoFuture.cancel(true);
                    CommonUtils.sysInfoFuture = null;
                }
            }

            // PeriodicCheckTask uses a fixed 60000 ms delay and period that no setting changes.
            if (CommonUtils.periodicFuture == null) {
                CommonUtils.periodicFuture = ThreadPools.getScheduler()
                        .scheduleAtFixedRate(new PeriodicCheckTask(), 1 * 60 * 1000, 1 * 60 * 1000, TimeUnit.MILLISECONDS);
            }

            Context context = appContext;
            try {
                // Registered once per foreground cycle. NetworkMonitor.ready is cleared before
                // registration, and NetworkStateCheck is posted 1000 ms later on the work thread.
                if (NetworkMonitor.receiver == null) {
                    NetworkMonitor.ready = false;
                    NetworkMonitor.receiver = new NetworkMonitor.NetworkReceiver();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    context.registerReceiver(NetworkMonitor.receiver, filter);
                    getInstance().getHandler().postDelayed(new NetworkStateCheck(), 1000);
                }
            } catch (Exception ignore) {
                Log2.warn(ignore);
            }

            try {
                // Set up only with device id collection enabled and with neither the listener nor
                // the manager held. The setup is posted, so it runs after this task finishes.
                if (getInstance().isEnableGetDeviceId()) {
                    if (NetworkMonitor.phoneListener == null && NetworkMonitor.telephonyManager == null) {
                        getInstance().getHandler().post(new PhoneListenerSetup(appContext));
                    }
                }
            } catch (Exception ignore) {
                Log2.warn(ignore);
            }
            MAAService.resume();

            // The abnormal-exit check runs only when native crash handling is enabled both in
            // settings and in the build.
            if (getInstance().getConfigManager().nativeCrashEnabled && getInstance().isCatchNativeCrash()) {
                ContentDataStore dataStore = getInstance().getDataStore();
                String value = dataStore.getValueOrDefault("appAbnormalExit", "");
                // A stored flag of 1 found at foreground leads to the checks below; any other
                // value is simply replaced with 1.
                if ("1".equals(value)) {
                    Context context_ = appContext;
                    // Crash evidence is NativeCrashFiles.crashed, any file in the dump directory,
                    // or any file in the backup directory. listFiles returns null for a missing
                    // directory, which counts as no files.
                    boolean haveCreashDump = NativeCrashFiles.crashed;
                    if (!haveCreashDump) {
                        File folder1 = new File(NativeCrashFiles.getDumpDir(context_));
                        File files[] = folder1.listFiles();
                        if (files != null && files.length > 0) {
                            haveCreashDump = true;
                        }

                        if (!haveCreashDump) {
                            File folder2 = new File(NativeCrashFiles.getBackupDir(context_));
                            File files2[] = folder2.listFiles();
                            if (files2 != null && files2.length > 0) {
                                haveCreashDump = true;
                            }
                        }
                    }
                    // With crash evidence, or with a manufacturer string containing one fixed
                    // name, the flag is rewritten as 1 and log capture is skipped. The return only
                    // ends foregroundTask, which has no later steps.
                    if (haveCreashDump || DeviceInfo.getManufacturer().contains("vivo")) {
                        dataStore.putValue("appAbnormalExit", "1");
                        return;
                    }

                    StringBuilder text = new StringBuilder(100);
                    BufferedReader reader = null;
                    Process process = null;
                    try {
                        // -d dumps the log and exits, -v time adds timestamps, -t 500 keeps the
                        // last 500 lines, and *:W keeps warnings and above. Lines are joined with
                        // newlines and the trailing one is dropped.
                        String cmd = "logcat -d -v time -t " + 500 + " *:W";
                        process = Runtime.getRuntime().exec(cmd);
                        reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            text.append(line).append("\n");
                        }
                        if (text.length() > 0) {
                            text.setLength(text.length() - 1);
                        }
                        process.destroy();
                    } catch (Exception e) {
                        Log2.warn(e);
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                    String msg = text.toString();
                    // The captured text is recorded under AppAbnormalExit. It may be empty if the
                    // command failed, and the stored flag keeps its value of 1.
                    Log2.record("AppAbnormalExit", msg, true);
                } else {
                    dataStore.putValue("appAbnormalExit", "1");
                }
            }
        }
    };


    /**
     * Blocks the caller about one second. Environment2.flushing is raised while queues and logs
     * are written, then cleared after the 1000 ms sleep. Nothing happens when isReady fails.
     */
    public void flushAndWait() {
        try {
            if (CommonUtils.isFalse(isReady())) {
                return;
            }
            Environment2.flushing = true;
            saveAllQueues();
            EntryUtils.flushLogs();
            Thread.sleep(1000);
            Environment2.flushing = false;
        } catch (Exception e) {
            Log2.warn(e);
        }
    }

    /**
     * Synchronized on this, like sendAllData, so saving and the synchronous payload building in
     * sendAllData do not overlap. Queue names whose payload is null are skipped. The log buffer is
     * saved to its current file only when it is non-empty.
     */
    public final synchronized void saveAllQueues() {
        for (String key : QueueConfig.queues) {
            Map<String, Object> queueMap = buildQueueMap(key);
            if (queueMap != null) {
                DataRecorder.recordMap(key, EntryUtils.mapToJson(queueMap), queueMap);
            }
        }
        if (LogBuffer.buffer.length() > 0) {
            LogBuffer.save(LogBuffer.buffer.toString(), LogBuffer.currentFile());
        }
    }



    /**
     * Gated by its own throttle key and by isReady. Each queue's payload is built on the calling
     * thread inside sendQueue, and only the upload moves to taskExecutor.
     */
    public synchronized void sendAllData() {
        if (!Throttle.allow("sendAllData", 3000) || CommonUtils.isFalse(isReady())) {
            return;
        }
        Log2.record("StatisticsService", "SendAllData...");
        for (String key : QueueConfig.queues) {
            sendQueue(key);
        }
    }

    /**
     * The three gates apply in order: throttle, isReady, then DataSender.canSend. Only the main
     * process dispatches a SendQueueTask per queue, and DataRecorder.recorded is cleared
     * afterwards, which is the flag foregroundTask checks.
     */
    public void sendRemainData() {
        if (!Throttle.allow("sendRemainData", 3000)) return;
        if (CommonUtils.isFalse(isReady())) return;
        if (!DataSender.canSend("SendRemainData")) return;
        if (RunInfo.processInfo.isMainProcess()) {
            for (String key : QueueConfig.queues) {
                taskExecutor.execute(new SendQueueTask(key));
            }
            DataRecorder.recorded = false;
        }
    }


    public ExecutorService taskExecutor;

    /**
     * Same form as newZipName, with _name added before the .zip extension.
     */
    public String getZipName(String name) {
        return EntryUtils.currentTime() + "_" + SysInfo.getInstance().deviceId + "_" + new Random().nextInt(10) + "_" + name + ".zip";
    }

    /**
     * The payload is built right away on the calling thread, and sending happens on taskExecutor.
     * If the executor rejects the task, the onRejected override writes the same JSON and map
     * through DataRecorder instead of sending them.
     */
    public void sendQueue(String queue) {
        final Map<String, Object> data = buildQueueMap(queue);
        if (data == null) {
            return;
        }
        taskExecutor.execute(new SafeRunnable() {
            @Override
            public void onRejected(ThreadPoolExecutor executor) {
                String jsonString = EntryUtils.mapToJson(data);
                DataRecorder.recordMap(queue, jsonString, data);
            }

            @Override
            public void doRun() {
                String jsonString = EntryUtils.mapToJson(data);
                getDataSender().send(queue, jsonString, data, true);
            }
        });
    }




    public void addCustomData(final String eid, final String value, final String vid, final Object custom, final boolean deterministic) {
        if (CommonUtils.isFalse(isReady())) {
            return;
        }
        int number = getConfigManager().customSampleRate;
        // A rate of 0 drops every call. Otherwise a draw above the rate drops the call: with rate
        // 30, a draw of 45 is dropped and a draw of 12 is kept.
        if (EntryUtils.randomInt(100) > number || number == 0) {
            Log2.info("addCustomData", "概率性失败！当前采样率：" + number);
            return;
        }
        // CustomDataTask receives every argument and runs later on the work thread.
        getHandler().post(new CustomDataTask(this, eid, value, vid, custom, deterministic));
    }

    /**
     * When true, setLocation accepts only calls whose location code is 0.
     */
    public boolean locationCodeZero = false;


    public void setLocation(String locationCountry, String locationStreet, String region, String city, String longitude, String latitude, String locationcode) {
        boolean isCodeZero = "0".equals(locationcode);
        // Accepted only when ready and either unlocked or the new code is 0. For example, once a
        // code-0 location with region and city is set, a later call with code 5 or a null code is
        // rejected.
        if (!CommonUtils.isFalse(isReady()) && (!locationCodeZero || isCodeZero)) {
            // The lock is set only by a code-0 call with non-empty region and city; any accepted
            // call that lacks these clears it.
            locationCodeZero = (isCodeZero && !TextUtils.isEmpty(region) && !TextUtils.isEmpty(city));
            ContentValues contentValues = new ContentValues();
            if ((locationCountry != null)) {
                contentValues.put("locationCountry", locationCountry);
            }
            if ((locationStreet != null)) {
                contentValues.put("locationStreet", locationStreet);
            }
            if ((longitude != null)) {
                contentValues.put("longitude", longitude);
            }
            if ((latitude != null)) {
                contentValues.put("latitude", latitude);
            }

            if ((locationcode != null)) {
                contentValues.put("locationCode", locationcode);
            }
            // Only non-null arguments are written. With all of them null, nothing is stored and
            // SysInfo is not refreshed.
            if (contentValues.size() > 0) {
                getDataStore().putAllValues(contentValues);
                SysInfo.getInstance().refresh();
            }
        } else {
            Log2.warn("Location", "定位设置失败, 配置问题或业务方已设置过");
        }
    }


    public void setModuleTime(final String id, final long start, final long end, final long watchDog, final long static2, final long start2, final long end2) {
        if (TextUtils.isEmpty(id)) {
            Log2.debug("setModuleTime", "id不能为空");
            return;
        }
        // The update is posted to the work thread. A normalized value below zero leaves the first
        // four fields unchanged, while the two out times are overwritten with whatever
        // normalizeTime returns.
        getHandler().post(new SafeRunnable() {
            @Override
            public void doRun() {
                ModuleTime moduleTime = new ModuleTime(id);
                // find returns the cached record matched by id. null means the id is not in
                // moduleTimeCache, and the update is dropped.
                moduleTime = moduleTimeCache.find(moduleTime);
                if (moduleTime == null) {
                    Log2.debug("setModuleTime", "id不存在，请传入moduleStart返回的值");
                    return;
                }
                long temp;
                temp = EntryUtils.normalizeTime(start);
                if (temp >= 0) moduleTime.willLoadTime = temp;
                temp = EntryUtils.normalizeTime(end);
                if (temp >= 0) moduleTime.bindDataTime = temp;
                temp = EntryUtils.normalizeTime(watchDog);
                if (temp >= 0) moduleTime.watchDogTime = temp;

                temp = EntryUtils.normalizeTime(static2);
                if (temp >= 0) moduleTime.staticTime = temp;

                moduleTime.outWillLoadTime = EntryUtils.normalizeTime(start2);
                moduleTime.outDidLoadTime = EntryUtils.normalizeTime(end2);

                Log2.info("setModuleTime", moduleTime.describe());
            }
        });
    }

    public void addModuleInitTimeData(final ModuleDataType type, final String id) {
        if (TextUtils.isEmpty(id)) {
            Log2.debug("addModuleInitTimeData", "id不能为空");
            return;
        }
        // The time is captured on the caller's thread, so the delay before the posted task runs
        // does not shift it.
        final long time = EntryUtils.nowMillis();
        getHandler().post(new SafeRunnable() {
            @Override
            public void doRun() {
                ModuleTime moduleTime = new ModuleTime(id);
                moduleTime = moduleTimeCache.find(moduleTime);
                if (moduleTime == null) {
                    Log2.debug("addModuleInitTimeData", "id不存在，请传入moduleStart返回的值");
                    return;
                }
                long temp = 0L;
                // case labels are ModuleDataType ordinals
                switch (type.ordinal()) {
                    case 1:
                        moduleTime.reportTime = EntryUtils.currentTime();
                        moduleTime.currentPage = RunInfo.currentPage;
                        moduleTime.previousPage = RunInfo.previousPage;
                        moduleTime.sessionId = SessionInfo.getId();
                        if (time >= 0) moduleTime.createdTime = time;
                        // A record is kept only with a module name, a page name and every pair in
                        // order. For example, start 100 and created 250, willLoad 120 and bindData
                        // 180 pass; any reversed pair drops the record.
                        boolean available = !TextUtils.isEmpty(moduleTime.moduleName) && !TextUtils.isEmpty(moduleTime.pageName);
                        available = available && moduleTime.startTime <= moduleTime.createdTime;
                        available = available && moduleTime.willLoadTime <= moduleTime.bindDataTime;
                        available = available && moduleTime.watchDogTime <= moduleTime.staticTime;
                        available = available && moduleTime.willVisibleTime <= moduleTime.willInteractiveTime;
                        if (available) {
                            Log2.info("addModuleInitTimeData", moduleTime.describe());
                            fstList.add(moduleTime.toString());
                            // The fst queue is sent once the list holds more than 100 records,
                            // that is, on the 101st.
                            if (fstList.size() > 100) {
                                sendQueue("sendQueueFst");
                            }
                        } else {
                            Log2.debug("addModuleInitTimeData", "数据校验失败！(如：url为空、开始时间大于结束时间)");
                        }
                        // Removed from the cache whether it passed or not, so a later call with
                        // the same id finds nothing.
                        moduleTimeCache.remove(moduleTime);
                        break;
                    case 2:
                        temp = time;
                        // A negative time ends the task without changing anything. Cases 8 and 9
                        // store the time even when it is negative.
                        if (temp < 0) return;
                        moduleTime.willLoadTime = temp;
                        break;
                    case 3:
                        temp = time;
                        if (temp < 0) return;
                        moduleTime.bindDataTime = temp;
                        break;
                    case 4:
                        temp = time;
                        if (temp < 0) return;
                        moduleTime.watchDogTime = temp;
                        break;
                    case 5:
                        temp = time;
                        if (temp < 0) return;
                        moduleTime.staticTime = temp;
                        break;
                    case 6:
                        temp = time;
                        if (temp < 0) return;
                        moduleTime.willVisibleTime = temp;
                        break;
                    case 7:
                        temp = time;
                        if (temp < 0) return;
                        moduleTime.willInteractiveTime = temp;
                        break;
                    case 8:
                        temp = time;
                        moduleTime.outWillLoadTime = temp;
                        break;
                    case 9:
                        temp = time;
                        moduleTime.outDidLoadTime = temp;
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Maps a queue name to its payload. Unknown names and the sys-info case with nothing pending
     * return null, which every caller here skips.
     */
    public final Map<String, Object> buildQueueMap(final String queue) {
        Map<String, Object> map = null;
        final String data;
        switch (queue) {
            case "sendQueueCustom":
                map = buildDataMap("custom_data", EntryUtils.toJson(customDataList));
                break;
            case "sendQueueBusi":
                map = buildDataMap("businessError_data", EntryUtils.toJson(businessList));
                break;
            case "sendQueueBusiJson":
                map = buildDataMap("businessError_json_data", EntryUtils.toJson("businessDataList", businessJsonList));
                break;
            case "sendQueueAcs":
                map = buildDataMap("acs_data", EntryUtils.toJson(acsList));
                break;
            case "sendQueueFst":
                map = buildDataMap("fst_data", EntryUtils.toJson(fstList));
                break;
            case "sendQueueSysInfo":
                // The sys-info payload is built only when performance or HTTP records are pending.
                // RunInfo.update refreshes the run data before it is serialized.
                if (!perfList.isEmpty() || !DataQueues.httpList.isEmpty()) {
                    RunInfo.update();
                    map = new HashMap<String, Object>();
                    map.put("sys_data", SysInfo.getInstance().toString());
                    map.put("run_data", RunInfo.current().toString());
                    map.put("http_data", EntryUtils.toJson(DataQueues.httpList));
                    map.put("perf_data", EntryUtils.toJson(perfList));
                    map.put("time_data", getDataStore().getValueOrDefault("time_data", ""));
                    // time_data is removed right after being read, so each stored begin|end pair
                    // goes out in one payload only. RunInfo.stats is cleared at the same time.
                    getDataStore().removeValue("time_data");
                    RunInfo.stats.clear();
                }
                break;
            case "sendQueueHttpAllError":
                data = EntryUtils.toJson(DataQueues.httpErrorList);
                map = buildDataMap("httpError_data", data);
                break;
            case "sendQueueJsError":
                data = EntryUtils.toJson(DataQueues.jsErrorList);
                map = buildDataMap("wv_jserror_data", data);
                break;
            case "sendQueueWebViewError":
                data = EntryUtils.toJson("webviewRequestErrorDataList", DataQueues.webViewErrorList);
                map = buildDataMap("webviewRequestError_data", data);
                break;
            case "sendQueueWebView":
                data = EntryUtils.toJson(DataQueues.webViewList);
                map = buildDataMap("wv_webview_data", data);
                break;
            case "sendQueueMiniProgramError":
                data = EntryUtils.toJson("miniProgramErrorDataList", miniProgramList);
                map = buildDataMap("miniProgramError_data", data);
                break;
            case "sendQueueAjaxError":
                data = EntryUtils.toJson(DataQueues.ajaxErrorList);
                map = buildDataMap("ajaxError_data", data);
                break;
            case "sendQueueAdr":
                data = EntryUtils.toJson(AdrAnrMonitor.adrList);
                map = buildDataMap("adr_data", data);
                break;
        }
        return map;
    }

    /**
     * Returns null when data is null. Otherwise the map holds sys_data plus the one named entry.
     */
    public final Map<String, Object> buildDataMap(String name, String data) {
        if (data == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        String sysinf = SysInfo.getInstance().toString();
        map.put("sys_data", sysinf);
        map.put(name, data);
        return map;
    }

    /**
     * Checks run in order: initialized, then the collect switch, then appStatus. Each check's
     * failure logs its own message and returns false.
     */
    public boolean isReady() {
        if (CommonUtils.isFalse(initialized)) {
            Log.e("SnCloudyTrace", "云迹SDK未初始化!");
            return false;
        }
        if (CommonUtils.isFalse(getConfigManager().collectSwitch)) {
            Log2.warn("数据采集失败，数据采集开关已关闭; 请至云迹官网-应用设置-启用数据采集开关");
            return false;
        }
        if (getConfigManager().appStatus == 0) {
            Log2.warn("数据采集失败，应用被禁用；请至云迹官网-启用应用");
            return false;
        }

        return true;
    }

    /*
     * The calls of StatisticsProcessor (the app's older entry to the agent), each kept in the
     * agent's store, queues or settings.
     */

    private String resumedPage = "";
    /**
     * Set by onResume and compared in onPause. Only the most recently resumed page is tracked.
     */
    private long resumedAt = 0L;

    /**
     * Assigns appContext, then builds the options from the current fields. setAppKey, setChannel,
     * setUrlsitOrprd and setDebug therefore take effect only when called before this method.
     */
    public synchronized void init(boolean enableLocation, Context context) {
        appContext = context;
        CloudytraceStatisticsProcessor.Build build = new CloudytraceStatisticsProcessor.Build();
        build.isEnableLocation = enableLocation;
        build.appKey = appKey;
        build.channel = channel;
        // serverEnv is only ever set from String.valueOf of an int in this class, so the parse
        // gets a number.
        build.serverEnv = Integer.parseInt(serverEnv);
        build.isDebug = Log2.isDebug;
        init(build);
    }

    public static void setDebug(boolean debug) {
        Log2.isDebug = debug;
    }

    /**
     * null becomes "". Dropping dataSender makes getDataSender build a sender with the new key.
     * Nothing is stored until appContext is set.
     */
    public synchronized void setAppKey(String key) {
        appKey = key == null ? "" : key;
        dataSender = null;
        if (appContext != null) {
            getDataStore().putValue("sysAppKey", appKey);
        }
    }

    public void setChannel(String value) {
        // Before init, only the field changes, and putSystemValues stores it as sysAppChannel
        // later.
        channel = value;
        if (appContext != null) {
            getDataStore().putValue("sysAppChannel", value);
        }
    }

    /** 1 production, 0 pre-release, other test. */
    public void setUrlsitOrprd(int env) {
        // Takes effect only through init, which copies the value into the build options.
        serverEnv = String.valueOf(env);
    }

    /** A page came up: its start time is kept for its access record. */
    public void onResume(Context context) {
        // After delegating, this remembers the page's class name and the time, which onPause uses
        // for stayTime.
        CloudytraceStatisticsProcessor.onResume(context);
        resumedPage = context.getClass().getName();
        resumedAt = System.currentTimeMillis();
    }

    /** The page is left: an access record with its stay time (and content) goes to the acs queue. */
    public void onPause(Context context, String content) {
        if (CommonUtils.isFalse(isReady()) || context == null) {
            return;
        }
        String page = context.getClass().getName();
        long now = System.currentTimeMillis();
        JSONObject access = new JSONObject();
        try {
            access.put("page", page);
            access.put("content", content == null ? "" : content);
            access.put("previousPage", RunInfo.previousPage);
            // stayTime is known only when the same class was the last one resumed. For example,
            // resumed at 1000 and paused at 4500 gives 3500; any other page gets -1.
            access.put("stayTime", page.equals(resumedPage) && resumedAt > 0 ? now - resumedAt : -1);
            access.put("time", EntryUtils.currentTime());
            access.put("sessionId", SessionInfo.getId());
        } catch (Exception e) {
            return;
        }
        acsList.add(new AcsData(access));
        // The acs queue is sent once the list holds more than 100 records, that is, on the 101st.
        if (acsList.size() > 100) {
            sendQueue("sendQueueAcs");
        }
    }

    /**
     * null is stored as "", and nothing is stored before appContext is set. SysInfo is refreshed
     * after every write.
     */
    private void putStoredValue(String key, String value) {
        if (appContext != null) {
            getDataStore().putValue(key, value == null ? "" : value);
            SysInfo.getInstance().refresh();
        }
    }

    public void setAdvertSource(String source) {
        putStoredValue("sysAdvertSource", source);
    }

    public void setCellPhoneType(String type) {
        // putSystemValues writes the same key during init, so whichever of the two runs last wins.
        putStoredValue("sysDeviceType", type);
    }

    public void setExitTime(String time) {
        putStoredValue("sysExitTime", time);
    }

    public void setLoginName(String loginName) {
        putStoredValue("sysLoginName", loginName);
    }

    public void setLogout() {
        // Clears the login name and restores the default land type in both the field and the
        // store.
        landType = "G";
        putStoredValue("sysLoginName", "");
        putStoredValue("sysLandType", landType);
    }

    public void setMembershipNumber(String number) {
        putStoredValue("sysMembershipNumber", number);
    }

    public void setUserId(String id) {
        putStoredValue("sysUserId", id);
    }

    public void setPreviousVersionName(String versionName) {
        putStoredValue("sysAppPreviousVersionName", versionName);
    }

    /** Latitude, longitude, country, city, province, district. */
    public void setLocation(String latitude, String longitude, String country, String city, String province,
            String district) {
        // The district goes in as the street and the province as the region, with a null location
        // code. Because of that null code, these calls are rejected while the code-0 lock in
        // setLocation is on.
        setLocation(country, district, province, city, longitude, latitude, null);
    }

    /** Share (percent) of requests whose traces are kept, for URLs with and without resources. */
    public void setResUrlSamplingRate(int rate) {
        // Stored as the decimal text of the rate.
        putStoredValue("resUrlSamplingRate", String.valueOf(rate));
    }

    public void setNoResUrlSamplingRate(int rate) {
        putStoredValue("noResUrlSamplingRate", String.valueOf(rate));
    }

    public void setCustomData(String customData) {
        // Each of these wrappers maps its arguments onto addCustomData's eid, value, vid and
        // custom object, so all of them go through the same sampling check.
        addCustomData("customData", customData, "", null, false);
    }

    public void setCustomData(String key, String value, Object preValue, boolean hasPrePage) {
        addCustomData(key, value, "", preValue, hasPrePage);
    }

    public void setCustomEvent(String eventKey, String eventController, String referPage) {
        addCustomData(eventKey, eventController, referPage, null, false);
    }

    public void setOrder(String orderId, String data) {
        addCustomData("order", orderId, "", data, false);
    }

    public void setRegistr(String registerName) {
        addCustomData("register", registerName, "", null, false);
    }

    public void setSearch(String searchWord, String pname, String brand, String price, String priceSectionOrd,
            String priceSectionKey, String sort) {
        // The search details travel as the custom object, with the search word as the value.
        Map<String, String> search = new HashMap<String, String>();
        search.put("pname", pname);
        search.put("brand", brand);
        search.put("price", price);
        search.put("priceSectionOrd", priceSectionOrd);
        search.put("priceSectionKey", priceSectionKey);
        search.put("sort", sort);
        addCustomData("search", searchWord, "", search, false);
    }

    /** A performance value (e.g. start time) of the app, kept for the next sys-info send. */
    public void setPerfData(String perfKey, String perfValue, String time, String isFirst, String perfExcdata) {
        // Dropped when not ready or when building the JSON fails. There is no size trigger;
        // records wait for the sys-info payload.
        if (CommonUtils.isFalse(isReady())) {
            return;
        }
        JSONObject perf = new JSONObject();
        try {
            perf.put("perfKey", perfKey);
            perf.put("perfValue", perfValue);
            perf.put("time", time);
            perf.put("isFirst", isFirst);
            perf.put("perfExcdata", perfExcdata);
            perf.put("page", RunInfo.currentPage);
        } catch (Exception e) {
            return;
        }
        perfList.add(new PerfData(perf));
    }

    /** With isSend, all queues are sent every spaceTime ms instead of at the settings' interval. */
    public synchronized void setTimelySendMode(boolean isSend, long spaceTime) {
        // Ignored unless isSend is true and spaceTime is positive. For example, 5000 replaces any
        // flush job with FlushTask every 5 s after a 5 s delay, until background cancels it.
        if (!isSend || spaceTime <= 0) {
            return;
        }
        if (CommonUtils.flushFuture != null) {
            CommonUtils.flushFuture.cancel(true);
        }
        CommonUtils.flushFuture = ThreadPools.getScheduler()
                .scheduleAtFixedRate(new FlushTask(), spaceTime, spaceTime, TimeUnit.MILLISECONDS);
    }

    /** Uploads a recorded voice file with its description. */
    public void setVoiceFile(final File soundFile, final String errorData) {
        // null or non-file arguments are ignored. The upload runs on taskExecutor, so the caller
        // is not blocked.
        if (soundFile == null || !soundFile.isFile()) {
            return;
        }
        taskExecutor.execute(new SafeRunnable() {
            @Override
            public void doRun() {
                getDataSender().uploadFile("voice", soundFile, errorData);
            }
        });
    }

    /**
     * A plain Handler on the work thread's looper. Its class object is the lock getHandler uses
     * when recreating the thread.
     */
    public static class WorkHandler extends Handler {

        public WorkHandler(Looper looper) {
            super(looper);
        }
    }

}
