/*
 * Central singleton that gathers device, session, page, CPU and memory, custom, business, module,
 * mini-program and instrumentation records, keeps them in DataStore and sends them through
 * executor tasks and DataSender objects. init must run first because it creates the store, the
 * handler and both executors. onResume then starts a session with two sampler threads, a signal
 * listener, a connectivity and battery receiver and a config request, and sendDataByType(2),
 * reached through a local broadcast, ends it. ServiceHandler turns numbered messages into
 * sendDataByType calls, config requests and remaining-data sends. sendMonitorData drains the
 * in-memory lists into string fields and either submits one send task per non-empty payload or has
 * deleteSavedData write them into encrypted per-type queues, which sendRemainData sends on a later
 * session. Nearly every method first calls PatchProxy.proxy and, when the result reports
 * isSupported, returns that result in place of running its own body.
 */
package com.mivaro.statistics.tools;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.statistics.CloudytraceListener;
import com.mivaro.statistics.CloudytraceLog;
import com.mivaro.statistics.CloudytraceLogFileUploadListener;
import com.mivaro.statistics.MAAService;
import com.mivaro.statistics.ManuallySpecifyListener;
import com.mivaro.statistics.ServerEnv;
import com.mivaro.statistics.agent.fps.CloudytraceFpsStateMonitor;
import com.mivaro.statistics.agent.outenum.AppLaunchType;
import com.mivaro.statistics.agent.outenum.ModuleDataType;
import com.mivaro.statistics.agent.tracing.TraceMachine;
import com.mivaro.statistics.beans.AnrInfo;
import com.mivaro.statistics.beans.AppLaunchInfo;
import com.mivaro.statistics.beans.BusinessError;
import com.mivaro.statistics.beans.CrashInfo;
import com.mivaro.statistics.beans.CustomEvent;
import com.mivaro.statistics.beans.LogUploadInfo;
import com.mivaro.statistics.beans.MiniProgramErr;
import com.mivaro.statistics.beans.ModuleTime;
import com.mivaro.statistics.beans.PageTrace;
import com.mivaro.statistics.beans.PerfInfo;
import com.mivaro.statistics.beans.RunData;
import com.mivaro.statistics.beans.SocketBasicData;
import com.mivaro.statistics.beans.SocketData;
import com.mivaro.statistics.beans.SocketExceptionData;
import com.mivaro.statistics.beans.SocketRwData;
import com.mivaro.statistics.beans.SocketTimeData;
import com.mivaro.statistics.beans.SysData;
import com.mivaro.statistics.config.ProcessInfo;
import com.mivaro.statistics.config.SdkSettings;
import com.mivaro.statistics.funtion.NativeCrashHandler;
import com.mivaro.statistics.funtion.TaskExecutor;
import com.mivaro.statistics.net.NetClient;
import com.mivaro.statistics.sender.AcsDataSender;
import com.mivaro.statistics.sender.AdrDataSender;
import com.mivaro.statistics.sender.AjaxErrorSender;
import com.mivaro.statistics.sender.AnrDataSender;
import com.mivaro.statistics.sender.BusinessDataSender;
import com.mivaro.statistics.sender.BusinessJsonSender;
import com.mivaro.statistics.sender.CodePerfSender;
import com.mivaro.statistics.sender.CrashDataSender;
import com.mivaro.statistics.sender.CustomDataSender;
import com.mivaro.statistics.sender.DataSender;
import com.mivaro.statistics.sender.DnsDataSender;
import com.mivaro.statistics.sender.FstDataSender;
import com.mivaro.statistics.sender.HttpErrorSender;
import com.mivaro.statistics.sender.JsErrorSender;
import com.mivaro.statistics.sender.LogFileSender;
import com.mivaro.statistics.sender.LogUploadSender;
import com.mivaro.statistics.sender.MiniProgramErrSender;
import com.mivaro.statistics.sender.SlowPerfSender;
import com.mivaro.statistics.sender.SocketDataSender;
import com.mivaro.statistics.sender.SysDataSender;
import com.mivaro.statistics.sender.WebViewDataSender;
import com.mivaro.statistics.sender.WebViewErrorSender;
import com.mivaro.statistics.util.AppStateMonitor;
import com.mivaro.statistics.util.AppUtils;
import com.mivaro.statistics.util.CryptoUtils;
import com.mivaro.statistics.util.DeviceUtils;
import com.mivaro.statistics.util.ItemStore;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * One shared instance, handed out by getInstance; the nested threads, receivers and handler are
 * inner classes that read and write this instance's fields directly instead of taking parameters.
 */
public final class StatisticsService {

    /**
     * Passed to every PatchProxy.proxy call in this class; it is public and nothing in this class
     * assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String sdkBuildId = "";
    /**
     * Rewritten by CpuRateThread at the start of every sampling pass, so it holds the most recent
     * DeviceUtils.getDeviceModelInfo result.
     */
    public static String deviceModelInfo = "";
    private static StatisticsService instance;
    /**
     * Static launch counter: init resets it to 0 and onResume raises it to 1 after the first
     * session start, and 0 means the next session sends a config request regardless of session
     * renewal and skips the remaining-data send.
     */
    private static int launchCount;
    /**
     * Count of one, so a single releaseInit call lets every current and future awaitInit caller
     * through; the latch is never recreated, so later releases change nothing.
     */
    private static CountDownLatch initLatch = new CountDownLatch(1);
    /**
     * Filled by CpuRateThread once per minute; readers copy it while holding its own lock,
     * buildRunData leaving it intact and sendDataByType(2) clearing it.
     */
    public static List<RunData> cpuRateList = new ArrayList<>();
    // 页面跟踪缓存
    private static List<PageTrace> pageTraceList = new ArrayList<>();
    /**
     * Static so a listener registered by one onResume is the one sendDataByType(2) later removes;
     * null means no listener is currently registered.
     */
    private static PhoneStateListener phoneStateListener;
    /**
     * 执行任务的线程池子
     */
    private TaskExecutor executor;
    /**
     * 用于立即发送数据
     */
    private TaskExecutor sendExecutor;
    private PackageManager packageManager;
    private WindowManager windowManager;
    // 手机管理器
    private TelephonyManager telephonyManager;
    /**
     * 数据落地仓
     */
    DataStore dataStore;
    /**
     * Built with the no-argument Handler constructor inside init, so its messages run on the
     * Looper of the thread that called init.
     */
    ServiceHandler handler;

    /**
     * 页面url踪迹
     */
    private StringBuilder pageUrlBuilder;
    /**
     * Package name, pid and process name captured in init; getSysInfo hands it out.
     */
    private ProcessInfo processInfo;

    /**
     * 自定义数据数量
     */
    private int customDataCount;
    /**
     * Counts string-form business records queued since the last type 256 dispatch; the eleventh
     * record triggers a send.
     */
    private int pendingEventCount;
    /**
     * Same role as pendingEventCount for JSON-form business records, which trigger type 257.
     */
    private int pendingBusinessCount;
    /**
     * Counts modules closed without passing isValid since the last type 5 dispatch.
     */
    private int invalidModuleCount;
    /**
     * SDK数据性能指标数据数量
     */
    private int perfCount;
    /**
     * Loop condition of CpuRateThread and AutoUploadThread; onResume sets it true before starting
     * them and sendDataByType(2) sets it false so both loops end.
     */
    private boolean running;
    /**
     * 是否首次onresume
     */
    boolean firstResume;
    /**
     * Overwritten with the current time at the first resume and again at every session start in
     * onResume.
     */
    String sessionId;
    String resumeId;
    /**
     * 手机型号
     */
    String cellPhoneType;
    /**
     * 连接状态
     */
    public String connectType;
    /**
     * sdk版本号
     */
    private String sdkVersion;
    /**
     * Written under "landType" by initDeviceInfo; nothing in this class changes it from "G".
     */
    String landType;
    /**
     * Empty means no session is active; onResume starts one only then and stamps it, and
     * resetSession clears it only after a type 2 send cycle.
     */
    String sessionTime;
    /**
     * Loaded from the "time_data" store entry by sendMonitorData; it is one of the four fields
     * that decide whether saveMonitorDataToFile writes a record.
     */
    String timeData;
    /**
     * 区分当前启动是onresume还是onuploadevent
     */
    private int sendType;
    /**
     * Subtracted from the process CPU time in getCpuRate; it starts at 0.
     */
    private long cpuTimeStart;
    /**
     * Subtracted from the total CPU time in getCpuRate; it starts at 0.
     */
    private long wallTimeStart;
    /**
     * 记录上一次进入后台的时间
     */
    long lastActiveTime;
    private volatile boolean ready;
    public Context context;
    /**
     * 电量
     */
    private String batteryLevel;

    /**
     * 充电状态 0 未充电 1 充电
     */
    private int isCharging;
    /**
     * Holds open module timing records from moduleStart until their moduleEnd phase; lookups match
     * on the id alone through new ModuleTime(id).
     */
    private ItemStore<ModuleTime> moduleTimeStore;
    /**
     * Started in the constructor, before init, so its sampling runs even if init is never called.
     */
    private PerfMonitor perfMonitor;
    /**
     * 位置信息
     */
    private String addressCode;
    private String addressInfo;
    /**
     * Holds the latest DeviceUtils.getMemoryUsage value set by CpuRateThread; getCrashInfo reports
     * it as memory usage and each run sample stores it as memory rate.
     */
    private float cpuRate;
    private ProgressBroadcastReceiver progressReceiver;
    /**
     * String form of getCommonData, rebuilt at each sendMonitorData and built lazily by
     * saveDataToFile when still empty; it heads every queued record.
     */
    private String sysData;
    /**
     * The String payload fields from here on hold one send cycle: sendMonitorData fills them, the
     * Send tasks read them, and deleteSavedData queues them when sending is not possible.
     */
    String crashData;
    // DNS检测数据
    String dnsData;
    String runData;
    // 性能详细数据
    String perfData;
    // 自定义事件数据
    String customData;
    String businessData;
    String businessJsonData;
    String anrData;
    String fstData;
    /**
     * WebView事件数据
     */
    String webViewData;
    /**
     * WebView接口请求异常数据
     */
    String webViewErrorData;
    /**
     * JS异常数据
     */
    String jsErrorData;
    String ajaxErrorData;
    /**
     * Http接口请求异常数据
     */
    String httpErrorData;
    // Http接口请求详细数据
    String httpData;
    String acsData;
    /**
     * 代码级性能
     */
    String codePerfData;
    /**
     * 慢查询性能
     */
    String slowPerfData;
    String adrData;
    // socket请求基础数据
    String socketBasicData;
    // socket请求详细数据
    String socketRwData;
    // socket请求异常
    String socketExceptionData;
    // socket连接时长
    String socketTimeData;
    /**
     * 是否开启网络及业务监控
     */
    private boolean monitorEnabled;
    /**
     * 是否开启应用崩溃监控
     */
    private boolean crashEnabled;
    /**
     * 是否开启Socket监控，默认关闭
     */
    private boolean socketEnabled;
    /**
     * 是否自动发送
     */
    private boolean autoSendEnabled;
    private CloudytraceListener cloudytraceListener;
    private ManuallySpecifyListener manuallySpecifyListener;
    /**
     * Registered on the plain context in onResume for connectivity and battery actions and
     * unregistered and nulled in sendDataByType(2).
     */
    private ConnBroadcastReceiver connReceiver;
    /**
     * anr信息列表
     */
    List<AnrInfo> anrList;
    /**
     * True until initDeviceInfo has written the device record once.
     */
    boolean firstRun;
    /**
     * 服务端配置信息
     */
    private String settingJson;
    // app id
    String appKey;
    // 渠道号
    String channel;
    /**
     * 是否正在上告数据
     */
    private boolean uploading;
    /**
     * 自定义数据列表
     */
    private List<String> customDataList;
    private List<String> businessList;
    private List<JSONObject> businessJsonList;
    /**
     * Last 20 logType "3" records, used to drop repeats; older entries leave from the front.
     */
    private List<BusinessError> businessDedupList;
    /**
     * 小程序虚拟容器异常列表
     */
    List<JSONObject> miniProgramErrList;
    /**
     * 无效模块数据列表
     */
    private List<String> invalidModuleList;
    /**
     * 页面轨迹
     */
    private LimitedQueue<String> pageTraceQueue;
    /**
     * 服务端配置文件中地址环境
     */
    String urlEnvironment;
    /**
     * A new thread is created at every session start and interrupted at session end; running, not
     * the interrupt, is what stops its loop.
     */
    private Thread cpuRateThread;
    private Thread autoUploadThread;
    /**
     * Signal level refreshed by initDeviceInfo, by connectivity broadcasts and, through
     * SignalStrengthListener, by signal changes.
     */
    int connectionSignal;
    /**
     * 获取位置信息
     */
    private LocationHelper locationManager;
    /**
     * 自定义最日志文件大小
     */
    private long maxFileSize;

    /**
     * 私有化构造方法
     */
    private StatisticsService() {
        // Only field defaults are set here; context, dataStore, handler and the executors stay
        // null until init, so calls that use them fail before init.
        customDataCount = 0;
        pendingEventCount = 0;
        pendingBusinessCount = 0;
        invalidModuleCount = 0;
        perfCount = 0;
        running = true;
        firstResume = true;
        sessionId = "";
        resumeId = "";
        cellPhoneType = "android";
        connectType = DeviceUtils.NetType.NONE;
        // Reported as the SDK version inside every SysData built by getCommonData.
        sdkVersion = "C3.5.1.0";
        landType = "G";
        sessionTime = "";
        uploading = false;
        timeData = "";
        sendType = 1;
        cpuTimeStart = 0L;
        wallTimeStart = 0L;
        lastActiveTime = 0L;
        ready = false;
        batteryLevel = "0.0";
        isCharging = 0;
        monitorEnabled = true;
        // 应用程序崩溃事件.默认开启
        crashEnabled = true;
        // socket收集是否开启
        socketEnabled = false;
        autoSendEnabled = true;
        anrList = new ArrayList<AnrInfo>();
        firstRun = true;
        settingJson = "";
        appKey = "";
        channel = "";
        // 50 * 1024 * 1024 = 52428800 bytes.
        maxFileSize = 50 * 1024 * 1024;
        // The record lists are synchronized because callers add from any thread while the collect
        // methods copy them and then clear them under the list lock.
        customDataList = Collections.synchronizedList(new ArrayList<String>());
        businessList = Collections.synchronizedList(new ArrayList<String>());
        businessJsonList = Collections.synchronizedList(new ArrayList<JSONObject>());
        businessDedupList = Collections.synchronizedList(new ArrayList<BusinessError>());
        invalidModuleList = Collections.synchronizedList(new ArrayList<String>());
        miniProgramErrList = Collections.synchronizedList(new ArrayList<JSONObject>());
        moduleTimeStore = new ItemStore<ModuleTime>();
        perfMonitor = new PerfMonitor();
        perfMonitor.start();
        // Reused by savePageTrace for every trace string and emptied after each use.
        pageUrlBuilder = new StringBuilder(100);
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static StatisticsService getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 36989, new Class[0],
                StatisticsService.class);
        if (result.isSupported) {
            return (StatisticsService) result.result;
        }
        if (instance == null) {
            instance = new StatisticsService();
        }
        return instance;
    }

    /**
     * Blocks the caller until releaseInit has run; an interrupt is logged and the method returns
     * without waiting any longer.
     */
    public static void awaitInit() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 36990, new Class[0], void.class).isSupported) {
            return;
        }
        try {
            if (initLatch != null) {
                initLatch.await();
            }
        } catch (InterruptedException e) {
            AgentLogger.error(e.getMessage());
        }
    }

    public static void releaseInit() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 36991, new Class[0], void.class).isSupported) {
            return;
        }
        if (initLatch != null) {
            initLatch.countDown();
        }
    }

    /**
     * Must run before the other methods, since it sets context, dataStore, handler and the
     * executors they use. enableLocation enables the location helper thread. The remaining setup
     * runs in InitTask, submitted last so it sees every field set here.
     */
    public final void init(boolean enableLocation, Context context) {
        if (PatchProxy.proxy(new Object[]{new Byte(enableLocation ? (byte) 1 : (byte) 0), context}, this,
                changeQuickRedirect, false, 36992, new Class[]{boolean.class, Context.class},
                void.class).isSupported) {
            return;
        }
        // Process identity is captured first; the name stays null when no running-process entry
        // carries this pid.
        processInfo = new ProcessInfo();
        processInfo.setPackageName(context.getPackageName());
        processInfo.setPid(android.os.Process.myPid());
        // 查找当前进程名
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses =
                ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses();
        int myPid = android.os.Process.myPid();
        String processName = null;
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningAppProcesses.iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = iterator.next();
            if (info.pid == myPid) {
                processName = info.processName;
                break;
            }
        }
        processInfo.setProcessName(processName);
        // The store, context and handler are assigned before anything below uses them; the
        // location helper is given this handler so its results arrive as messages 6 and 7.
        dataStore = DataStore.getInstance(context);
        this.context = context;
        handler = new ServiceHandler();
        // Only the first init with enableLocation starts the location thread; later calls keep the
        // existing helper.
        if (enableLocation && locationManager == null) {
            locationManager = new LocationHelper(handler);
            new LocationThread(locationManager).start();
        }
        // Kept across repeated init calls so the recorded page trail survives.
        if (pageTraceQueue == null) {
            pageTraceQueue = new LimitedQueue<String>(10);
        }
        // Both executors are created together on the first init only, so later init calls keep
        // submitting to the same pools.
        if (executor == null) {
            executor = new TaskExecutor(10L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            sendExecutor = new TaskExecutor(0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        }
        // crashEnabled is read only here, so setCrashEnabled must be called before init to affect
        // the native crash handler.
        if (crashEnabled && AgentUtils.isNativeCrashAvailable()) {
            new NativeCrashHandler().initNativeCrashHandler(context);
        }
        AppStateMonitor.getInstance().init(this.context);
        // The same receiver object is reused across init calls; a registration failure is ignored
        // and only leaves the background-send broadcast unhandled.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("statistic.action.sendinfo.background");
            if (progressReceiver == null) {
                progressReceiver = new ProgressBroadcastReceiver();
            }
            LocalBroadcastManager.getInstance(this.context.getApplicationContext()).registerReceiver(progressReceiver,
                    intentFilter);
        } catch (Exception unused) {
        }
        // Resetting the launch count makes the next onResume treat its session as a first launch,
        // sending the config request and skipping the remaining-data send.
        launchCount = 0;
        uploading = false;
        executor.submit(new InitTask(this));
    }

    public final void setIp(String ip) {
        if (PatchProxy.proxy(new Object[]{ip}, this, changeQuickRedirect, false, 36993, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(ip) && !"0.0.0.0".equals(ip)) {
            dataStore.put("ip", ip);
        }
    }

    public final void setDifferTime(String differTime) {
        if (PatchProxy.proxy(new Object[]{differTime}, this, changeQuickRedirect, false, 36994, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        // Ignored when empty or before init, when the store does not exist yet.
        if (!TextUtils.isEmpty(differTime) && differTime != null && dataStore != null) {
            dataStore.put("differTime", differTime);
        }
    }

    public final String getDifferTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36995,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (dataStore == null) {
            return "0";
        } else {
            String value = dataStore.get("differTime", "");
            // An unset or empty value reads as "0", as it does before init.
            return (value.length() == 0 || TextUtils.equals("", value)) ? "0" : value;
        }
    }

    public final void setServerTime(String serverTime) {
        if (PatchProxy.proxy(new Object[]{serverTime}, this, changeQuickRedirect, false, 36996, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        // Empty values are ignored; unlike setDifferTime this needs init to have run.
        if (!TextUtils.isEmpty(serverTime) && serverTime != null) {
            dataStore.put("serverTime", serverTime);
        }
    }

    public final String getIp() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36997,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Empty string when no address has been stored; needs init for the store.
        return dataStore.get("ip", "");
    }

    public final void setChannel(String value) {
        // Read by initDeviceInfo only; when empty there, the manifest channel is used, or "11000"
        // when that is empty or fails.
        channel = value;
    }

    public final void setCellPhoneType(String value) {
        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 36998, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        // Kept both in the field and under "cellPhoneType", which initDeviceInfo reads back on its
        // next run.
        cellPhoneType = value;
        dataStore.put("cellPhoneType", value);
    }

    /**
     * 设置服务端上传地址
     */
    public final void setUrlEnvironment(int environment) {
        if (PatchProxy.proxy(new Object[]{new Integer(environment)}, this, changeQuickRedirect, false, 36999,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // Stored as the decimal text of the number; getUrl prefers it over the stored "url" entry
        // and initDeviceInfo persists it.
        urlEnvironment = String.valueOf(environment);
    }

    public final void setUserId(String userId) {
        if (PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 37000, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        // Stored as given, null included, and picked up by getCommonData as userId.
        dataStore.put("userId", userId);
    }

    public final void setUserInfo(String userId, String userLevel, String isSuper) {
        if (PatchProxy.proxy(new Object[]{userId, userLevel, isSuper}, this, changeQuickRedirect, false, 37001,
                new Class[]{String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        // All three values are stored as given and reported through getCommonData.
        dataStore.put("userId", userId);
        dataStore.put("userLevel", userLevel);
        dataStore.put("isSuper", isSuper);
    }

    /**
     * 数据发送线程池操作
     */
    public final void sendDataByType(int type) {
        // Dispatch by type. 3, 256, 257, 4 and 5 each submit one task and return. 2 first stops
        // the session: it interrupts the threads, stores the averaged run data, and removes the
        // signal listener and the receiver. It then falls through like every other value: the perf
        // and custom counters are reset, type goes into sendType and SendMonitorTask is submitted.
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 37002,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        if (type == 2) {
            // One timestamp taken before the samplers stop serves as both start and end time of
            // the stored summary.
            String now = AgentUtils.getCurrentTime();
            running = false;
            if (cpuRateThread != null) {
                cpuRateThread.interrupt();
            }
            if (autoUploadThread != null) {
                autoUploadThread.interrupt();
            }
            // Cleared through the static instance; init creates a new helper on its next call with
            // location enabled.
            instance.locationManager = null;
            ArrayList<RunData> samples;
            // Copy and clear happen under the list lock so CpuRateThread cannot add between them;
            // later samples start a fresh list.
            synchronized (cpuRateList) {
                samples = new ArrayList<RunData>(cpuRateList);
                cpuRateList.clear();
            }
            try {
                RunData runData = new RunData();
                // With no samples the summary still gets written, carrying zero CPU and memory
                // figures and an empty location.
                if (samples.size() == 0) {
                    runData.setStartTime(now);
                    runData.setEndTime(now);
                    runData.setSessionTime(sessionTime);
                    runData.getMetrics().setSystemCpu(0.0f);
                    runData.getMetrics().setAppCpu(0.0f);
                    runData.getMetrics().setLocation("");
                    runData.getMetrics().setMemoryRate(0.0f);
                    dataStore.put("run_data", runData.toString());
                } else {
                    RunData lastSample = null;
                    float systemCpuSum = 0.0f;
                    float appCpuSum = 0.0f;
                    float memoryRateSum = 0.0f;
                    // Sums each metric across samples; e.g. system CPU 10, 20 and 30 give 60,
                    // divided by size 3 into 20.0, and the location comes from the last sample
                    // only.
                    for (RunData sample : samples) {
                        systemCpuSum += sample.getMetrics().getSystemCpu();
                        appCpuSum += sample.getMetrics().getAppCpu();
                        memoryRateSum += sample.getMetrics().getMemoryRate();
                        lastSample = sample;
                    }
                    int size = samples.size();
                    runData.setStartTime(now);
                    runData.setEndTime(now);
                    runData.setSessionTime(sessionTime);
                    runData.getMetrics().setSystemCpu(systemCpuSum / ((float) size));
                    runData.getMetrics().setAppCpu(appCpuSum / ((float) size));
                    runData.getMetrics().setLocation(lastSample.getMetrics().getLocation());
                    runData.getMetrics().setMemoryRate(memoryRateSum / ((float) size));
                    // Overwrites "run_data", so only the latest session summary is kept there.
                    dataStore.put("run_data", runData.toString());
                }
            } catch (Exception unused) {
            }
            // listen with LISTEN_NONE removes the listener. Nulling it lets the next onResume
            // register a fresh one.
            if (phoneStateListener != null) {
                getTelephonyManager().listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                phoneStateListener = null;
            }
            try {
                // Unregistering twice would throw, so the receiver is nulled after removal and any
                // failure is ignored.
                if (connReceiver != null) {
                    context.unregisterReceiver(connReceiver);
                    connReceiver = null;
                }
            } catch (Exception unused2) {
            }
        } else if (type == 3) {
            SendCustomLogTask task = new SendCustomLogTask(this);
            executor.submit(task);
            return;
        } else if (type == 256) {
            SendEventTask task = new SendEventTask(this);
            executor.submit(task);
            return;
        } else if (type == 257) {
            SendBusinessJsonTask task = new SendBusinessJsonTask(this);
            executor.submit(task);
            return;
        } else if (type == 4) {
            executor.submit(new ScheduledSendTask(this));
            return;
        } else if (type == 5) {
            SendInvalidModuleTask task = new SendInvalidModuleTask(this);
            executor.submit(task);
            return;
        }
        // Types 1, 2, 7, 8 and any other value not handled above reach this point; resetting the
        // counters restarts the 100 and 50 record thresholds.
        perfCount = 0;
        customDataCount = 0;
        sendType = type;
        // 将线程任务加入到线程池中
        executor.submit(new SendMonitorTask(this));
    }

    /**
     * 保存性能自定义数据
     */
    public final void savePerfData(String str, String str2, String str3, String str4, String str5) {
        if (PatchProxy.proxy(new Object[]{str, str2, str3, str4, str5}, this, changeQuickRedirect, false, 37003,
                new Class[]{String.class, String.class, String.class, String.class, String.class},
                void.class).isSupported) {
            return;
        }
        // The counter rises on every call, and the 101st record since the last reset posts message
        // 5, which ServiceHandler turns into sendDataByType(1).
        perfCount++;
        String now = AgentUtils.getCurrentTime();
        PerfInfo perfInfo = new PerfInfo(now, str, str2, str3, str4, str5);
        // Each record is appended to "perf_data", which sendMonitorData later reads as perfData.
        dataStore.append("perf_data", perfInfo.toString());
        if (perfCount > 100) {
            perfCount = 0;
            handler.sendEmptyMessage(5);
        }
    }

    /**
     * 保存自定义数据
     */
    public final void saveCustomData(String type, String name, String label, Object value, boolean sendNow) {
        // The custom sample rate is a percentage. nextInt(100) yields 0..99 and a record is kept
        // only when the draw is below the rate. So 100 keeps all, 0 drops all and 30 keeps about
        // 30 in 100. Kept records queue in memory, and more than 50 queued, or sendNow set, sends
        // them with type 3.
        if (PatchProxy.proxy(new Object[]{type, name, label, value, new Byte(sendNow ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 37004,
                new Class[]{String.class, String.class, String.class, Object.class, boolean.class},
                void.class).isSupported) {
            return;
        }
        // Only the name is normalised; type, label and value go into the record unchanged apart
        // from formatData.
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        // 创建随机数
        Random random = new Random();
        // 随机获取采样判断
        int draw = random.nextInt(100);
        AgentLogger.info(new StringBuffer(100).append("自定义数据采样率拦截:采样率=").append(getSettings().getCustomSampleRate())
                .append(" 当前随机数:").append(draw).toString());
        if (draw >= getSettings().getCustomSampleRate()) {
            return;
        }
        String now = AgentUtils.getCurrentTime();
        // Numbers, strings and HashMaps become text here; any other value type becomes an empty
        // string.
        String formattedValue = formatData(value, type);
        // 设置自定数据数量
        customDataCount++;
        CustomEvent event = new CustomEvent(now, type, name, label, formattedValue);
        customDataList.add(event.toString());
        if (customDataCount > 50 || sendNow) {
            customDataCount = 0;
            sendDataByType(3);
        }
    }

    /**
     * 保存业务自定义数据
     */
    public final void saveBusinessData(String module, String url, String errorCode, String serverCode,
                                       String serverMessage, String description, String logType, String extra,
                                       String stackTrace) {
        if (PatchProxy.proxy(new Object[]{module, url, errorCode, serverCode, serverMessage, description, logType,
                extra, stackTrace}, this, changeQuickRedirect, false, 37005,
                new Class[]{String.class, String.class, String.class, String.class, String.class, String.class,
                        String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        // 非空判断
        if (AgentUtils.isBlank(module) || AgentUtils.isBlank(url) || AgentUtils.isBlank(logType)
                || AgentUtils.isBlank(stackTrace)) {
            return;
        }
        // Log type "3" needs app logging enabled and types "1" and "2" need business errors
        // enabled; any other log type passes both checks.
        if (("3".equals(logType)) && !getSettings().isAppLogEnabled()) {
            return;
        }
        if (("1".equals(logType) || "2".equals(logType)) && !getSettings().isBusinessErrorEnabled()) {
            return;
        }
        String now = AgentUtils.getCurrentTime();
        BusinessError error = new BusinessError();
        error.setTime(now);
        error.setModuleName(module);
        error.setUrl(url);
        error.setErrorCode(errorCode);
        error.setServerCode(serverCode);
        error.setServerMessage(serverMessage);
        error.setDescription(description);
        error.setLogType(logType);
        error.setExtra(extra);
        error.setStackTrace(stackTrace);
        // Only log type "3" is de-duplicated, through BusinessError.equals against the last 20
        // kept records.
        if (logType.equals("3")) {
            boolean duplicate = false;
            int i = 0;

            while (true) {
                if (i >= businessDedupList.size()) {
                    break;
                }
                if (businessDedupList.get(i).equals(error)) {
                    duplicate = true;
                    break;
                }
                i++;
            }
            // 防重，遇到重复的内容时直接返回不进行入库
            if (duplicate) {
                return;
            }
            // 重复数据列表满了，删除列表的第一项
            if (businessDedupList.size() >= 20) {
                businessDedupList.remove(0);
            }
            businessDedupList.add(error);
        }
        // The configuration chooses the queue: JSON objects go to businessJsonList and type 257,
        // strings go to businessList and type 256.
        if (getSettings().isBusinessJsonEnabled()) {
            JSONObject json = error.toJson();
            // 异常,取消保存
            if (json == null) {
                return;
            }
            businessJsonList.add(json);
            pendingBusinessCount++;
            // The counter passes 10 on the eleventh queued record, which triggers the send and
            // restarts the count.
            if (pendingBusinessCount > 10) {
                pendingBusinessCount = 0;
                sendDataByType(257);
            }
        } else {
            businessList.add(error.toString());
            pendingEventCount++;
            if (pendingEventCount > 10) {
                pendingEventCount = 0;
                sendDataByType(256);
            }
        }
    }

    /**
     * 保存启动时长
     */
    public final void saveAppLaunchData(AppLaunchType appLaunchType, String page, long duration) {
        if (PatchProxy.proxy(new Object[]{appLaunchType, page, new Long(duration)}, this, changeQuickRedirect, false,
                37006, new Class[]{AppLaunchType.class, String.class, long.class}, void.class).isSupported) {
            return;
        }
        // The global sample switch must be exactly 1; any other value drops the record.
        if (getSettings().getSampleSwitch() != 1) {
            AgentLogger.info("采样总开关为:" + getSettings().getSampleSwitch() + " 不采样冷启动数据");
            return;
        }
        String now = AgentUtils.getCurrentTime();
        AppLaunchInfo launchInfo = new AppLaunchInfo(now, page, duration, appLaunchType);
        // acsData keeps only the latest record, while the store entry accumulates every one until
        // sendMonitorData reads it.
        acsData = launchInfo.toString();
        dataStore.append("acs_data", acsData);
    }

    public final void setAppKey(String value) {
        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 37007, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        AgentLogger.info("appKey--called:" + value);
        // Stored by initDeviceInfo under "appKey", so it must be set before that runs to appear in
        // the device record.
        appKey = value;
    }

    /**
     * 设置调试模式
     */
    public static void setDebug(boolean enabled) {
        // Switches AgentLogger output for the whole SDK; it touches no instance state, so it works
        // before getInstance.
        AgentLogger.enabled = enabled;
    }

    public final void setLocation(String country, String street, String province, String city, String longitude,
                                  String latitude) {
        if (PatchProxy.proxy(new Object[]{country, street, province, city, longitude, latitude}, this,
                changeQuickRedirect, false, 37008,
                new Class[]{String.class, String.class, String.class, String.class, String.class, String.class},
                void.class).isSupported) {
            return;
        }

        // Province and city are written only when non-empty and changed, and either one also sets
        // locationCode to "0".
        String storedProvince = dataStore.get("province", "");
        String storedCity = dataStore.get("city", "");
        if (!TextUtils.isEmpty(province)) {
            dataStore.put("locationCode", "0");
            if (!storedProvince.equals(province)) {
                dataStore.put("province", province);
            }
        }
        if (!TextUtils.isEmpty(city)) {
            dataStore.put("locationCode", "0");
            if (!storedCity.equals(city)) {
                dataStore.put("city", city);
            }
        }
        // The other four fields are overwritten on every call, with null stored as an empty
        // string.
        if (country == null) {
            country = "";
        }
        dataStore.put("country", country);
        if (street == null) {
            street = "";
        }
        dataStore.put("street", street);
        if (longitude == null) {
            longitude = "";
        }
        dataStore.put("longitude", longitude);
        if (latitude == null) {
            latitude = "";
        }
        dataStore.put("latitude", latitude);
    }

    /**
     * onresume时调用此方法，记录页面并在新会话开始时启动采集
     */
    public final void onResume(Context context, String page) {
        if (PatchProxy.proxy(new Object[]{context, page}, this, changeQuickRedirect, false, 37009,
                new Class[]{Context.class, String.class}, void.class).isSupported) {
            return;
        }
        AgentLogger.info("Static---onResume---start--");
        // The page trace is recorded on every resume, not only when a session starts.
        savePageTrace(context, page);
        boolean sessionRenewed = false;
        // Runs only on the first resume after construction. A new sessionID (current epoch millis)
        // is stored only when more than 30000 ms have passed since lastActiveTime and auto sending
        // is on. sessionRenewed carries that fact to the config request below.
        if (firstResume) {
            sessionId = AgentUtils.getCurrentTime();
            firstResume = false;
            // MAAService.resume and the FPS monitor start only once, on the first resume.
            MAAService.resume();
            if (AgentUtils.currentTimeMillis() - lastActiveTime > 30000L && autoSendEnabled) {
                String newSessionId = String.valueOf(AgentUtils.currentTimeMillis());
                AgentLogger.info("setSessionID--called:" + newSessionId);
                dataStore.put("sessionID", newSessionId);
                sessionRenewed = true;
            }
            CloudytraceFpsStateMonitor.getInstance().start();
        }
        // A session starts only while sessionTime is empty: on the first resume, or after a type 2
        // cycle has cleared it.
        if (TextUtils.isEmpty(sessionTime)) {
            sessionId = AgentUtils.getCurrentTime();
            connectType = DeviceUtils.getConnectType(this.context);
            // A config request needs a network and either a first launch or a renewed session ID;
            // message 8 carries flag "1" and arg1 = 1.
            if (!DeviceUtils.NetType.NONE.equals(connectType)
                    && (launchCount == 0 || sessionRenewed)) {
                Message launchMessage = createMessage("1");
                launchMessage.arg1 = 1;
                handler.sendMessage(launchMessage);
                // 发送延时，等待配置信息返回
                handler.sendEmptyMessageDelayed(17, 3000L);
            }
            // running must be true before the threads start, otherwise both loops would exit at
            // once.
            running = true;
            cpuRateThread = new CpuRateThread();
            cpuRateThread.setName("getCPURateThread");
            cpuRateThread.setUncaughtExceptionHandler(new ThreadExceptionHandler());
            cpuRateThread.start();
            autoUploadThread = new AutoUploadThread();
            autoUploadThread.setName("getAutoUploadThread");
            autoUploadThread.setUncaughtExceptionHandler(new ThreadExceptionHandler());
            autoUploadThread.start();
            // The signal listener is static, so the one registered here is what sendDataByType(2)
            // removes.
            TelephonyManager telephony = getTelephonyManager();
            phoneStateListener = new SignalStrengthListener(this);
            telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            try {
                // 网络切换广播，此广播需要动态注册
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                intentFilter.addAction("android.intent.action.BATTERY_CHANGED");

                if (connReceiver == null) {
                    connReceiver = new ConnBroadcastReceiver();
                }
                // BATTERY_CHANGED is a sticky broadcast, so registering also delivers the current
                // battery state at once and fills batteryLevel and isCharging.
                this.context.registerReceiver(connReceiver, intentFilter);
            } catch (Exception unused) {
            }

            if (AgentUtils.isResumeCheckEnabled()) {
                ResumeCheckTask task = new ResumeCheckTask(this);
                executor.submit(task);
            }
            if (AgentUtils.isNativeCrashAvailable()) {
                NativeCrashCheckTask task = new NativeCrashCheckTask(this);
                executor.submit(task);
            }
            // On later sessions, unless an upload is running: message 15 is queued for 5000 ms as
            // a marker that makes a connectivity-triggered message 11 skip a second remaining-data
            // send, then stored data is sent and message 1 starts a send cycle.
            if (!uploading && launchCount != 0) {
                handler.sendEmptyMessageDelayed(15, 5000L);
                sendRemainData();
                handler.sendEmptyMessage(1);
            }
            // Stamping sessionTime marks the session active, so further resumes skip everything
            // inside this block.
            sessionTime = AgentUtils.getCurrentTime();
            if (launchCount == 0) {
                launchCount++;
            }
        }
    }

    /**
     * Submits the sender only when dataStore holds data of its type and canSend passes. Otherwise
     * the data stays stored for a later attempt. useSendExecutor selects sendExecutor over
     * executor.
     */
    private void sendOrQueue(DataSender sender, boolean useSendExecutor) {
        if (PatchProxy.proxy(new Object[]{sender, new Byte(useSendExecutor ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 37010, new Class[]{DataSender.class, boolean.class},
                void.class).isSupported) {
            return;
        }
        boolean hasData = dataStore.hasData(sender.getType());
        AgentLogger.debug("检测数据库中是否有相关类型数据需要发送" + sender.getType() + "-" + hasData);
        if (hasData && canSend()) {
            if (useSendExecutor) {
                sendExecutor.submit(sender);
                return;
            }
            executor.submit(sender);
        }
    }

    /**
     * 发送本地残留数据
     */
    private void sendRemainData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37011, new Class[0],
                void.class).isSupported) {
            return;
        }
        // Every data type gets its own sender built with the current URL; only the log file sender
        // runs on sendExecutor.
        sendOrQueue(new SysDataSender(dataStore, getUrl(), NetClient.getInstance(context)), false);
        sendOrQueue(new CrashDataSender(dataStore, getUrl(), NetClient.getInstance(context)), false);
        sendOrQueue(new DnsDataSender(dataStore, getUrl(), NetClient.getInstance(context)), false);
        sendOrQueue(new CustomDataSender(dataStore, getUrl(), NetClient.getInstance(context)), false);
        sendOrQueue(new BusinessDataSender(dataStore, getUrl(), NetClient.getInstance(context)), false);
        sendOrQueue(new BusinessJsonSender(dataStore, getUrl(), NetClient.getInstance(context)), false);
        sendOrQueue(new WebViewDataSender(dataStore, getUrl(), NetClient.getInstance(context)), false);
        sendOrQueue(new WebViewErrorSender(dataStore, getUrl(), NetClient.getInstance(context)), false);
        sendOrQueue(new JsErrorSender(dataStore, getUrl(), NetClient.getInstance(context)), false);
        sendOrQueue(new AjaxErrorSender(dataStore, getUrl(), NetClient.getInstance(context)), false);
        sendOrQueue(new HttpErrorSender(dataStore, getUrl(), NetClient.getInstance(context)), false);
        sendOrQueue(new AnrDataSender(dataStore, getUrl(), NetClient.getInstance(context)), false);
        sendOrQueue(new CodePerfSender(dataStore, getUrl(), NetClient.getInstance(context)), false);
        sendOrQueue(new SocketDataSender(dataStore, getUrl(), NetClient.getInstance(context)), false);
        sendOrQueue(new SlowPerfSender(dataStore, getUrl(), NetClient.getInstance(context)), false);
        sendOrQueue(new AdrDataSender(dataStore, getUrl(), NetClient.getInstance(context)), false);
        sendOrQueue(new AcsDataSender(dataStore, getUrl(), NetClient.getInstance(context)), false);
        sendOrQueue(new FstDataSender(dataStore, getUrl(), NetClient.getInstance(context)), false);
        sendOrQueue(new MiniProgramErrSender(dataStore, getUrl(), NetClient.getInstance(context)), false);
        sendOrQueue(new LogFileSender(dataStore, getUrl(), NetClient.getInstance(context)), true);
    }

    public final void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37012, new Class[0],
                void.class).isSupported) {
            return;
        }
        AgentLogger.info("Static---onPause---start--");
        // The pause work runs 1500 ms later on the handler thread instead of inside the caller.
        handler.postDelayed(new PauseTask(this), 1500L);
        AgentLogger.info("Static---onPause---end--");
    }

    public final DataStore getDataStore() {
        return dataStore;
    }

    private TelephonyManager getTelephonyManager() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37013,
                new Class[0], TelephonyManager.class);
        if (result.isSupported) {
            return (TelephonyManager) result.result;
        }
        // Created lazily from context, so this needs init to have run.
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        return telephonyManager;
    }

    public final PackageInfo getPackageInfo() throws PackageManager.NameNotFoundException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37014,
                new Class[0], PackageInfo.class);
        if (result.isSupported) {
            return (PackageInfo) result.result;
        }
        try {
            if (packageManager == null) {
                packageManager = context.getPackageManager();
            }
            // Failures are logged and null is returned, although the method also declares
            // NameNotFoundException.
            return packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            AgentLogger.printException(e);
        } catch (Exception e2) {
            AgentLogger.printException(e2);
        }
        return null;
    }

    /**
     * 获取传入参数对象的全类名
     */
    private static String getClassName(Object obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, null, changeQuickRedirect, true, 37015,
                new Class[]{Object.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            // A null argument lands in the catch and gives ""; for anonymous or local classes
            // getCanonicalName returns null.
            return obj.getClass().getCanonicalName();
        } catch (Exception e) {
            AgentLogger.info("getActivityNamegetActivityNamegetActivityName");
            return "";
        }
    }

    /**
     * 模块启动，返回模块记录id
     */
    public final String moduleStart(String moduleName, String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{moduleName, url}, this, changeQuickRedirect, false, 37016,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // With sampling off no record is made and null is returned, so later calls with that id
        // find nothing.
        if (getSettings().getSampleSwitch() != 1) {
            AgentLogger.info("采样总开关为:" + getSettings().getSampleSwitch() + " 不采样模块启动数据");
            return null;
        }
        // The random UUID is the only handle to the record; callers pass it to setModuleTime and
        // setModuleDataTime.
        String uuid = UUID.randomUUID().toString();
        ModuleTime moduleTime = new ModuleTime(moduleName, AgentUtils.encode(url), AgentUtils.currentTimeMillis(), uuid);
        moduleTimeStore.add(moduleTime);
        // 添加模块启动日志，方便查看数据校验
        AgentLogger.info(
                "moduleStart moduleName:" + moduleName + " requestURL:" + url + " " + moduleTimeStore.dump());
        return uuid;
    }

    public final void setModuleTime(String id, long longHttpStartTime, long longHttpEndTime,
                                    long longJsonStartTime, long longJsonEndTime,
                                    long longJsonToBeanStartTime, long longJsonToBeanEndTime) {
        if (PatchProxy.proxy(new Object[]{id, new Long(longHttpStartTime), new Long(longHttpEndTime),
                new Long(longJsonStartTime), new Long(longJsonEndTime), new Long(longJsonToBeanStartTime),
                new Long(longJsonToBeanEndTime)}, this, changeQuickRedirect, false, 37017,
                new Class[]{String.class, long.class, long.class, long.class, long.class, long.class, long.class},
                void.class).isSupported) {
            return;
        }
        if (getSettings().getSampleSwitch() != 1) {
            AgentLogger.info("采样总开关为:" + getSettings().getSampleSwitch() + " 不采样模块启动数据");
            return;
        }
        // An unknown id or one already closed by moduleEnd leaves nothing to update, and the call
        // only logs.
        ModuleTime moduleTime = moduleTimeStore.find(new ModuleTime(id));
        AgentLogger.info("setModuleTime id:" + id + " httpStart:" + longHttpStartTime + " httpEnd:" + longHttpEndTime
                + " jsonStart:" + longJsonStartTime + " jsonEnd: jsonToBeanStart:" + longJsonToBeanStartTime
                + " jsonToBeanEnd:" + longJsonToBeanEndTime);
        if (moduleTime != null) {
            // Caller-supplied times go through AgentUtils.convertTime, unlike setModuleDataTime,
            // which stamps the current time; the record stays open.
            moduleTime.setHttpStart(AgentUtils.convertTime(longHttpStartTime));
            moduleTime.setHttpEnd(AgentUtils.convertTime(longHttpEndTime));
            moduleTime.setJsonStart(AgentUtils.convertTime(longJsonStartTime));
            moduleTime.setJsonEnd(AgentUtils.convertTime(longJsonEndTime));
            moduleTime.setJsonToBeanStart(AgentUtils.convertTime(longJsonToBeanStartTime));
            moduleTime.setJsonToBeanEnd(AgentUtils.convertTime(longJsonToBeanEndTime));
        }
    }

    public final void setModuleDataTime(ModuleDataType moduleDataType, String id) {
        // Stamps one phase of record id with the current time. moduleEnd closes the record: it is
        // removed from the store, and if isValid fails its text joins invalidModuleList. More than
        // 100 invalid records since the last dispatch sends type 5.
        if (PatchProxy.proxy(new Object[]{moduleDataType, id}, this, changeQuickRedirect, false, 37018,
                new Class[]{ModuleDataType.class, String.class}, void.class).isSupported) {
            return;
        }
        if (getSettings().getSampleSwitch() != 1) {
            AgentLogger.info("采样总开关为:" + getSettings().getSampleSwitch() + " 不采样模块启动数据");
            return;
        }
        ModuleTime moduleTime = moduleTimeStore.find(new ModuleTime(id));
        AgentLogger.info("setModuleInitTimeData dataType:" + moduleDataType + " id:" + id + " fstData:" + moduleTime);
        if (moduleTime != null) {
            switch (moduleDataType) {
                case httpStart:
                    moduleTime.setHttpStart(AgentUtils.currentTimeMillis());
                    return;
                case httpEnd:
                    moduleTime.setHttpEnd(AgentUtils.currentTimeMillis());
                    return;
                case jsonStart:
                    moduleTime.setJsonStart(AgentUtils.currentTimeMillis());
                    return;
                case jsonEnd:
                    moduleTime.setJsonEnd(AgentUtils.currentTimeMillis());
                    return;
                case viewStart:
                    moduleTime.setViewStart(AgentUtils.currentTimeMillis());
                    // The view-start phase also captures memory usage and the location code from
                    // DeviceUtils.getLocation.
                    moduleTime.setMemoryUsage(DeviceUtils.getMemoryUsage());
                    moduleTime.setLocation(DeviceUtils.getLocation(context)[0]);
                    return;
                case viewEnd:
                    moduleTime.setViewEnd(AgentUtils.currentTimeMillis());
                    return;
                case jsonToBeanStart:
                    moduleTime.setJsonToBeanStart(AgentUtils.currentTimeMillis());
                    return;
                case jsonToBeanEnd:
                    moduleTime.setJsonToBeanEnd(AgentUtils.currentTimeMillis());
                    return;
                case moduleEnd:
                    moduleTime.setModuleEnd(AgentUtils.currentTimeMillis());
                    // An invalid record's text is queued for type 5; valid records are only
                    // removed here and not sent from this method.
                    if (!moduleTime.isValid()) {
                        invalidModuleCount++;
                        invalidModuleList.add(moduleTime.toString());
                        AgentLogger.info("moduleEnd Invalid size:" + invalidModuleCount);
                        if (invalidModuleCount > 100) {
                            invalidModuleCount = 0;
                            sendDataByType(5);
                        }
                    }
                    moduleTimeStore.remove(moduleTime);
                    return;
                default:
                    return;
            }
        }
    }

    public final boolean uploadLog(String description, Object log, boolean checkSampling, boolean urgent,
                                   boolean manual, boolean compressed, boolean deleteAfterUpload,
                                   CloudytraceLogFileUploadListener cloudytraceLogFileUploadListener) {
        // checkSampling asks for sampling and urgent marks the log urgent. With checkSampling set,
        // the upload is dropped unless the matching rate (urgent or normal) is above 0. The upload
        // runs on sendExecutor, and true means it was submitted, not that it succeeded.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{description, log,
                new Byte(checkSampling ? (byte) 1 : (byte) 0), new Byte(urgent ? (byte) 1 : (byte) 0),
                new Byte(manual ? (byte) 1 : (byte) 0),
                new Byte(compressed ? (byte) 1 : (byte) 0), new Byte(deleteAfterUpload ? (byte) 1 : (byte) 0),
                cloudytraceLogFileUploadListener}, this, changeQuickRedirect, false, 37019,
                new Class[]{String.class, Object.class, boolean.class, boolean.class, boolean.class, boolean.class,
                        boolean.class, CloudytraceLogFileUploadListener.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // 需要采样判断时，按急时/非急时采样率过滤
        if (checkSampling && (!urgent || !isUrgentLogSampled()) && (urgent || !isNormalLogSampled())) {
            return false;
        }
        try {
            LogUploadInfo info = new LogUploadInfo(AgentUtils.getCurrentTime(), description, urgent, manual, compressed);
            // The listener reaches the sender twice, directly and wrapped in LogUploadCallback
            // together with this service.
            sendExecutor.submit(new LogUploadSender(this.dataStore, getUrl(), NetClient.getInstance(this.context),
                    info, log, deleteAfterUpload, new LogUploadCallback(this, cloudytraceLogFileUploadListener),
                    cloudytraceLogFileUploadListener));
            return true;
        } catch (Exception e) {
            AgentLogger.logException(e);
            return false;
        }
    }

    public final boolean isNormalLogSampled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37020,
                new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Any rate above 0 counts as sampled, so this is a threshold and not a random draw; e.g.
        // rate 1 and rate 100 both collect every log.
        boolean sampled = getSettings().getNormalLogRate() > 0;
        StringBuilder sb = new StringBuilder();
        sb.append("日志非急时采样率 ");
        sb.append(getSettings().getNormalLogRate());
        sb.append(" result:");
        sb.append(sampled ? "采集" : "不采");
        AgentLogger.info(sb.toString());
        return sampled;
    }

    public final boolean isUrgentLogSampled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37021,
                new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Same threshold rule as isNormalLogSampled, applied to the urgent rate.
        boolean sampled = getSettings().getUrgentLogRate() > 0;
        StringBuilder sb = new StringBuilder();
        sb.append("日志急时采样率 ");
        sb.append(getSettings().getUrgentLogRate());
        sb.append(" result:");
        sb.append(sampled ? "采集" : "不采");
        AgentLogger.info(sb.toString());
        return sampled;
    }

    public final void setMaxFileSize(long size) {
        // Negative sizes are clamped, so the stored limit is never below 0.
        if (size < 0) {
            size = 0;
        }
        maxFileSize = size;
    }

    public final long getMaxFileSize() {
        return maxFileSize;
    }


    public final void setCloudytraceListener(CloudytraceListener cloudytraceListener) {
        // Null is ignored, so once a listener is set it cannot be cleared through this method.
        if (cloudytraceListener != null) {
            this.cloudytraceListener = cloudytraceListener;
        }
    }

    public final CloudytraceListener getCloudytraceListener() {
        return cloudytraceListener;
    }


    public final void setManuallySpecifyListener(ManuallySpecifyListener manuallySpecifyListener) {
        // Same rule as setCloudytraceListener: null never replaces a set listener.
        if (manuallySpecifyListener != null) {
            this.manuallySpecifyListener = manuallySpecifyListener;
        }
    }

    public final ManuallySpecifyListener getManuallySpecifyListener() {
        return manuallySpecifyListener;
    }

    /**
     * 储存页面以及轨迹信息
     */
    public final void savePageTrace(Context context, String page) {
        // Stores page, or the class name of context when page is null, as pageUrl and adds a
        // "traceTime@url" trace. Consecutive calls for the same class replace the last entry's
        // trace, so the list grows only when the class changes.
        if (PatchProxy.proxy(new Object[]{context, page}, this, changeQuickRedirect, false, 37022,
                new Class[]{Context.class, String.class}, void.class).isSupported) {
            return;
        }
        // A null page falls back to the context's class name, so pageUrl and the trace then show
        // the class.
        if (page == null) {
            page = getClassName(context);
        }
        dataStore.put("pageUrl", page);

        // 页面url缓存
        pageUrlBuilder.setLength(0);
        // Traces read as "traceTime@page", using AgentUtils.getTraceTime as the time part.
        pageUrlBuilder.append(AgentUtils.getTraceTime()).append("@").append(page);
        // 页面名称
        String className = getClassName(context);
        String sb = pageUrlBuilder.toString();
        try {
            PageTrace pageTrace = new PageTrace();
            // The first trace starts the list; after that only a class change adds an entry, e.g.
            // A, A, B leaves two entries with A's trace from its second visit.
            if (pageTraceList.size() == 0) {
                pageTrace.setName(className);
                pageTrace.setTrace(sb);
                pageTraceList.add(pageTrace);
            } else {
                PageTrace lastTrace = pageTraceList.get(pageTraceList.size() - 1);
                if (!TextUtils.equals(className, lastTrace.getName())) {
                    pageTrace.setName(className);
                    pageTrace.setTrace(sb);
                    pageTraceList.add(pageTrace);
                } else {
                    lastTrace.setTrace(sb);
                    lastTrace.setName(className);
                }
            }
        } catch (Exception e) {
            AgentLogger.error("CrashTracePage ---- " + e.getMessage());
        }
        // Cleared again so the reused builder holds nothing between calls.
        pageUrlBuilder.setLength(0);
    }

    /**
     * Averages the samples like sendDataByType(2) but leaves cpuRateList intact; getCrashInfo uses
     * the result for its run time.
     */
    private RunData buildRunData(String time) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{time}, this, changeQuickRedirect, false, 37023,
                new Class[]{String.class}, RunData.class);
        if (result.isSupported) {
            return (RunData) result.result;
        }
        List<RunData> list;
        // Copying under the list lock lets CpuRateThread keep adding while the averages are
        // computed.
        synchronized (cpuRateList) {
            list = new ArrayList<RunData>(cpuRateList);
        }
        RunData runData = new RunData();
        try {
            if (list.size() == 0) {
                runData.setStartTime(time);
                runData.setEndTime(time);
                runData.setSessionTime(sessionTime);
                runData.getMetrics().setSystemCpu(0.0f);
                runData.getMetrics().setAppCpu(0.0f);
                runData.getMetrics().setLocation("");
                runData.getMetrics().setMemoryRate(0.0f);
            } else {
                RunData lastRate = null;
                float systemCpuSum = 0.0f;
                float appCpuSum = 0.0f;
                float memoryRateSum = 0.0f;
                for (RunData rate : list) {
                    systemCpuSum += rate.getMetrics().getSystemCpu();
                    appCpuSum += rate.getMetrics().getAppCpu();
                    memoryRateSum += rate.getMetrics().getMemoryRate();
                    lastRate = rate;
                }
                int cpuRateSize = list.size();
                runData.setStartTime(time);
                runData.setEndTime(time);
                runData.setSessionTime(sessionTime);
                // e.g. app CPU samples 2, 4 and 6 give 12 / 3 = 4.0; the location comes from the
                // last sample.
                runData.getMetrics().setSystemCpu(systemCpuSum / cpuRateSize);
                runData.getMetrics().setAppCpu(appCpuSum / cpuRateSize);
                runData.getMetrics().setLocation(lastRate.getMetrics().getLocation());
                runData.getMetrics().setMemoryRate(memoryRateSum / cpuRateSize);
            }
        } catch (Exception e) {
            return runData;
        }
        return runData;
    }

    private static String getTypeTag(Object obj) {
        // String and unknown types tag as "S", Boolean as "B", Calendar as "T" and any Number as
        // "D".
        String tag = "S";
        if (obj instanceof String) {
            tag = "S";
        } else if (obj instanceof Boolean) {
            tag = "B";
        } else if (obj instanceof Calendar) {
            tag = "T";
        } else if (obj instanceof Number) {
            tag = "D";
        }
        return tag;
    }

    /**
     * Skipped when time, run, http and perf data are all empty. Otherwise builds one record of
     * "name:value" fields joined by "!@!", each value encrypted with key, plus the key in
     * encryptKey form as key_data. The record is queued under sendQueuesys.
     */
    final void saveMonitorDataToFile(String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 37024, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        AgentLogger.info("--saveMonitorDataToFile--");
        // sysData is not part of the emptiness test, so a record is skipped only when all four
        // session payloads are empty.
        if (!(TextUtils.isEmpty(timeData) && TextUtils.isEmpty(runData) && TextUtils.isEmpty(httpData)
                && TextUtils.isEmpty(perfData))) {
            String record = new StringBuffer(200)
                    .append("sys_data:").append(CryptoUtils.encrypt(sysData, key))
                    .append("!@!")
                    .append("run_data").append(":").append(CryptoUtils.encrypt(runData, key))
                    .append("!@!")
                    .append("http_data").append(":").append(CryptoUtils.encrypt(httpData, key))
                    .append("!@!")
                    .append("perf_data").append(":").append(CryptoUtils.encrypt(perfData, key))
                    .append("!@!")
                    .append("time_data").append(":").append(CryptoUtils.encrypt(timeData, key))
                    .append("!@!")
                    .append("key_data:").append(CryptoUtils.encryptKey(key)).toString();
            saveTypedData(record, "sendQueuesys");
        }
    }

    /**
     * 保存socket日志至本地
     */
    final void saveSocketDataToFile() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37025, new Class[0],
                void.class).isSupported) {
            return;
        }
        AgentLogger.info("--saveSocketDataToFile--");
        // Socket records are queued as plain text, without encryption or key_data, under
        // "sendQueueSocket".
        if (!(TextUtils.isEmpty(socketBasicData) && TextUtils.isEmpty(socketRwData)
                && TextUtils.isEmpty(socketExceptionData) && TextUtils.isEmpty(socketTimeData))) {
            String record = new StringBuffer(200)
                    .append("sys_data:").append(sysData)
                    .append("!@!")
                    .append("socket_data_basic").append(":").append(socketBasicData)
                    .append("!@!")
                    .append("socket_data_rw").append(":").append(socketRwData)
                    .append("!@!")
                    .append("socket_data_exception").append(":").append(socketExceptionData)
                    .append("!@!")
                    .append("socket_data_time").append(":").append(socketTimeData)
                    .toString();
            saveTypedData(record, "sendQueueSocket");
        }
    }

    /**
     * Queues typeData under type, encrypted with key, together with encrypted sysData and
     * key_data. Returns the queue result, or -1 when typeData is empty or type is sendQueuesys,
     * which only saveMonitorDataToFile writes.
     */
    public final long saveDataToFile(String typeData, String type, String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{typeData, type, key}, this, changeQuickRedirect, false,
                37026, new Class[]{String.class, String.class, String.class}, long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        AgentLogger.info("--saveDataToFile--：" + type + " typeData:" + typeData);
        // sysData may still be empty when this runs outside a send cycle, so it is built on demand
        // first.
        if (TextUtils.isEmpty(sysData)) {
            sysData = getCommonData().toString();
        }

        if (!TextUtils.isEmpty(typeData) && !"sendQueuesys".equals(type)) {
            String record = new StringBuffer(200)
                    .append("sys_data:").append(CryptoUtils.encrypt(sysData, key))
                    .append("!@!")
                    .append(type).append(":").append(CryptoUtils.encrypt(typeData, key))
                    .append("!@!")
                    .append("key_data:").append(CryptoUtils.encryptKey(key)).toString();
            return saveTypedData(record, type);
        }
        return -1L;
    }

    private long saveTypedData(String value, String type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value, type}, this, changeQuickRedirect, false, 37027,
                new Class[]{String.class, String.class}, long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // Returns whatever dataStore.saveToQueue returns for this queue name.
        return dataStore.saveToQueue(type, value);
    }

    /**
     * synchronized so two send cycles cannot interleave their draining of the shared lists and
     * fields.
     */
    public final synchronized void sendMonitorData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37028, new Class[0],
                void.class).isSupported) {
            return;
        }
        AgentLogger.info("sending data ...");
        // Refreshed at every cycle so queued or sent records carry the current device information.
        sysData = getCommonData().toString();
        // 读取数据到内存中
        crashData = dataStore.get("crash_data", "");
        perfData = dataStore.get("perf_data", "");
        timeData = dataStore.get("time_data", "");
        runData = dataStore.get("run_data", "");
        acsData = dataStore.get("acs_data", "");
        httpData = collectHttpData();
        httpErrorData = collectHttpErrors();
        customData = collectCustomData();
        businessData = collectBusinessData();
        // Each JSON payload gets its own fresh SysData from getCommonData.
        businessJsonData = collectBusinessJson(getCommonData());
        fstData = collectInvalidModules();
        dnsData = dataStore.get("dns_data", "");
        // These three collectors set webViewData, jsErrorData and ajaxErrorData themselves; their
        // return values are unused here.
        collectWebViewData();
        webViewErrorData = collectWebViewErrors(getCommonData());
        collectJsErrors();
        collectAjaxErrors();
        // 代码级性能
        ArrayList list = new ArrayList<>(SNInstrumentation.mCodePerfList);
        synchronized (SNInstrumentation.mCodePerfList) {
            SNInstrumentation.mCodePerfList.clear();
        }
        codePerfData = AgentUtils.join(list);
        dataStore.append("code_perf_data", codePerfData);
        collectSocketData();
        // 慢查询性能
        ArrayList traceList = new ArrayList<>(TraceMachine.mTraceList);
        synchronized (TraceMachine.mTraceList) {
            TraceMachine.mTraceList.clear();
        }
        slowPerfData = AgentUtils.join(traceList);
        dataStore.append("slow_perf_data", slowPerfData);
        collectAdrData();
        AgentLogger.info("MonitorData---getMonitorData success:");
        // anrData is rebuilt only when new ANRs exist; otherwise it keeps its previous value until
        // deleteSavedData nulls it.
        if (anrList.size() != 0) {
            StringBuffer stringBuffer = new StringBuffer();
            List<AnrInfo> anrs;
            synchronized (anrList) {
                anrs = new ArrayList<AnrInfo>(anrList);
                anrList.clear();
            }
            for (AnrInfo anrInfo : anrs) {
                // Each entry is preceded by "#@#" and the leading one is removed, e.g. A and B
                // give "#@#A#@#B" and then "A#@#B".
                stringBuffer.append("#@#");
                stringBuffer.append(anrInfo.toString());
            }
            if (stringBuffer.length() > "#@#".length()) {
                stringBuffer.delete(0, "#@#".length());
            }
            if (!anrs.isEmpty()) {
                String taga = anrs.get(0).getContent();
                // The tag is the text before the first newline of the first ANR's content.
                dataStore.save("anrTag", taga.substring(0, taga.indexOf('\n')));
            }
            anrData = stringBuffer.toString();
        }
        connectType = DeviceUtils.getConnectType(context);
        // 无网络状态 不需要上传
        if (DeviceUtils.NetType.NONE.equals(connectType)) {
            deleteSavedData();
            resetSession();
            return;
        }

        if (canSend()) {
            uploading = true;
            // The system-data task always runs; every other task is submitted only when its
            // payload is non-empty.
            SendSysDataTask task = new SendSysDataTask(this);
            executor.submit(task);
            if (!TextUtils.isEmpty(crashData)) {
                executor.submit(new SendCrashTask(this));
            }
            if (!TextUtils.isEmpty(dnsData)) {
                executor.submit(new SendDnsTask(this));
            }
            if (!TextUtils.isEmpty(customData)) {
                executor.submit(new SendCustomDataTask(this));
            }
            if (!TextUtils.isEmpty(businessData)) {
                executor.submit(new SendBusinessDataTask(this));
            }
            if (!TextUtils.isEmpty(businessJsonData)) {
                executor.submit(new SendBusinessJsonDataTask(this));
            }
            if (!TextUtils.isEmpty(jsErrorData)) {
                executor.submit(new SendJsErrorTask(this));
            }
            if (!TextUtils.isEmpty(webViewData)) {
                executor.submit(new SendWebViewTask(this));
            }
            if (!TextUtils.isEmpty(webViewErrorData)) {
                executor.submit(new SendWebViewErrorTask(this));
            }
            if (!TextUtils.isEmpty(anrData)) {
                executor.submit(new SendAnrTask(this));
            }
            if (!TextUtils.isEmpty(codePerfData)) {
                executor.submit(new SendCodePerfTask(this));
            }
            if (!TextUtils.isEmpty(acsData)) {
                executor.submit(new SendAcsTask(this));
            }
            if (!TextUtils.isEmpty(fstData)) {
                executor.submit(new SendFstDataTask(this));
            }
            if (!TextUtils.isEmpty(socketBasicData)
                    || !TextUtils.isEmpty(socketRwData)
                    || !TextUtils.isEmpty(socketExceptionData)
                    || !TextUtils.isEmpty(socketTimeData)) {
                executor.submit(new SendSocketTask(this));
            }

            if (!TextUtils.isEmpty(slowPerfData)) {
                executor.submit(new SendSlowPerfTask(this));
            }
            if (!TextUtils.isEmpty(adrData)) {
                executor.submit(new SendAdrTask(this));
            }
            if (!TextUtils.isEmpty(ajaxErrorData)) {
                executor.submit(new SendAjaxErrorTask(this));
            }
            if (!TextUtils.isEmpty(httpErrorData)) {
                SendHttpErrorTask httpErrorTask = new SendHttpErrorTask(this);
                executor.submit(httpErrorTask);
            }
            // Pending mini-program errors ride along with every cycle that can send, even below
            // the batch size of 10.
            submitMiniProgramErrs();
        } else {
            // A network that canSend rejects, such as mobile data while wifi-only is set, also
            // queues everything.
            deleteSavedData();
        }
        // Ends the session only when this cycle came from sendDataByType(2).
        resetSession();
    }

    /**
     * 无法立即上告时，把数据保存到本地
     */
    private void deleteSavedData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37029, new Class[0],
                void.class).isSupported) {
            return;
        }
        // Clears the upload flag so the next onResume may send remaining data again.
        uploading = false;
        // One generated key encrypts every record of this cycle; each record also carries the key
        // in encryptKey form.
        String key = CryptoUtils.generateKey();
        saveMonitorDataToFile(key);
        AgentLogger.info("--deletesaveddata-run_data-");
        // The run, perf, http and time entries are deleted only after saveMonitorDataToFile has
        // queued them.
        dataStore.delete("run_data");
        dataStore.delete("perf_data");
        dataStore.delete("http_data");
        dataStore.delete("time_data");

        // Each payload is queued under its own queue name and its store entry deleted afterwards,
        // so the queued record becomes the only stored copy.
        saveDataToFile(crashData, "sendQueuecrash", key);
        dataStore.delete("crash_data");
        saveDataToFile(dnsData, "sendQueuedns", key);
        dataStore.delete("dns_data");
        // 保存自定义数据至本地
        saveDataToFile(customData, "sendQueuecus", key);
        AgentLogger.info("--deletesaveddata-custom_data-");
        saveDataToFile(businessData, "sendQueuebusi", key);
        AgentLogger.info("--deletesaveddata-business_data-");
        saveDataToFile(businessJsonData, "sendQueuebusiJson", key);

        saveDataToFile(webViewData, "sendQueueWebView", key);
        dataStore.delete("webviewData");
        saveDataToFile(webViewErrorData, "sendQueueWebViewError", key);
        saveDataToFile(jsErrorData, "sendQueueJs", key);
        dataStore.delete("jsError");
        saveDataToFile(ajaxErrorData, "sendQueueAjax", key);
        dataStore.delete("ajaxError");
        saveDataToFile(httpErrorData, "sendQueuecusHttpError", key);
        dataStore.delete("httpError_data");

        // 保存ANR至本地
        saveDataToFile(anrData, "sendQueueAnr", key);
        // Nulling anrData keeps an old ANR payload from being queued again in a later cycle that
        // finds anrList empty.
        anrData = null;

        saveDataToFile(codePerfData, "sendQueueCodePerf", key);
        dataStore.delete("code_perf_data");

        // Socket data goes through its own unencrypted record before the four socket store entries
        // are removed.
        saveSocketDataToFile();
        dataStore.delete("socket_data_basic");
        dataStore.delete("socket_data_rw");
        dataStore.delete("socket_data_exception");
        dataStore.delete("socket_data_time");

        saveDataToFile(slowPerfData, "sendQueueSlowPerf", key);
        saveDataToFile(adrData, "sendQueueAdr", key);
        saveDataToFile(acsData, "sendQueueAcs", key);
        dataStore.delete("acs_data");

        saveDataToFile(fstData, "sendQueueFst", key);
        AgentLogger.info("--deletesaveddata-fst_data- saveAllDataToFileWhenNotSentNow");
    }

    private static String getMapValue(Map<String, String> map, String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{map, key}, null, changeQuickRedirect, true, 37030,
                new Class[]{Map.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (map == null) {
            return "";
        } else {
            String value = map.get(key);
            return value == null ? "" : value;
        }
    }

    public final SysData getCommonData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37031,
                new Class[0], SysData.class);
        if (result.isSupported) {
            return (SysData) result.result;
        }

        // One getAll snapshot feeds every stored field, so all values come from the same moment.
        Map<String, String> map = dataStore.getAll();
        String storedAppKey = getMapValue(map, "appKey");
        String versionName = getMapValue(map, "versionName");
        // Holds the phone or tablet label written by initDeviceInfo, not the cellPhoneType value.
        String deviceType = getMapValue(map, "sacellPhoneType");
        String factory = getMapValue(map, "factory");
        String osVersion = getMapValue(map, "SDK");
        // 手机型号
        String model = getMapValue(map, "model");
        String deviceId = getMapValue(map, "deviceID");
        String ip = getMapValue(map, "ip");
        String userId = getMapValue(map, "userId");
        String province = getMapValue(map, "province");
        String city = getMapValue(map, "city");
        // 经度
        String longitude = getMapValue(map, "longitude");
        String country = getMapValue(map, "country");
        String countryName = getMapValue(map, "country");
        // 街道数据
        String street = getMapValue(map, "street");
        String locationCode = getMapValue(map, "locationCode");
        String storedConnectType = getMapValue(map, "connectType");
        String providers = getMapValue(map, "providersName");
        String storedChannel = getMapValue(map, "channel");
        // 屏幕的分辨率
        String resolution = getMapValue(map, "resolution");
        String packageName = getMapValue(map, "packageName");
        String userLevel = getMapValue(map, "userLevel");
        String isSuper = getMapValue(map, "isSuper");
        String appName = AppUtils.getAppName(context);
        // app包名
        String processPackage = context.getPackageName();

        String display = Build.DISPLAY;

        // "1" when DeviceCheck.check returns true, else "0".
        String root = DeviceCheck.check() ? "1" : "0";
        // 安卓的版本号
        String apiLevel = String.valueOf(Build.VERSION.SDK_INT);
        String isAppLaunch = getMapValue(map, "isAppLaunch");

        // Province and city containing the text "null" are reported as empty.
        return new SysData(storedAppKey, versionName, deviceType, factory, osVersion, model, deviceId,
                ip, province != null && !province.contains("null") ? province : "",
                city != null && !city.contains("null") ? city : "", storedConnectType, providers,
                userId, storedChannel, sdkVersion, locationCode, resolution, packageName, appName, processPackage,
                display, root, apiLevel, longitude, country, countryName, street, userLevel, isSuper, isAppLaunch);
    }

    /**
     * 收集Js异常数据
     */
    private String collectJsErrors() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37032,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Copy, then clear under the list lock; the joined text is also appended to the "jsError"
        // store entry.
        ArrayList list = new ArrayList<>(SNInstrumentation.mJsErrorList);
        synchronized (SNInstrumentation.mJsErrorList) {
            SNInstrumentation.mJsErrorList.clear();
        }
        jsErrorData = AgentUtils.join(list);
        dataStore.append("jsError", jsErrorData);
        return jsErrorData;
    }

    /**
     * 收集Http异常数据
     */
    private String collectHttpErrors() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37033,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        ArrayList list = new ArrayList<>(SNInstrumentation.mEHttpInfoList);
        synchronized (SNInstrumentation.mEHttpInfoList) {
            SNInstrumentation.mEHttpInfoList.clear();
        }
        // The TreeSet keeps one entry per group that HttpErrorComparator treats as equal, in that
        // comparator's order, so repeats collapse before joining.
        Set set = new TreeSet<>(new HttpErrorComparator(this));
        set.addAll(list);
        httpErrorData = AgentUtils.join(new ArrayList(set));
        dataStore.append("httpError_data", httpErrorData);
        return httpErrorData;
    }

    /**
     * 获取自定义数据
     */
    final String collectCustomData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37034,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Unlike the instrumentation collectors, custom data is not appended to the store; it
        // exists only in customData until sent or queued.
        ArrayList<String> list = new ArrayList<String>(customDataList);
        synchronized (customDataList) {
            customDataList.clear();
        }
        return AgentUtils.join(list);
    }

    /**
     * 获取业务自定义异常数据
     */
    final String collectBusinessData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37035,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Business strings likewise live only in memory until this cycle sends or queues them.
        ArrayList<String> list = new ArrayList<String>(businessList);
        synchronized (businessList) {
            businessList.clear();
        }
        return AgentUtils.join(list);
    }

    String collectBusinessJson(SysData sysInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sysInfo}, this, changeQuickRedirect, false, 37036,
                new Class[]{SysData.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        ArrayList<JSONObject> list = new ArrayList<JSONObject>(businessJsonList);
        synchronized (businessJsonList) {
            businessJsonList.clear();
        }
        // 添加设备信息
        return AgentUtils.toJson(list, sysInfo, "businessDataList");
    }

    /**
     * 收集模块无效数据
     */
    final String collectInvalidModules() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37037,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Joined invalid module records become fstData for SendFstDataTask or the "sendQueueFst"
        // queue.
        ArrayList<String> list = new ArrayList<String>(invalidModuleList);
        synchronized (invalidModuleList) {
            invalidModuleList.clear();
        }
        return AgentUtils.join(list);
    }

    /**
     * 记录小程序虚拟容器异常数据
     */
    public final void setMiniProgramErr(MiniProgramErr miniProgramErr) {
        if (PatchProxy.proxy(new Object[]{miniProgramErr}, this, changeQuickRedirect, false, 37038,
                new Class[]{MiniProgramErr.class}, void.class).isSupported) {
            return;
        }

        // A disabled configuration drops the record before validation, so invalid input only
        // throws while the feature is enabled.
        if (!getSettings().isMiniProgramErrEnabled()) {
            AgentLogger.warn("小程序异常添加失败，配置拒绝发送！");
            return;
        }

        // Null input and empty required fields throw instead of being dropped quietly.
        if (miniProgramErr == null)
            throw new IllegalArgumentException("MiniProgramErr 为空");
        if (TextUtils.isEmpty(miniProgramErr.getSminipId())
                || TextUtils.isEmpty(miniProgramErr.getApp())
                || TextUtils.isEmpty(miniProgramErr.getSminipSdkVersion())
                || TextUtils.isEmpty(miniProgramErr.getJsSdkVersion())
                || TextUtils.isEmpty(miniProgramErr.getErrorType())
                || TextUtils.isEmpty(miniProgramErr.getErrorCode()))
            throw new IllegalArgumentException("MiniProgramErr 必填属性不能为空 或 空字符串");
        // The error type must be exactly "1" or "0".
        if (!(miniProgramErr.getErrorType().equals("1")
                || miniProgramErr.getErrorType().equals("0")))
            throw new IllegalArgumentException("MiniProgramErr.errType 必须为：MiniProgramErr.BIZ_ERR/MiniProgramErr.SYS_ERR");

        // 注意这里会直接修改原内容
        String errDetail = miniProgramErr.getErrorDetail();
        // Overlong text is cut in place on the caller's object, e.g. a 5000-character detail keeps
        // its first 4000.
        if ((!TextUtils.isEmpty(errDetail)) && errDetail.length() > 4000) {
            miniProgramErr.setErrorDetail(errDetail.substring(0, 4000));
            AgentLogger.error("MiniProgramError.errDetail>4000,截断操作");
        }
        String sminipExclusive = miniProgramErr.getSminipExclusive();
        if ((!TextUtils.isEmpty(sminipExclusive)) && sminipExclusive.length() > 1000) {
            miniProgramErr.setSminipExclusive(sminipExclusive.substring(0, 1000));
            AgentLogger.error("MiniProgramError.sminipExclusive>1000,截断操作");
        }

        // The map is turned into a JSONObject now, so later changes to the caller's object do not
        // reach the queued record.
        miniProgramErrList.add(new JSONObject(miniProgramErr.getMap()));
        // The tenth queued error triggers a send; SendMiniProgramErrTask works from
        // miniProgramErrList.
        if (miniProgramErrList.size() >= 10)
            submitMiniProgramErrs();
    }

    private void submitMiniProgramErrs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37039, new Class[0],
                void.class).isSupported) {
            return;
        }
        // Nothing is submitted for an empty list, so callers can call this on every cycle.
        if (!miniProgramErrList.isEmpty()) {
            executor.submit(new SendMiniProgramErrTask(this));
        }
    }

    private String collectAjaxErrors() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37040,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        ArrayList list = new ArrayList<>(SNInstrumentation.mAjaxErrorData);
        synchronized (SNInstrumentation.mAjaxErrorData) {
            SNInstrumentation.mAjaxErrorData.clear();
        }
        // Joined and kept in ajaxErrorData, and also appended to the "ajaxError" store entry.
        ajaxErrorData = AgentUtils.join(list);
        dataStore.append("ajaxError", ajaxErrorData);
        return ajaxErrorData;
    }

    final void collectAdrData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37041, new Class[0],
                void.class).isSupported) {
            return;
        }
        ArrayList list = new ArrayList<>(TraceMachine.mAdrList);
        synchronized (TraceMachine.mAdrList) {
            TraceMachine.mAdrList.clear();
        }
        // Joined into adrData and appended to "adr_data"; SendAdrTask sends it when non-empty.
        adrData = AgentUtils.join(list);
        dataStore.append("adr_data", adrData);
    }

    private void collectSocketData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37042, new Class[0],
                void.class).isSupported) {
            return;
        }

        List<SocketData> records = new ArrayList<SocketData>(SNInstrumentation.mSocketList);
        synchronized (SNInstrumentation.mSocketList) {
            SNInstrumentation.mSocketList.clear();
        }

        List<SocketData> basicList = new ArrayList<SocketData>();
        List<SocketData> rwList = new ArrayList<SocketData>();
        List<SocketData> exceptionList = new ArrayList<SocketData>();
        List<SocketData> timeList = new ArrayList<SocketData>();

        // Records are split by their runtime class into four lists; a record of any other
        // SocketData subclass is dropped.
        for (SocketData record : records) {
            if (record instanceof SocketBasicData) {
                basicList.add(record);
            } else if (record instanceof SocketRwData) {
                rwList.add(record);
            } else if (record instanceof SocketExceptionData) {
                exceptionList.add(record);
            } else if (record instanceof SocketTimeData) {
                timeList.add(record);
            }
        }
        socketBasicData = AgentUtils.join(basicList);
        socketRwData = AgentUtils.join(rwList);

        socketExceptionData = AgentUtils.join(exceptionList);
        socketTimeData = AgentUtils.join(timeList);

        // Each of the four socket texts is appended to its own store entry.
        dataStore.append("socket_data_basic", socketBasicData);
        dataStore.append("socket_data_rw", socketRwData);
        dataStore.append("socket_data_exception", socketExceptionData);
        dataStore.append("socket_data_time", socketTimeData);
    }

    /**
     * WebView事件数据
     */
    private String collectWebViewData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37043,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        ArrayList list = new ArrayList<>(SNInstrumentation.mWebViewInfoList);
        synchronized (SNInstrumentation.mWebViewInfoList) {
            SNInstrumentation.mWebViewInfoList.clear();
        }
        // Joined into webViewData and appended to the "webviewData" store entry.
        webViewData = AgentUtils.join(list);
        dataStore.append("webviewData", webViewData);
        return webViewData;
    }

    /**
     * 收集WebView请求异常数据
     */
    private static String collectWebViewErrors(SysData sysInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sysInfo}, null, changeQuickRedirect, true, 37044,
                new Class[]{SysData.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        ArrayList list = new ArrayList<>(SNInstrumentation.mWebViewErrorInfoList);
        synchronized (SNInstrumentation.mWebViewErrorInfoList) {
            SNInstrumentation.mWebViewErrorInfoList.clear();
        }
        // Static and store-free: the batch is returned as JSON under "webviewRequestErrorDataList"
        // with the given device information.
        return AgentUtils.toJson(list, sysInfo, "webviewRequestErrorDataList");
    }

    /**
     * 收集Http请求数据（包括成功与异常）
     */
    private String collectHttpData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37045,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        ArrayList httpList = new ArrayList<>(SNInstrumentation.mHttpInfoList);
        synchronized (SNInstrumentation.mHttpInfoList) {
            SNInstrumentation.mHttpInfoList.clear();
        }
        ArrayList rHttpList = new ArrayList<>(SNInstrumentation.mRHttpInfoList);
        synchronized (SNInstrumentation.mRHttpInfoList) {
            SNInstrumentation.mRHttpInfoList.clear();
        }
        // Reset first so a cycle without requests leaves httpData empty.
        httpData = "";
        String httpText = AgentUtils.join(httpList);
        String rHttpText = AgentUtils.join(rHttpList);

        // 同时存在两种数据
        if (!TextUtils.isEmpty(httpText) && !TextUtils.isEmpty(rHttpText)) {
            httpData = httpText + "#@#" + rHttpText;
        } else if (!TextUtils.isEmpty(httpText)) {
            httpData = httpText;
        } else if (!TextUtils.isEmpty(rHttpText)) {
            httpData = rHttpText;
        }
        // 更新至本地数据仓
        dataStore.append("http_data", httpData);
        return httpData;
    }

    private void resetSession() {
        // Only a type 2 cycle ends the session; other send types keep sessionTime and the running
        // samplers.
        if (sendType == 2) {
            sessionTime = "";
        }
    }

    public final String[] getPageTraces() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37046,
                new Class[0], String[].class);
        if (result.isSupported) {
            return (String[]) result.result;
        }
        // 页面轨迹处理
        if (pageTraceList != null && pageTraceList.size() > 0) {
            // Traces move into the capacity-10 queue and the list is emptied, so each trace enters
            // the queue once.
            for (PageTrace pageTrace : pageTraceList) {
                String trace = pageTrace.getTrace();
                AgentLogger.info("页面轨迹：" + trace);
                pageTraceQueue.offer(trace);
            }
            pageTraceList.clear();
        }
        String[] strArr = {"", ""};
        StringBuffer stringBuffer = new StringBuffer();
        if (!pageTraceQueue.isEmpty()) {
            // Parses the queue's toString, e.g. "[a, b, c]" becomes "a, b, c]", splits into a, b
            // and "c]", and the last becomes "c", giving {"a;b;c", "c"}; this relies on traces not
            // containing ", ".
            String[] split = pageTraceQueue.queue.toString().substring(1).split("\\, ");
            if (split != null && split.length > 0) {
                for (int i = 0; i < split.length; i++) {
                    if (i == split.length - 1) {
                        // 去掉结尾的"]"
                        split[i] = split[i].substring(0, split[i].length() - 1);
                        strArr[1] = split[i];
                    }
                    stringBuffer.append(";");
                    stringBuffer.append(split[i]);
                }
            }
            // substring(1) drops the ";" written before the first trace.
            strArr[0] = stringBuffer.toString().substring(1);
        }
        return strArr;
    }

    public final String getCrashInfo(String crashData) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{crashData}, this, changeQuickRedirect, false, 37047,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Null or empty input is logged and returned unchanged.
        if (crashData != null && !crashData.equals("")) {
            CrashInfo crashInfo = new CrashInfo();
            // 页面轨迹
            String[] pageTraces = getPageTraces();
            crashInfo.setPageTrace(pageTraces[0]);
            crashInfo.setLastPage(pageTraces[1]);
            dataStore.clear("pageTrace");
            // Only input with exactly three "|" parts, time|message|stack, fills the crash fields;
            // other input leaves them unset.
            String[] strings = crashData.split("\\|");
            if (strings.length == 3) {
                crashInfo.setCrashTime(strings[0]);
                crashInfo.setCrashMessage(strings[1]);
                crashInfo.setCrashStack(strings[2]);
            }
            String[] split = DeviceUtils.getLocation(context);
            addressCode = split[0];
            addressInfo = split[1];
            // run data时间以及cpu利用率
            String monitorData = buildRunData(AgentUtils.getCurrentTime()).toString();
            String[] strings1 = monitorData.split("\\|");
            crashInfo.setSessionTime(sessionTime);
            if (strings1 != null && strings1.length > 0) {
                if (strings1.length > 3) {
                    crashInfo.setRunTime(strings1[3]);
                    // CPU comes from getCpuRate while memory usage takes the cpuRate field, which
                    // holds the last memory sample.
                    crashInfo.setCpuRate(String.valueOf(getCpuRate()));
                    crashInfo.setAddressInfo(addressInfo);
                    crashInfo.setMemoryUsage(String.valueOf(cpuRate));
                } else {
                    crashInfo.setRunTime("");
                    crashInfo.setCpuRate(String.valueOf(getCpuRate()));
                    crashInfo.setAddressInfo(addressInfo);
                    crashInfo.setMemoryUsage(String.valueOf(cpuRate));
                }
            }

            crashInfo.setPerfInfo(PerfMonitor.getSummary());
            // Uses getInstance rather than this, which is the same object once the singleton
            // exists; the window manager is fetched lazily.
            StatisticsService service = StatisticsService.getInstance();
            if (service.windowManager == null) {
                service.windowManager = (WindowManager) service.context.getSystemService(Context.WINDOW_SERVICE);
            }
            WindowManager manager = service.windowManager;
            // Width greater than height reports landscape ("横屏"); equal or taller reports portrait
            // ("竖屏").
            int screenWidth = manager.getDefaultDisplay().getWidth();
            int screenHeight = manager.getDefaultDisplay().getHeight();
            crashInfo.setOrientation(screenWidth > screenHeight ? "横屏" : "竖屏");
            crashInfo.setAddressCode(addressCode);
            File dataDirectory = Environment.getDataDirectory();
            StatFs statFs = new StatFs(dataDirectory.getPath());
            long blockSize = statFs.getBlockSize();
            // Free space in KB from available blocks times block size, e.g. 1000 blocks of 4096
            // bytes give 4096000 / 1024 = 4000.
            crashInfo.setFreeSpace(String.valueOf(statFs.getAvailableBlocks() * blockSize / 1024L));
            crashInfo.setBatteryLevel(batteryLevel);
            crashInfo.setCharging(String.valueOf(isCharging));
            LimitedQueue<String> queue = CloudytraceLog.getUserLog();
            if (queue != null && !queue.isEmpty()) {
                StringBuffer stringBuffer = new StringBuffer();
                // User log lines are joined with "\n", the trailing newline removed, the text
                // encoded, and the queue cleared so they appear in one crash only.
                Iterator<String> it = queue.queue.iterator();
                while (it.hasNext()) {
                    // 格式输出为： String + "\n"
                    stringBuffer.append(it.next()).append("\n");
                }
                if (stringBuffer.length() > 0) {
                    stringBuffer.delete(stringBuffer.length() - 1, stringBuffer.length());
                }
                crashInfo.setUserLog(AgentUtils.encode(stringBuffer.toString()));
                queue.clear();
            } else {
                crashInfo.setUserLog("");
            }
            // 上一个版本号
            String previousVersion = dataStore != null ? dataStore.get("previousVersionName", "") : "";
            crashInfo.setPreviousVersion(previousVersion);
            crashData = crashInfo.toString();
        }
        AgentLogger.info("--activity-crash_data-" + crashData);
        return crashData;
    }


    private float getCpuRate() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37048,
                new Class[0], float.class);
        if (result.isSupported) {
            return (Float) result.result;
        }
        // With both starts at their initial 0, e.g. 50 units of process time out of 1000 total
        // give 50 * 100 / 1000 = 5.0.
        return ((float) ((DeviceUtils.getProcessCpuTime() - cpuTimeStart) * 100L))
                / (DeviceUtils.getTotalCpuTime() - wallTimeStart);
    }

    /**
     * 根据类型转化成相对应的格式，如 #$#key:value:T
     */
    private static String formatData(Object data, String type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data, type}, null, changeQuickRedirect, true, 37049,
                new Class[]{Object.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String text = "";
        StringBuffer stringBuffer = new StringBuffer(100);
        // Strings pass through, encoded only for type "ERROR"; numbers use String.valueOf; other
        // value types log and give "".
        if (data instanceof String) {
            text = (String) data;
            if ("ERROR".equalsIgnoreCase(type)) {
                text = AgentUtils.encode(text);
            }
        } else if (data instanceof Number) {
            text = String.valueOf(data);
        } else if (data instanceof HashMap) {
            for (Map.Entry<Object, Object> entry : ((HashMap<Object, Object>) data).entrySet()) {
                Object key = entry.getKey();
                Object value = entry.getValue();
                // Entries whose key is not a String or whose value is a Calendar take this branch
                // and write the date as yyyyMMddHHmmssSSS followed by its tag.
                if (!(key instanceof String) || (value instanceof Calendar)) {

                    Calendar calendar = (Calendar) value;
                    stringBuffer.append("#$#").append(key).append(":");
                    long timeInMillis = calendar.getTimeInMillis();
                    stringBuffer.append(new SimpleDateFormat("yyyyMMddHHmmssSSS").format(timeInMillis).toString());
                    stringBuffer.append(":").append(getTypeTag(value));

                } else {
                    // String keys write "#$#key:value:tag", encoding the value only for type
                    // "ERROR".
                    if ("ERROR".equalsIgnoreCase(type)) {
                        stringBuffer.append("#$#").append((String) key).append(":")
                                .append(AgentUtils.encode(String.valueOf(value))).append(":")
                                .append(getTypeTag(value));
                    } else
                        stringBuffer.append("#$#").append((String) key).append(":").append(value).append(":")
                                .append(getTypeTag(value));
                }
            }
            // text is still "" for maps, so substring(3) strips the first "#$#", e.g. {"count":3}
            // becomes "#$#count:3:D" and then "count:3:D".
            String joined = text + stringBuffer.toString();
            text = joined.length() == 0 ? joined : joined.substring(3, joined.length());
        } else {
            AgentLogger.info("未知数据类型过滤统计");
        }
        return text;
    }

    /**
     * One pass per minute: read start counters and fill memory, model and location fields, sleep
     * 60 s, then compute one RunData sample.
     */
    private final class CpuRateThread extends Thread {
        public static ChangeQuickRedirect changeQuickRedirect;

        private CpuRateThread() {
        }

        @Override
        public final void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37060, new Class[0],
                    void.class).isSupported) {
                return;
            }
            int i = 0;

            while (running) {
                try {
                    float totalStart = DeviceUtils.getTotalCpuTime();
                    float processStart = DeviceUtils.getProcessCpuTime();
                    cpuRate = DeviceUtils.getMemoryUsage();
                    deviceModelInfo = DeviceUtils.getDeviceModelInfo(context);
                    String[] split = DeviceUtils.getLocation(context);
                    addressCode = split[0];
                    addressInfo = split[1];
                    // 每分钟采样一次
                    Thread.sleep(60000L);
                    float totalEnd = DeviceUtils.getTotalCpuTime();
                    // App CPU is the process delta times 100 over the total delta, e.g. 300 over
                    // 6000 gives 5.0.
                    float processDelta = (DeviceUtils.getProcessCpuTime() - processStart) * 100.0f;
                    float totalDelta = totalEnd - totalStart;
                    RunData runData = new RunData();
                    RunData.Metrics metrics = runData.getMetrics();
                    metrics.setAppCpu(processDelta / totalDelta);
                    metrics.setMemoryRate(cpuRate);
                    metrics.setLocation(addressInfo);
                    // System CPU scales the total delta against the 60000 ms window, e.g. 30000
                    // gives 50.0.
                    metrics.setSystemCpu(totalDelta * 100.0f / 60000.0f);
                    // A sample finished after the session stopped is discarded so cpuRateList
                    // stays empty after sendDataByType(2) cleared it.
                    if (!running) {
                        return;
                    }
                    i++;
                    // Every cpuUploadCount-th sample, with auto sending on, posts a config request
                    // carrying flag "0"; e.g. a count of 5 gives one request every five minutes.
                    if (i >= getSettings().getCpuUploadCount() && autoSendEnabled) {
                        handler.sendMessage(createMessage("0"));
                        i = 0;
                    }
                    cpuRateList.add(runData);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * Ticks once a second and posts message 18, which becomes sendDataByType(8), every
     * autoUploadInterval ticks.
     */
    private final class AutoUploadThread extends Thread {
        public static ChangeQuickRedirect changeQuickRedirect;

        private AutoUploadThread() {
        }

        @Override
        public final void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37059, new Class[0],
                    void.class).isSupported) {
                return;
            }
            int i = 0;
            while (running) {
                try {
                    Thread.sleep(1000L);
                    if (!running) {
                        return;
                    }
                    // An interval of 0 disables auto upload while the thread keeps ticking, and
                    // avoids a modulo by zero.
                    if (getSettings().getAutoUploadInterval() == 0) {
                        continue;
                    }
                    i++;
                    // e.g. an interval of 30 posts on tick 30; the counter then resets, so the
                    // next post comes 30 ticks later.
                    if (i % getSettings().getAutoUploadInterval() != 0) {
                        continue;
                    }
                } catch (InterruptedException e) {
                    // An interrupt skips this tick; running decides whether the loop continues.
                    continue;
                }
                handler.sendEmptyMessage(18);
                i = 0;
            }
        }
    }

    final boolean canSend() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37050,
                new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Also refreshes connectType as a side effect.
        connectType = DeviceUtils.getConnectType(context);
        if (DeviceUtils.NetType.NONE.equals(connectType)) {
            AgentLogger.info("当前是无网状态无法发送数据:" + connectType);
            return false;
        }
        // 设置是否在WIFI网络下才可以发送
        if (!connectType.equals(DeviceUtils.NetType.WIFI) && getSettings().isWifiOnly()) {
            AgentLogger.info("App设置仅在wifi下发送，当前网络状态不符合" + connectType);
            return false;
        }
        return true;
    }

    /**
     * 是否开启网络及业务监控
     */
    public final boolean isMonitorEnabled() {
        return monitorEnabled;
    }

    public final void setMonitorEnabled(boolean enabled) {
        monitorEnabled = (enabled);
    }

    /**
     * 是否开启应用崩溃监控
     */
    public final void setCrashEnabled(boolean enabled) {
        // Read only by init, so a change after init has no effect on the native crash handler.
        crashEnabled = (enabled);
    }

    /**
     * 是否开启Socket监控
     */
    public final boolean isSocketEnabled() {
        return this.socketEnabled;
    }

    public final void setSocketEnabled(boolean enabled) {
        this.socketEnabled = enabled;
    }

    /**
     * 是否自动发送
     */
    public final void setAutoSendEnabled(boolean enabled) {
        // Read by onResume for session-ID renewal, by CpuRateThread for its periodic config
        // requests, and by ConnBroadcastReceiver for config requests after network changes.
        autoSendEnabled = enabled;
    }

    public final SdkSettings getSettings() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37051,
                new Class[0], SdkSettings.class);
        if (result.isSupported) {
            return (SdkSettings) result.result;
        }
        // The stored "setting" entry is loaded only while the cache is empty, and the text is
        // parsed again on every call.
        if (TextUtils.isEmpty(settingJson) && dataStore != null) {
            // json为空时从本地读取
            settingJson = dataStore.get("setting", null);
        }
        return SdkSettings.parse(settingJson);
    }

    public final ServiceHandler getServiceHandler() {
        return handler;
    }

    public final ProcessInfo getSysInfo() {
        return processInfo;
    }

    public final boolean isFirstRun() {
        // Returns firstResume, which is true only until the first onResume.
        return firstResume;
    }

    public final String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37052,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A value set through setUrlEnvironment wins; otherwise the stored "url" entry, or the PRD
        // ordinal as text when none is stored.
        if (TextUtils.isEmpty(urlEnvironment)) {
            // 手动配置URL为空则从本地读取
            urlEnvironment = dataStore.get("url", String.valueOf(ServerEnv.PRD.ordinal()));
        }
        return urlEnvironment;
    }

    @Override
    public final void finalize() throws Throwable {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37053, new Class[0],
                void.class).isSupported) {
            return;
        }
        super.finalize();
    }

    public final void submitTask(Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 37054,
                new Class[]{Runnable.class}, void.class).isSupported) {
            return;
        }
        // Silently ignored before init creates the executor.
        if (executor != null) {
            executor.submit(runnable);
        }
    }

    private static Message createMessage(String launchFlag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{launchFlag}, null, changeQuickRedirect, true, 37055,
                new Class[]{String.class}, Message.class);
        if (result.isSupported) {
            return (Message) result.result;
        }
        // Every config request is message 8; the flag, "1" from onResume and network changes or
        // "0" from CpuRateThread, is stored as "isAppLaunch" when handled.
        Message message = new Message();
        message.obj = launchFlag;
        message.what = 8;
        return message;
    }

    public final String getDeviceId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37056,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String deviceId = "";
        if (dataStore != null) {
            deviceId = dataStore.get("deviceID", "");
        }
        // Empty string before init or when no device ID is stored.
        return TextUtils.isEmpty(deviceId) ? "" : deviceId;
    }

    /**
     * 采集并保存设备、应用及网络基础信息
     */
    final void initDeviceInfo(Context context) {
        // All values are gathered into one ContentValues and written in a single putAll at the
        // end.
        ContentValues values = new ContentValues();
        String versionName = AppUtils.getVersionName(this.context);
        if (!versionName.equals(dataStore.get("versionNameCashe", ""))) {
            values.put("versionNameCashe", versionName);
        }
        // The stored version is read before this run's version is added to values, so a change is
        // recorded as previousVersionName, e.g. 1.0 stored and 1.1 running stores 1.0 as previous.
        String previousVersion = dataStore.get("versionName", "");
        if (!versionName.equals(previousVersion)) {
            values.put("previousVersionName", previousVersion);
        }
        connectionSignal = DeviceUtils.getSignalLevel(this.context);
        connectType = DeviceUtils.getConnectType(this.context);
        String validConnectType = DeviceUtils.NetType.NONE;
        // On wifi the SSID is reported to MAAService as the network type; a missing manager or
        // connection info falls back to connectType.
        if (connectType.equals(DeviceUtils.NetType.WIFI)) {
            WifiManager wifiManager = (WifiManager) this.context.getSystemService("wifi");
            if (!DeviceUtils.hasPermission(this.context, "android.permission.ACCESS_WIFI_STATE")) {
                AgentLogger.info("权限错误，请添加权限android.permission.ACCESS_WIFI_STATE");
            }
            if (wifiManager != null) {
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                if (connectionInfo != null) {
                    validConnectType = connectionInfo.getSSID();
                } else {
                    validConnectType = "";
                }
            } else {
                validConnectType = "";
            }
        }
        if (TextUtils.isEmpty(validConnectType)) {
            validConnectType = connectType;
        }
        MAAService.setNetworkType(validConnectType);
        String channelValue = channel;
        cellPhoneType = dataStore.get("cellPhoneType", "");
        // The channel comes from setChannel, else from AppUtils.getChannel, and "11000" when that
        // is empty or throws.
        if (TextUtils.isEmpty(channelValue)) {
            try {
                channelValue = AppUtils.getChannel(this.context);
                if (TextUtils.isEmpty(channelValue)) {
                    channelValue = "11000";
                }
            } catch (Exception e) {
                channelValue = "11000";
            }
        }
        if (TextUtils.isEmpty(cellPhoneType)) {
            cellPhoneType = "android";
        }
        // 屏幕尺寸达到large及以上视为平板
        if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            values.put("sacellPhoneType", "平板");
        } else {
            values.put("sacellPhoneType", "手机");
        }
        Display defaultDisplay = ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        int sdkInt = Build.VERSION.SDK_INT;
        StringBuffer buffer = new StringBuffer();
        String resolution;
        // API 13 and below use getMetrics; later versions use getRealSize and fall back to
        // getMetrics when it reports a 0 dimension.
        if (sdkInt <= 13) {
            defaultDisplay.getMetrics(metrics);
            resolution = buffer.append(metrics.widthPixels).append("x").append(metrics.heightPixels).toString();
            AgentLogger.info("version <= 13宽：" + metrics.widthPixels + "，高：" + metrics.heightPixels);
        } else {
            Point point = new Point();
            defaultDisplay.getRealSize(point);
            AgentLogger.info("info size.x:" + point.x + "  size.y:" + point.y);
            if (point.x != 0 && point.y != 0) {
                resolution = point.x + "x" + point.y;
            } else {
                defaultDisplay.getMetrics(metrics);
                resolution = buffer.append(metrics.widthPixels).append("x").append(metrics.heightPixels).toString();
            }
        }
        values.put("resolution", resolution);
        values.put("mac", DeviceUtils.getMacAddress());
        values.put("connectType", connectType);
        values.put("factory", Build.MANUFACTURER);
        values.put("deviceID", DeviceUtils.getDeviceId(context, dataStore));
        String model = Build.MODEL;
        // The model is stored as manufacturer followed directly by model, with no separator.
        values.put("model", Build.MANUFACTURER + model);
        values.put("ip", DeviceUtils.getIpAddress(this.context));
        values.put("versionName", versionName);
        values.put("packageName", AppUtils.getPackageName(this.context));
        values.put("SDK", Build.VERSION.RELEASE);
        values.put("providersName", DeviceUtils.getProvidersName(this.context));
        values.put("cellPhoneType", cellPhoneType);
        values.put("channel", channelValue);
        values.put("landType", landType);
        values.put("appKey", appKey);
        // urlEnvironment is persisted so getUrl can read it back on a later run.
        values.put("url", urlEnvironment);
        dataStore.putAll(values);
        // Cleared only after the device record has been written.
        firstRun = false;
    }

    /**
     * 延时发起日志文件上传，重复调用时只保留最后一次
     */
    final void scheduleLogFileUpload(int delay, CloudytraceLogFileUploadListener listener) {
        // Removing queued 14 messages before sending makes repeated calls restart the delay, e.g.
        // calls at 0 s and 10 s with 60000 ms give one upload at 70 s, carrying the last listener.
        Message message = Message.obtain(handler, 14, listener);
        handler.removeMessages(14);
        handler.sendMessageDelayed(message, delay);
    }

    public static String getCrashTag() {
        return "Statistics_sdk_crash";
    }

    public class ProgressBroadcastReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 37058,
                    new Class[]{Context.class, Intent.class}, void.class).isSupported) {
                return;
            }
            String action = intent.getAction();
            String packa = intent.getPackage();
            int pid = intent.getIntExtra("process_pid", -1);
            // Broadcasts for another package or with another action are ignored.
            if (!context.getApplicationContext().getPackageName().equals(packa)) {
                return;
            }
            if (!action.equals("statistic.action.sendinfo.background")) {
                return;
            }
            // Either the sender's pid matches this process or this is the main process; then the
            // session ends through sendDataByType(2).
            if (pid == android.os.Process.myPid() || AppUtils.isMainProcess(context)) {
                sendDataByType(2);
            }
        }
    }

    public class ConnBroadcastReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 37057,
                    new Class[]{Context.class, Intent.class}, void.class).isSupported) {
                return;
            }
            try {
                String action = intent.getAction();
                if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    // 实时更新网络变化状态
                    connectType = DeviceUtils.getConnectType(StatisticsService.this.context);
                    executor.submit(new NetworkChangeTask(this));
                    // A remaining-data send 2000 ms later, skipped while one is already queued, so
                    // a burst of changes sends once.
                    if (!handler.hasMessages(11)) {
                        handler.sendEmptyMessageDelayed(11, 2000L);
                    }
                    // With auto sending on and a network present, a config request follows in 3000
                    // ms unless one is already queued.
                    if (autoSendEnabled && !DeviceUtils.NetType.NONE.equals(connectType) && !handler.hasMessages(8)) {
                        AgentLogger.info("重新发起配置请求:" + connectType);
                        handler.sendMessageDelayed(createMessage("1"), 3000L);
                    }
                    connectionSignal = DeviceUtils.getSignalLevel(StatisticsService.this.context);
                    MAAService.setNetworkType(connectType);
                    // Any network change also schedules a log file upload 60 s later, restarting
                    // an earlier pending one.
                    scheduleLogFileUpload(60000, null);
                    return;
                }
                if (action.equals("android.intent.action.BATTERY_CHANGED")) {
                    int level = intent.getIntExtra("level", -1);
                    int scale = intent.getIntExtra("scale", -1);

                    // 获取电池当前电量
                    double percent = (level < 0 || scale <= 0) ? -1.0d
                            : (double) ((((float) level) * 100.0f) / ((float) scale));
                    // 格式化电量数据
                    DecimalFormat decimalFormat = new DecimalFormat("0.0");
                    batteryLevel = decimalFormat.format(percent);

                    // 获取充电状态
                    if (intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN) == BatteryManager.BATTERY_STATUS_CHARGING) {
                        // A missing status defaults to BATTERY_STATUS_UNKNOWN and counts as not
                        // charging.
                        isCharging = 1;
                        return;
                    }
                    isCharging = 0;
                }
            } catch (Throwable th) {
                AgentLogger.info("localThrowable:" + th.getMessage());
            }
        }
    }

    public final class ServiceHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void handleMessage(Message message) {
            if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 37061,
                    new Class[]{Message.class}, void.class).isSupported) {
                return;
            }
            super.handleMessage(message);
            // Message 7 reports a location failure and stores its code when one is given.
            if (message.what == 7) {
                String locationCode = (String) message.obj;
                if (!TextUtils.isEmpty(locationCode)) {
                    dataStore.put("locationCode", locationCode);
                }
                AgentLogger.error("GET_LOCATION_FAIL");
            } else if (message.what == 6) {
                AgentLogger.info("GET_LOCATION_SUCCESS");
                // Message 6 carries "province&city&code"; it is applied only when it splits into
                // exactly three parts.
                String[] split = ((String) message.obj).split("&");
                if (split.length == 3) {
                    String province = split[0];
                    String city = split[1];
                    String code = split[2];
                    String storedProvince = dataStore.get("province", "");
                    String storedCity = dataStore.get("city", "");
                    // Values containing "null" are skipped, and province and city are written only
                    // when they change.
                    if (!TextUtils.isEmpty(city) && !city.contains("null") && !storedCity.equals(city)) {
                        dataStore.put("city", city);
                    }
                    if (!TextUtils.isEmpty(province) && !province.contains("null") && !storedProvince.equals(province)) {
                        dataStore.put("province", province);
                    }
                    if (!TextUtils.isEmpty(code)) {
                        dataStore.put("locationCode", code);
                    }
                    AgentLogger.info("StatisticsService province " + province + " city " + city + " locationCode " + code);
                }
            } else if (message.what == 1 || message.what == 2 || message.what == 3
                    || message.what == 5 || message.what == 10
                    || message.what == 9 || message.what == 48
                    || message.what == 4) {
                sendDataByType(1);
            } else if (message.what == 8) {
                // 17 is only the guard posted by onResume, and a queued 8 means a request is
                // already scheduled. Either one makes this request redundant, except that the
                // guard does not apply to the request onResume posts with it (arg1 1).
                if (hasMessages(8) || (message.arg1 != 1 && hasMessages(17))) {
                    AgentLogger.info("获取配置请求刚发送,无需重复发送");
                    return;
                }
                // The flag from createMessage is stored before the request runs, so
                // ConfigRequestTask can read it.
                if (message.obj != null) {
                    dataStore.put("isAppLaunch", message.obj.toString());
                }
                ConfigRequestTask task = new ConfigRequestTask(this);
                executor.submit(task);
            } else if (message.what == 11) {
                // A queued 15 means onResume has just sent remaining data, so the
                // network-triggered send is skipped.
                if (hasMessages(15)) {
                    AgentLogger.warn("onResume时已启动残留数据采集，无需再通过网络变化触发");
                } else {
                    AgentLogger.info("MSG_SEND_REMAIN_DATA_WHEN_WIFI handle");
                    sendRemainData();
                }
            } else if (message.what == 13) {
                // Message 13 submits ScheduledSendTask through sendDataByType(4).
                sendDataByType(4);
            } else if (message.what == 14) {
                // The listener travels in message.obj; any other object is ignored and the upload
                // runs without one.
                CloudytraceLogFileUploadListener cloudytraceLogFileUploadListener = null;
                if (message.obj != null && (message.obj instanceof CloudytraceLogFileUploadListener))
                    cloudytraceLogFileUploadListener = (CloudytraceLogFileUploadListener) message.obj;
                LogFileSender sender = new LogFileSender(dataStore, getUrl(), NetClient.getInstance(context),
                        cloudytraceLogFileUploadListener);
                // Runs on sendExecutor and only when log files are stored and canSend passes.
                sendOrQueue(sender, true);
            } else if (message.what == 16) {
                // Types 7 and 8 have no branch of their own in sendDataByType, so they reset the
                // counters and run SendMonitorTask with that sendType.
                sendDataByType(7);
            } else if (message.what == 18) {
                sendDataByType(8);
            }

        }
    }
}
