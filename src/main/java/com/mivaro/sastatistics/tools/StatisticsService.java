/*
 * Collects analytics for an Android app and uploads it, through one shared instance: page
 * resume/pause callbacks, custom and player events, search, order, register, voice-file and H5
 * prompt messages all append pipe-separated records to the preference store. Each send runs
 * collectSysData to build a device header (sysData) and a hand-built JSON body (typeData) from
 * those records. When a send fails or the device is offline, saveSaDataToFile parks the pair in a
 * bounded queue of preference keys. initSession opens a session on the first resume after entering
 * the background, starting the upload timer and the network and signal listeners, and send(2)
 * tears them down when the app goes to the background. init must run before any other instance
 * method, because prefs and context are set only there.
 */
package com.mivaro.sastatistics.tools;

import android.app.ActivityManager;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mivaro.sastatistics.StatisticsProcessor;
import com.mivaro.sastatistics.http.SendResultCallback;
import com.mivaro.sastatistics.upload.DataUploader;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsService {
	/**
	 * Lazily created in getInstance; the no-argument getInstance is not synchronized, so only the
	 * Context overload guards creation across threads.
	 */
	private static StatisticsService instance;
	private static final String tag = StatisticsService.class.getSimpleName();

	public static String extraTagB = "";
	public static String extraTagC = "";

	public Context context;
	PreferenceStore prefs;
	DataUploader dataSender; // 数据发送对象
	private ConnBroadcastReceiver connReceiver;
	private LocationHandler locationHandler;
	private LocationFetcher locationFetcher;

	private PackageManager packageManager;
	private WindowManager windowManager;
	private TelephonyManager telephonyManager;
	static private PhoneStateListener phoneStateListener;

	/**
	 * Set to true by markBackground and cleared by initSession; it decides whether a resume opens
	 * a new session and whether onAppBackground has anything to end.
	 */
	boolean background = true;// true没创建session,false已创建session

	/**
	 * Overwritten with TimeUtil.now() each time initSession opens a session or runs its startup
	 * block.
	 */
	String sessionTimestamp = "";// session会话的当前时间
	String pageTimestamp = "";

	private String cellPhoneType = "android";
	private String deviceId = "";
	public String connectType = ""; // 网络类型
	/**
	 * Stamped into every page, order, register, search and custom-event record so they can be
	 * matched up on the server; it is reset to 1 only when initSession issues a new session ID.
	 */
	private int pageSequence = 1;

	private String sdkVersion = "2.0.0";
	private String landType = "";// 登陆类型

	/**
	 * Set by getProvidersName to -1 when no subscriber ID is readable, or to 1, 2 or 3 for a
	 * matched prefix; an unmatched prefix leaves the earlier value.
	 */
	int providerMark; // 运营商标记
	/**
	 * Empty until initSession runs its startup block, which then stores the time it ran; send(2)
	 * and setUseInfo write this value into the useinfo record, and emptying it makes the next
	 * resume run the startup block again.
	 */
	private String currentPage = "";
	/**
	 * Mode of the latest send or setUseInfo call; clearCachedData reads it, and only mode 2 also
	 * drops useinfo, the activity list, currentPage and deviceId.
	 */
	private int sendMode = 1; // 数据发送类型
	String currentUrl = "0";// 数据发送地址
	private int httpMode = 2;
	private String ipAddress = "0.0.0.0";

	private String pendingInfo;// 待发送的信息

	private int sendCounter = 0;
	private int voiceFileCount = 0; // 声音文件计数
	/**
	 * setVoiceFile batches the stored voice records into voiceQueue and forces a send once
	 * voiceFileCount reaches this value.
	 */
	int voiceThreshold = 20; // 声音文件的个数门限点

	boolean timerStarted = false; // 定时器已经开始
	/**
	 * Seconds between timed uploads; setUploadInterval keeps it between 1 and 120.
	 */
	long uploadInterval = 120; // 默认上传时间间隔
	long lastSendTime = 0;
	/**
	 * Set by onAppBackground; initSession compares it with the current time to decide whether a
	 * resume within 30 seconds keeps the old session ID.
	 */
	long lastSessionTime = 0;// 最后一次页面停留的时间戳，判断下次进入页面是否需要产生新的会话ID
	private Timer timer;
	private TimerTask timerTask;

	private String sysData, typeData, voicePathData; // 常规信息、当前操作信息、语音文件路径
	private int urlMode = 1;
	private int httpSwitch = 1; // http发送开关
	/**
	 * Holds whole batches of voice records moved out of "voiceinfo"; collectSysData takes one
	 * batch per send, oldest first.
	 */
	private List voiceQueue = new ArrayList();
	/**
	 * Maps a class canonical name to a custom page name; collectSysData swaps every key found in
	 * the stored page text for its value before upload.
	 */
	private Map pageNameMap; // 页面名称映射表
	private DataCache dataCache = new DataCache();

	/**
	 * Each resume adds four entries: page name, the "yes" placeholder, the start timestamp and the
	 * "yes1" placeholder; pause handlers walk the list in steps of four, so that grouping must be
	 * kept.
	 */
	private List<String> activityPages, fragmentPages; // 记录页面开始时间,页面名称

	private String pageRef = ""; // 跳转来源页面名称
	private boolean staticWeb = true;
	private String[] ignoreT;
	/**
	 * Holds the toString() of each exposure map already recorded, so that setADtype drops repeats
	 * until clearExposureCache empties it.
	 */
	private final Set<String> exposureCache = new HashSet<String>();

	public static StatisticsService getInstance() { // SA类是单例的
		if (instance == null) {
			instance = new StatisticsService();
		}
		return instance;
	}

	/**
	 * The first call with a context initialises the singleton via init(false, …) using the
	 * application context, so location fetching is not started on this path.
	 */
	public static synchronized StatisticsService getInstance(Context context) {
		StatisticsService service = getInstance();
		if (service.context == null) {
			service.init(false, context.getApplicationContext());
		}
		return service;
	}

	/**
	 * 构造函数
	 */
	private StatisticsService() {
		// Runs once, because the constructor is private and reached only through getInstance;
		// lastSendTime starts at creation time.
		dataCache.init();
		activityPages = new ArrayList<String>();
		fragmentPages = new ArrayList<String>();
		lastSendTime = System.currentTimeMillis();
	}

	private static String getClassName(Object obj) {
		// getCanonicalName returns null for anonymous and local classes, so callers can get null
		// here; a null obj falls into the catch and yields an empty string.
		String name = "";
		try {
			name = obj.getClass().getCanonicalName();
		} catch (Exception e) {
			System.err.println("getActivityNamegetActivityNamegetActivityName");
		}
		return name;
	}

	/**
	 * 设置调试模式
	 */
	public static void setDebug(boolean d) {
		// Writes a static Logger flag, so it affects every instance and can be called before init.
		Logger.debugMode = d;
	}

	// 判断应用是否处于后台
	static boolean isAppInBackground(Context context) {
		// Finds this app's own process by package name and reports background unless its
		// importance is VISIBLE or FOREGROUND; a null process list or no matching entry yields
		// false.
		List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			if (info.processName.equals(context.getPackageName())) {
				Logger.debug("后台判断appProcess.importance=" + info.importance);
				return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
						&& info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

	/**
	 * Posts a BackgroundCheckTask for this service on the main looper 1500 ms later; every pause
	 * handler calls it, so the app state is checked only after a short delay.
	 */
	private void postDelayedTask(Context context) {
		if (context == null || context.getMainLooper() == null) {
			return;
		}
		Handler handler = new Handler(context.getMainLooper());
		handler.postDelayed(new BackgroundCheckTask(this), 1500);
	}

	// 标记应用已进入后台
	static boolean markBackground(StatisticsService service) {
		// Only sets the flag; the timestamp and the closing send are left to onAppBackground.
		service.background = true;
		return true;
	}

	/**
	 * 获取DeviceId特殊处理,需加上Try
	 */
	private String getDeviceId(Context context) {
		// Tries the telephony device ID first, then ANDROID_ID, then a 13-digit string made of the
		// last digit of the lengths of 13 Build fields; for example a MODEL of length 7 adds "7"
		// and a BRAND of length 12 adds "2". Any exception from the telephony call is logged and
		// the fallbacks take over.
		String deviceID = "";// 手机串号
		TelephonyManager mTelephonyMgr = getTelephonyManager();
		try {
			deviceID = mTelephonyMgr.getDeviceId();
		} catch (Exception e) {
			Logger.logException(context, e.getMessage());
		}
		Logger.debug("deviceID = " + deviceID);

		if (deviceID == null || deviceID.equals("")) {
			deviceID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			prefs.putString("androidID", deviceID);
		}
		if (deviceID == null || deviceID.equals("")) {
			deviceID = "" + android.os.Build.BOARD.length() % 10 + android.os.Build.BRAND.length() % 10
					+ ((Build.VERSION.SDK_INT >= 21) ? android.os.Build.SUPPORTED_ABIS[0].length() % 10 : android.os.Build.CPU_ABI.length() % 10)
					+ android.os.Build.DEVICE.length() % 10 + android.os.Build.DISPLAY.length() % 10 + android.os.Build.HOST.length() % 10
					+ android.os.Build.ID.length() % 10 + android.os.Build.MANUFACTURER.length() % 10 + android.os.Build.MODEL.length() % 10
					+ android.os.Build.PRODUCT.length() % 10 + android.os.Build.TAGS.length() % 10 + android.os.Build.TYPE.length() % 10
					+ android.os.Build.USER.length() % 10; // 13位
		}

		// ANDROID_ID is read and stored under "androidID" again whatever branch chose deviceID,
		// because collectSysData reads that key for its own field.
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		Logger.debug("androidID = " + androidId);
		prefs.putString("androidID", androidId);
		return deviceID;
	}

	/**
	 * Fixed tag name, not tied to instance state.
	 */
	public static String getCrashTag() {
		return "Statistics_sdk_crash";
	}

	/**
	 * 生成session会话信息
	 */
	private void initSession() {

		// With background set, this opens a session: it stamps sessionTimestamp, starts the upload
		// timer if none exists, and issues a new session ID only when more than 30000 ms have
		// passed since the last backgrounding. A return within that window keeps the previous ID
		// and pageSequence.
		Logger.info("bgFlag = " + background);

		if (background) {// SessionID
			sessionTimestamp = TimeUtil.now();
			background = false;

			// 初始化定时器
			if (timer == null || timerTask == null) {
				setUploadInterval(uploadInterval);
			}
			if (System.currentTimeMillis() - lastSessionTime > 30000) {
				// The ID is the current milliseconds followed by a random number from 100000 to
				// 999998, since nextInt(899999) returns 0..899998; for example 5000 and 123456
				// give "5000123456".
				String sessionID = String.valueOf(System.currentTimeMillis()) + String.valueOf(new Random().nextInt(899999) + (100000));
				Logger.debug("setSessionID--called:" + sessionID);
				pageSequence = 1;// PageSequence从1开始
				prefs.putString("sessionID", sessionID);
			}
		}

		// The startup block below runs only while currentPage is empty, that is after init or
		// after a session-end clear, and sets currentPage at its end so later resumes skip it.
		if (currentPage.equals("") || currentPage == null) {
			// 设置版本信息
			boolean b1 = prefs.getFlag("");
			// Compares the version stored in system settings under the package name with the
			// current versionName to choose the userType value, then writes the current version
			// back; any exception, such as a refused settings write, is swallowed.
			try {
				String oldVersion = Settings.System.getString(context.getContentResolver(), context.getPackageName());
				if (b1) {
					prefs.clearFlag("");
					if (oldVersion == null || oldVersion.length() == 0) {// 首次安装
						prefs.putString("userType", "");
					} else if (oldVersion.equals(getVersionName())) {// 版本未变
						prefs.putString("userType", "");
					} else {// 升级覆盖安装
						prefs.putString("userType", "");
					}
					Settings.System.putString(context.getContentResolver(), context.getPackageName(), getVersionName());
				} else {
					if (!getVersionName().equals(oldVersion)) {// 缓存的版本号和提取的不一致
						prefs.putString("userType", "");
						Settings.System.putString(context.getContentResolver(), context.getPackageName(), getVersionName());
					} else {
						prefs.putString("userType", "-");
					}
				}
			} catch (Exception e) {
			}
			sessionTimestamp = TimeUtil.now();

			// The settings thread starts only when a network is connected or connecting;
			// updateNetworkType also refreshes connectType as a side effect.
			if (updateNetworkType()) {
				// get setting when created
				Thread l_thread = new SettingsThread(this);
				l_thread.setName("get_sa_setting_thread");
				l_thread.setUncaughtExceptionHandler(new CrashHandler());
				l_thread.start();
			}

			// 监听信号强度
			TelephonyManager telephonyManager2 = getTelephonyManager();
			// The listener is kept in a static field so that send(2) can unregister the same
			// object.
			phoneStateListener = new PhoneStateHandler(this);
			telephonyManager2.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

			// 注册网络广播监听
			try {
				IntentFilter filter = new IntentFilter();
				filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

				if (connReceiver == null) {
					connReceiver = new ConnBroadcastReceiver();
				}
				// registerReceiver is called each time this block runs, while send(2) nulls
				// connReceiver after unregistering it, so the next session creates a fresh
				// receiver.
				context.registerReceiver(connReceiver, filter);
			} catch (Exception e) {
			}

			// 启动发送未发送数据的线程
			if (!prefs.getString("sendQueue").equals("") && updateNetworkType()) {
				Thread sendThread = new SendQueueThread(this);
				sendThread.setName("sendQueue_thread");
				sendThread.setUncaughtExceptionHandler(new CrashHandler());
				sendThread.start();
			}
			currentPage = TimeUtil.now();
		}

	}

	/**
	 * Cached on first use; needs context, so it works only after init.
	 */
	private PackageManager getPackageManager() {
		if (packageManager == null) {
			packageManager = context.getPackageManager();
		}
		return packageManager;
	}

	/**
	 * Cached on first use like getPackageManager and also needs context from init.
	 */
	private TelephonyManager getTelephonyManager() {
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		}
		return telephonyManager;
	}

	/**
	 * 网络类型名称
	 */
	public static final class NetworkTypes {
		/**
		 * Labels that updateNetworkType writes into connectType; wifi and unknownNetwork have
		 * fixed text.
		 */
		public static String unconnected = "";
		public static String mobile2G = "";
		public static String mobile3G = "";
		public static String mobile4G = "";
		public static String wifi = "WIFI";
		public static String unknownNetwork = "UNKNOWN";
	}

	/**
	 * 供应商分组名称
	 */
	public static final class ProviderNames {
		/**
		 * Labels returned by getProvidersName; unknownProvider covers null, unmatched and failing
		 * cases.
		 */
		public static String unknownProvider = "";
		public static String chinaMobile = "";
		public static String chinaTelecom = "";
		public static String chinaUnicom = "";
	}

	/**
	 * 获取供应商名称
	 */
	private String getProvidersName() {
		// Matches the start of the subscriber ID: "46000" or "46002" gives mark 1, "46001" mark 2,
		// "46003" mark 3. An exception, for example from a missing permission, returns
		// unknownProvider and leaves providerMark as it was.
		String ProvidersName = ProviderNames.unknownProvider;
		try {
			String IMSI = getTelephonyManager().getSubscriberId();
			if (IMSI == null) {
				providerMark = -1;
			} else {
				if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
					ProvidersName = ProviderNames.chinaMobile;
					providerMark = 1;
				} else if (IMSI.startsWith("46001")) {
					ProvidersName = ProviderNames.chinaUnicom;
					providerMark = 2;
				} else if (IMSI.startsWith("46003")) {
					ProvidersName = ProviderNames.chinaTelecom;
					providerMark = 3;
				}
				Logger.debug("---getProvidersName called---mark=" + providerMark + ", IMSI=" + IMSI);
			}
		} catch (Exception ef) {
			ProvidersName = ProviderNames.unknownProvider;
			Logger.debug("---getProvidersName called---mark=" + providerMark + ", providersName=" + ProvidersName);
		}
		return ProvidersName;
	}

	/**
	 * Takes the info_voice string of an uploaded body, splits it on "#@#" into records of the form
	 * "timestamp|fileName|options" written by setVoiceFile, and uses field 1 to find each file
	 * path in the "voicePath" JSON map. It then deletes the file and the map entry.
	 */
	final void cleanVoiceFiles(String sadata) {
		// 清理声音文件
		String str = prefs.getString("voicePath");
		Logger.debug("语音文件列表：" + str);
		JSONObject voicePath = null;
		try {
			voicePath = new JSONObject(str);
			JSONObject typejo = new JSONObject(sadata);
			String info_voice = typejo.getString("info_voice");
			if (info_voice != null) {
				String[] soundInfo = info_voice.split("#@#");
				for (int i = 0; i < soundInfo.length; i++) {
					String[] sub = soundInfo[i].split("\\|");
					String fileName = sub[1];
					// getString throws when a name is missing, which ends the loop through the
					// catch; the entries removed before that point are still saved below because
					// voicePath is already set.
					String jsonPath = voicePath.getString(fileName);
					if (jsonPath != null) {
						voicePath.remove(fileName); // 移除已提交的声音文件json数据
						File voiceTemp = new File(jsonPath);
						if (voiceTemp.exists()) {
							voiceTemp.delete(); // 删除已提交的声音文件
						}
						Logger.debug("" + fileName);
					}
				}
			}
		} catch (JSONException e) {
			Logger.debug("没有需要清理的语音文件");
		}
		if (voicePath != null) {
			prefs.putString("voicePath", voicePath.toString());
		}
	}

	/**
	 * 获取应用名称
	 */
	private String getAppName() {
		// Returns an empty string if package info or label lookup fails.
		String appName = "";
		try {
			final PackageInfo info = getPackageInfo2(0);
			appName = info.applicationInfo.loadLabel(getPackageManager()).toString();
		} catch (final Exception e) {
		}
		return appName;
	}

	/**
	 * 获取APP渠道
	 */
	private String getChannelMeta() {
		// Reads one fixed manifest meta-data key; a missing metaData bundle is caught here, and
		// collectSysData wraps the call in its own try with a fallback channel of "11000".
		Object channel = "";
		try {
			channel = getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get("Suning_MobAd_CHANNEL");
		} catch (Exception e) {
		}
		return channel.toString();
	}

	/**
	 * 获取版本名称（versionName）
	 */
	private String getVersionName() {
		// Returns the manifest versionName, or an empty string when package info cannot be read.
		String versionName = "";
		try {
			final PackageInfo info = getPackageInfo2(0);
			versionName = info.versionName;
		} catch (final Exception e) {
		}
		return versionName;
	}

	/**
	 * 保存SA数据
	 */
	private void saveSaDataToFile() {
		// Builds a fresh header and body, and stores them only when the body is non-empty, as
		// "sysData!@!typeData" under a new key send_id_N listed in the comma-separated
		// "sendQueue". Cached event keys are cleared afterwards.
		Logger.debug("--saveSADataToFile--");
		collectSysData();
		if (TextUtils.isEmpty(typeData)) {
			return;
		}
		String sendArray = prefs.getString("sendQueue");

		final StringBuffer text = new StringBuffer(200);
		text.append(sysData).append("!@!").append(typeData);

		if (sendArray == null || sendArray.equals("")) {
			prefs.putString("sendQueue", "send_id_1");
			prefs.putString("send_id_1", text.toString());
		} else {
			Logger.debug(sendArray);
			try {
				// The new ID is one more than the number after the last underscore of the last
				// queue entry; with "send_id_1,send_id_2" the next key is send_id_3.
				String[] split = sendArray.split(",");
				String[] split2 = split[split.length - 1].split("_");
				int currId = Integer.parseInt(split2[split2.length - 1]);
				// Beyond 50 entries the oldest key is deleted and dropped from the list as the new
				// one is added; for 51 entries ending at send_id_51, send_id_1 is removed and
				// send_id_52 is added.
				if (split.length > 50) {
					String[] split3 = split[0].split("_");
					int latestId = Integer.parseInt(split3[split3.length - 1]);
					prefs.remove("send_id_" + String.valueOf(latestId));
					sendArray = sendArray + ",send_id_" + String.valueOf(currId + 1);
					sendArray = sendArray.replace("send_id_" + String.valueOf(latestId) + ",", "");
					prefs.putString("sendQueue", sendArray);
					prefs.putString("send_id_" + String.valueOf(currId + 1), text.toString());
				} else {
					sendArray = sendArray + ",send_id_" + String.valueOf(currId + 1);
					prefs.putString("sendQueue", sendArray);
					prefs.putString("send_id_" + String.valueOf(currId + 1), text.toString());
				}
			} catch (Exception e) {
				// A list that cannot be parsed is discarded by removing only the sendQueue key;
				// its send_id_N values stay in the store.
				prefs.remove("sendQueue");
			}
		}
		// cache clean
		clearCachedData();
	}

	/**
	 * 收集系统数据和操作数据
	 */
	private void collectSysData() {
		// Device facts are gathered only while "initType" is empty; init resets it and this method
		// sets it to "1", so they are read once per init. The rest builds the header and body from
		// values in the store on every call.
		if (TextUtils.isEmpty(prefs.getString("initType"))) {
			// ----------------------------------公共数据-------------------------
			Context context3 = context;

			// Version
			String versionName = getVersionName();
			String versionName2 = prefs.getString("versionNameCashe");
			// A changed versionName moves the cached value into previousVersionName before caching
			// the new one, and that field is sent in the header.
			if (!versionName.equals(versionName2)) {
				// save old versionName
				prefs.putString("previousVersionName", versionName2);
				// save versionName
				prefs.putString("versionNameCashe", versionName);
			}

			// MAC address
			String mac = getMacAddress();

			// deviceID
			deviceId = getDeviceId(context3);
			Logger.verbose("deviceID = " + deviceId);

			// model
			String build = android.os.Build.MODEL;
			build = android.os.Build.MANUFACTURER + build;

			// appName
			String bundleName = getAppName();

			// system version
			String sdkVersion = android.os.Build.VERSION.RELEASE;

			String providersName = getProvidersName();

			// factory
			String factory = android.os.Build.MANUFACTURER;

			// connectType
			connectType = getConnectType();

			// channel
			String channel = prefs.getString("channel");

			cellPhoneType = prefs.getString("cellPhoneType");
			if (cellPhoneType.equals("")) {
				cellPhoneType = "android";
			}

			// Resolution
			String resolution;
			// On API 13 and lower the display metrics are used; later versions use getRealSize and
			// fall back to metrics when it reports a zero width or height. Width comes first, then
			// height.
			int version = android.os.Build.VERSION.SDK_INT;
			if (windowManager == null) {
				windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			}
			Display display = windowManager.getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();
			if (version <= 13) {
				display.getMetrics(dm);
				StringBuffer sb = new StringBuffer();
				sb.append(dm.widthPixels).append("").append(dm.heightPixels);
				resolution = sb.toString();
				Logger.debug("version <= 13宽：" + dm.widthPixels + "" + dm.heightPixels);
			} else {
				Point size = new Point();
				display.getRealSize(size);
				Logger.debug("info size.x:" + size.x + "  size.y:" + size.y);
				if (size.x == 0 || size.y == 0) {
					display.getMetrics(dm);
					StringBuffer sb = new StringBuffer();
					sb.append(dm.widthPixels).append("").append(dm.heightPixels);
					resolution = sb.toString();
				} else {
					resolution = size.x + "" + size.y;
				}

			}

			// Channel order: the value set through setChannel, then the manifest meta-data, then
			// "11000" when both are empty or lookup throws.
			if (channel == null || channel.equals("")) {
				try {
					channel = getChannelMeta();
					if (channel == null || channel.equals("")) {
						channel = "11000";
					}
				} catch (Exception e) {
					channel = "11000";
				}
			}

			if (cellPhoneType == null || cellPhoneType.equals("")) {
				cellPhoneType = "android";
			}

			// The screen-size bucket decides which value is stored under "sacellPhoneType"; LARGE
			// and XLARGE count as the tablet branch.
			final boolean TabPad = (context3.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
			if (TabPad) {// 平板
				prefs.putString("sacellPhoneType", "");
			} else {// 手机
				prefs.putString("sacellPhoneType", "");
			}

			prefs.putString("resolution", resolution);
			prefs.putString("mac", mac);
			prefs.putString("connectType", connectType);
			prefs.putString("factory", factory);
			prefs.putString("deviceID", deviceId);
			prefs.putString("model", build);
			prefs.putString("versionName", versionName);
			prefs.putString("packageName", bundleName);
			prefs.putString("SDK", sdkVersion);
			prefs.putString("providersName", providersName);
			prefs.putString("cellPhoneType", cellPhoneType);
			prefs.putString("channel", channel);
			prefs.putString("landType", landType);
			prefs.putString("initType", "1");
		}
		// ---------------------------------------------------------------------
		// 获取存入的数据，以便上传
		String bundleName = prefs.getString("packageName");
		String app_version = prefs.getString("versionName");
		String phoneType = prefs.getString("cellPhoneType");
		String sdkVersion = prefs.getString("SDK");
		String build = prefs.getString("model");
		String deviceID = prefs.getString("deviceID");
		String channel = prefs.getString("channel");
		String attachinfo = prefs.getString("");

		// When both are present, the uploaded session value is a digest of the session ID joined
		// with the device ID.
		String SessionID = prefs.getString("sessionID");
		if (!TextUtils.isEmpty(SessionID) && !TextUtils.isEmpty(deviceID)) {
			SessionID = DataUploader.digest(SessionID + deviceID);
		}

		// 初始化以上数据
		if (bundleName == null || bundleName.equals("")) {
			bundleName = "-";
		}
		if (app_version == null || app_version.equals("")) {
			app_version = "-";
		}
		if (phoneType == null || phoneType.equals("")) {
			phoneType = "-";
		}
		if (sdkVersion == null || sdkVersion.equals("")) {
			sdkVersion = "-";
		}
		if (build == null || build.equals("")) {
			build = "-";
		}
		if (deviceID == null || deviceID.equals("")) {
			deviceID = "";
		}
		if (channel == null || channel.equals("")) {
			channel = "-";
		}
		if (SessionID == null || SessionID.equals("")) {
			SessionID = "-";
		}
		String city = prefs.getString("city");
		String providersName = prefs.getString("providersName");
		String landType = prefs.getString("landType");
		String landName = prefs.getString("landName");
		String connectType2 = prefs.getString("connectType");
		String previousVersionName = prefs.getString("previousVersionName");
		String resolution = prefs.getString("resolution");
		String locat = prefs.getString("latitudeAlongitude");
		String msNumber = prefs.getString("msNumber");
		String androidID = prefs.getString("androidID");
		String attach = "";
		String userType = prefs.getString("userType");
		String adSource = prefs.getString("adSource");

		final StringBuffer buffer = new StringBuffer(200);
		// The header has 23 pipe-separated fields in a fixed order, the last one blank; the server
		// reads them by position, so new fields belong at the end.
		buffer.append(bundleName).append("|").append(app_version).append("|").append(phoneType).append("|").append(sdkVersion).append("|").append(build).append("|")
				.append(deviceID).append("|").append(channel).append("|").append(attachinfo).append("|").append(SessionID).append("|").append(city).append("|")
				.append(providersName).append("|").append(landType).append("|").append(landName).append("|").append(connectType2).append("|")
				.append(previousVersionName).append("|").append(resolution).append("|").append(locat).append("|").append(msNumber).append("|").append(androidID).append("|")
				.append(attach).append("|").append(userType).append("|").append(adSource).append("|").append("");

		sysData = buffer.toString();
		typeData = "";
		String useinfo = prefs.getString("useinfo");
		String search = prefs.getString("search");
		String page = prefs.getString("page");
		// Each class name registered through setPageInfo or the set…PageName methods is replaced
		// in the whole page text by its custom name before upload.
		if (!pageNameMap.isEmpty()) {
			Iterator iter = pageNameMap.keySet().iterator();
			while (iter.hasNext()) {
				Object key = iter.next();
				if (page.contains((String) key)) {
					page = page.replace((String) key, (CharSequence) pageNameMap.get(key));
				}
			}
		}
		String voice;
		// A batch queued by setVoiceFile takes precedence over the live "voiceinfo" value, and
		// only one batch leaves the queue per call.
		if (!voiceQueue.isEmpty()) {
			voice = (String) voiceQueue.get(0);
			voiceQueue.remove(0);
		} else {
			voice = prefs.getStringOrDefault("voiceinfo", "");

		}
		voicePathData = prefs.getStringOrDefault("voicePath", "");
		String register = prefs.getString("register");
		String order = prefs.getString("order");
		String customevent = prefs.getString("customevent");

		// The body is assembled by hand as one JSON object whose keys appear only for non-empty
		// record groups, with the first key opening the brace; when nothing is pending, typeData
		// stays empty and saveSaDataToFile stores nothing.
		StringBuffer bfr = new StringBuffer(100);
		boolean mark = false;
		if (!useinfo.equals("")) {
			bfr.append("{\"info_useinfo\":\"").append(useinfo);
			mark = true;
		}
		if (!search.equals("")) {
			if (mark) {
				bfr.append("\",\"info_search\":\"").append(search);
			} else {
				bfr.append("{\"info_search\":\"").append(search);
				mark = true;
			}
		}
		if (!page.equals("")) {
			if (mark) {
				bfr.append("\",\"info_page\":\"").append(page);
			} else {
				bfr.append("{\"info_page\":\"").append(page);
				mark = true;
			}
		}
		if (!register.equals("")) {
			if (mark) {
				bfr.append("\",\"info_register\":\"").append(register);
			} else {
				bfr.append("{\"info_register\":\"").append(register);
				mark = true;
			}
		}
		if (!order.equals("")) {
			if (mark) {
				bfr.append("\",\"info_order\":\"").append(order);
			} else {
				bfr.append("{\"info_order\":\"").append(order);
				mark = true;
			}
		}
		if (!customevent.equals("")) {
			if (mark) {
				bfr.append("\",\"info_customevent\":\"").append(customevent);
			} else {
				bfr.append("{\"info_customevent\":\"").append(customevent);
				mark = true;
			}
		}
		if (!voice.equals("")) {
			if (mark) {
				bfr.append("\",\"info_voice\":\"").append(voice);
			} else {
				bfr.append("{\"info_voice\":\"").append(voice);
				mark = true;
			}
		}

		if (mark) {
			bfr.append("\"}");
			typeData = bfr.toString();
		}

		Logger.debug("SAData---sysdata:" + sysData + "---typedata:" + typeData);
	}

	/**
	 * Runs a shell cat on the wlan0 address file and keeps the last non-null line, trimmed;
	 * returns null if the command cannot run or prints nothing.
	 */
	private static String getMacAddress() {
		String macSerial = null;
		String str = "";
		InputStreamReader inputStreamReader = null;
		LineNumberReader lineNumberReader = null;
		try {
			Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
			inputStreamReader = new InputStreamReader(pp.getInputStream());
			lineNumberReader = new LineNumberReader(inputStreamReader);
			try {
				while (str != null) {
					str = lineNumberReader.readLine();
					if (str != null) {
						macSerial = str.trim();// 去空格
					}
				}
			} catch (IOException ex) {
				// 读取中断时返回已读到的结果
			}

		} catch (IOException ex) {
			Logger.debug("");
		} finally {
			try {
				if (inputStreamReader != null) {
					inputStreamReader.close();
					lineNumberReader.close();
				}
			} catch (IOException e) {
			}

		}
		return macSerial;
	}

	/**
	 * Drops the event records already taken into a body; useinfo, the activity page list,
	 * currentPage and deviceId are dropped only after a session-end send (sendMode 2), which makes
	 * initSession rerun its startup block.
	 */
	private void clearCachedData() {

		prefs.remove("search");
		prefs.remove("page");
		prefs.remove("register");
		prefs.remove("order");
		prefs.remove("customevent");
		prefs.remove("adSource");
		pendingInfo = "";
		if (sendMode == 2) {
			activityPages.clear();
			currentPage = "";
			deviceId = "";
			prefs.remove("useinfo");
		}
	}

	/**
	 * 更新网络链接类型
	 */
	private boolean updateNetworkType() {
		// Resets connectType to the unconnected label first so a failed or offline check does not
		// leave an old value. Returns true only for an active network that is connected or
		// connecting.
		connectType = NetworkTypes.unconnected;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

			if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()) {
				switch (activeNetInfo.getType()) {
				case ConnectivityManager.TYPE_WIFI:
					connectType = NetworkTypes.wifi;
					break;
				case ConnectivityManager.TYPE_MOBILE:
					// Mobile subtypes are grouped into the 2G, 3G and 4G labels; any subtype not
					// listed, and any non-wifi, non-mobile type, becomes unknownNetwork.
					switch (activeNetInfo.getSubtype()) {
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_1xRTT:
					case TelephonyManager.NETWORK_TYPE_CDMA:
					case TelephonyManager.NETWORK_TYPE_IDEN:
						connectType = NetworkTypes.mobile2G;
						break;
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_HSPA:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
					case TelephonyManager.NETWORK_TYPE_EHRPD:
					case TelephonyManager.NETWORK_TYPE_HSPAP:
						connectType = NetworkTypes.mobile3G;
						break;
					case TelephonyManager.NETWORK_TYPE_LTE:
						connectType = NetworkTypes.mobile4G;
						break;
					default:
						connectType = NetworkTypes.unknownNetwork;
					}
					break;
				default:
					connectType = NetworkTypes.unknownNetwork;
				}
				return true; // netConnected
			}
		} catch (SecurityException e) {
			Logger.debug("");
		} catch (Exception e) {
			Logger.debug("");
		}
		return false; // netUnconnected
	}

	/**
	 * 获取连接网络类型
	 */
	private String getConnectType() {
		// Returns an empty string when updateNetworkType finds no connection.
		return (updateNetworkType()) ? connectType : "";
	}

	/**
	 * 设置URL,即服务器地址类型
	 */
	public final void setUrlMode(int mode) {
		// Persisted under "url", which the resume handlers and sendData2 read back into
		// currentUrl.
		prefs.putString("url", "" + mode);
		urlMode = mode;
	}

	/**
	 * 设置数据上传的时间间隔
	 */
	public final void setUploadInterval(long time) {
		// Keeps the interval between 1 and 120 seconds: 0 or a negative value becomes 120, 300
		// becomes 120 and 30 stays 30. The old timer and task are cancelled before a new
		// SendTimerTask is scheduled with that delay and period in milliseconds.
		timerStarted = true;
		if (time <= 0)
			uploadInterval = 120;
		else if (time > 120)
			uploadInterval = 120;
		else
			uploadInterval = time;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		timer = new Timer();
		timerTask = new SendTimerTask(this);
		timer.schedule(timerTask, uploadInterval * 1000, uploadInterval * 1000);
	}

	/**
	 * 记录Fragment页面开始
	 */
	public final void onFragmentResume(Fragment fragment, String pagename) {
		// Adds one four-entry group to fragmentPages around the call to initSession, so the start
		// timestamp is taken after any session setup.
		Logger.debug("Static---onResume---start--");
		if (TextUtils.isEmpty(pagename)) {
			String fragmentname = getClassName(fragment);
			fragmentPages.add(fragmentname);
		} else {
			fragmentPages.add(pagename);
		}
		fragmentPages.add("yes");

		currentUrl = prefs.getString("url");

		initSession();

		String stamp = TimeUtil.now();
		fragmentPages.add("" + stamp);
		fragmentPages.add("yes1");
		Logger.debug("Static---onResume---end--");
	}

	/**
	 * 调用 onFragmentPause
	 */
	public final void onFragmentPause(Fragment fragment, String pagename, String referrer, String previousPage) {
		// Writes one record "end|name|start|end|seq||referrer|previousPage" per stored group and
		// raises pageSequence for each; a pagename given by the caller names every group, and an
		// empty one takes the stored name from the first group.
		Logger.debug("Static---onPause---start--");
		String stamp = TimeUtil.now();
		final StringBuffer buffer = new StringBuffer(100);

		// The bound size-2 ensures index i+2, the start time, exists; the step of four matches the
		// grouping made by the resume handlers.
		for (int i = 0; i < fragmentPages.size() - 2; i = i + 3 + 1) {
			if (TextUtils.isEmpty(pagename)) {
				pagename = fragmentPages.get(i);
			}
			String view = pagename;
			String timeArgument = fragmentPages.get(i + 2);

			if (TextUtils.isEmpty(referrer)) {
				referrer = "";
			}
			if (TextUtils.isEmpty(previousPage)) {
				previousPage = "";
			}
			buffer.append(stamp).append("|").append(view).append("|").append(timeArgument).append("|").append(stamp).append("|").append(pageSequence).append("|")
					.append("").append("|").append(referrer).append("|").append(previousPage);

			prefs.append("page", buffer.toString());
			buffer.setLength(0);
			pageSequence++;
		}
		fragmentPages.clear();
		Logger.debug("Static---onPause---end--");
		postDelayedTask(fragment.getActivity());
	}

	/**
	 * 记录Activity页面开始
	 */
	public final void onContextResume(Context context, String pagename) {
		// Like onFragmentResume but for activity pages; it also clears "fromFragmentPage" after
		// initSession.
		Logger.debug("Static---onResume---start--");
		if (TextUtils.isEmpty(pagename)) {
			String activityName = getClassName(context);
			activityPages.add(activityName);
		} else {
			activityPages.add(pagename);
		}
		activityPages.add("yes");
		currentUrl = prefs.getString("url");
		initSession();

		prefs.putString("fromFragmentPage", "");
		String stamp = TimeUtil.now();
		activityPages.add("" + stamp);
		activityPages.add("yes1");
		Logger.debug("Static---onResume---end--");
	}

	/**
	 * 调用 onPause
	 */
	public final void onContextPause(Context context, String pagename, String referrer, String previousPage) {
		// Without a pagename, each stored activity group becomes a page record and the list is
		// emptied. With a pagename, it either renames the last stored record or writes the groups
		// with their own names and referrer slots.
		if (TextUtils.isEmpty(pagename)) {
			Logger.debug("Static---onPause---start--");
			String stamp = TimeUtil.now();
			if (TextUtils.isEmpty(referrer)) {
				referrer = "";
			}
			if (TextUtils.isEmpty(previousPage)) {
				previousPage = "";
			}

			final StringBuffer buffer = new StringBuffer(100);
			for (int i = 0; i < activityPages.size() - 2; i = i + 3 + 1) {
				String activityPage = activityPages.get(i);
				String activityTime = activityPages.get(i + 2);
				activityPages.set(i + 1, "");
				buffer.append(stamp).append("|").append(activityPage).append("|").append(activityTime).append("|").append(stamp).append("|").append(pageSequence);
				buffer.append("|").append("").append("|").append(referrer).append("|").append(previousPage);
				prefs.append("page", buffer.toString());
				buffer.setLength(0);
				pageSequence++;
			}
			activityPages.clear();
			Logger.debug("Static---onPause---end--");
			postDelayedTask(context);
		} else {
			Logger.debug("Static---onPause---start--");
			// With no group left in the list, the last occurrence of the class name in the stored
			// page text is replaced by pagename, and referrer and previousPage are appended after
			// it; if the name is not found the text is stored unchanged.
			if (activityPages.isEmpty()) {
				// 换一种方式
				StringBuffer sb = new StringBuffer();
				String page = prefs.getString("page");
				String activityName = getClassName(context);
				int activityPageIndex = page.lastIndexOf(activityName);
				if (TextUtils.isEmpty(referrer)) {
					referrer = "";
				}
				if (TextUtils.isEmpty(previousPage)) {
					previousPage = "";
				}
				if (activityPageIndex >= 0) {
					page = sb.append(page.substring(0, activityPageIndex))
							.append(pagename)
							.append(page.subSequence(activityPageIndex + activityName.length(), page.length())).append("|").append("")
							.append("|").append(referrer).append("|").append(previousPage).toString();
				}
				prefs.putString("page", page);
			} else {
				// The placeholders of the last group are overwritten in place: size-4 is its name,
				// size-3 the "yes" slot for referrer and size-1 the "yes1" slot for previousPage.
				// With two groups, size 8, these are indices 4, 5 and 7.
				if (!TextUtils.isEmpty(referrer) && activityPages != null && activityPages.size() > 3) {
					activityPages.set(activityPages.size() - 3, referrer);
				}
				if (!TextUtils.isEmpty(previousPage) && activityPages != null && activityPages.size() > 3) {
					activityPages.set(activityPages.size() - 1, previousPage);
				}
				if (!TextUtils.isEmpty(pagename) && activityPages != null && activityPages.size() > 3) {
					activityPages.set(activityPages.size() - 4, pagename);
				}

				String stamp = TimeUtil.now();

				final StringBuffer buffer = new StringBuffer(100);
				for (int i = 0; i < activityPages.size() - 2; i = i + 3 + 1) {
					String activityPage = activityPages.get(i);
					String activityTime = activityPages.get(i + 2);
					String referrer2 = activityPages.get(i + 1);
					// A placeholder that was not overwritten is written as an empty field, so
					// earlier groups get blank referrer and previous-page values.
					if (referrer2.equals("yes")) {
						referrer2 = "";
					}
					String previousPage2 = activityPages.get(i + 3);
					if (previousPage2.equals("yes1")) {
						previousPage2 = "";
					}

					buffer.append(stamp).append("|").append(activityPage).append("|").append(activityTime).append("|").append(stamp).append("|").append(pageSequence)
							.append("|").append("").append("|").append(referrer2).append("|").append(previousPage2);
					prefs.append("page", buffer.toString());
					buffer.setLength(0);
					pageSequence++;
				}
				activityPages.clear();
				Logger.debug("Static---onPause---end--");
				postDelayedTask(context);
			}
		}
	}

	/**
	 * 调用onFragmentResume
	 */
	public final void onFragmentResume(android.support.v4.app.Fragment fragment, String pagename) {
		// Same steps as the platform-Fragment overload, for support-library fragments.
		Logger.debug("Static---onResume---start--");
		if (TextUtils.isEmpty(pagename)) {
			String fragmentname = getClassName(fragment);
			fragmentPages.add(fragmentname);
		} else {
			fragmentPages.add(pagename);
		}
		fragmentPages.add("yes");
		currentUrl = prefs.getString("url");
		initSession();
		String stamp = TimeUtil.now();
		fragmentPages.add("" + stamp);
		fragmentPages.add("yes1");
		Logger.debug("Static---onResume---end--");
	}

	/**
	 * 调用onFragmentPause
	 */
	public final void onFragmentPause(android.support.v4.app.Fragment fragment, String pagename, String referrer, String previousPage) {
		// Same record layout and naming rules as the platform-Fragment onFragmentPause.
		Logger.debug("Static---onPause---start--");
		String stamp = TimeUtil.now();
		final StringBuffer buffer = new StringBuffer(100);

		for (int i = 0; i < fragmentPages.size() - 2; i = i + 3 + 1) {
			if (TextUtils.isEmpty(pagename)) {
				pagename = fragmentPages.get(i);
			}
			String view = pagename;
			String timeArgument = fragmentPages.get(i + 2);
			if (TextUtils.isEmpty(referrer)) {
				referrer = "";
			}
			if (TextUtils.isEmpty(previousPage)) {
				previousPage = "";
			}
			buffer.append(stamp).append("|").append(view).append("|").append(timeArgument).append("|").append(stamp).append("|").append(pageSequence).append("|")
					.append("").append("|").append(referrer).append("|").append(previousPage);

			prefs.append("page", buffer.toString());
			buffer.setLength(0);
			pageSequence++;
		}
		fragmentPages.clear();
		Logger.debug("Static---onPause---end--");
		postDelayedTask(fragment.getActivity());
	}

	/**
	 * 设置语音文件
	 */
	public final void setVoiceFile(File file, String options) {
		// Renames the file to its content digest plus the original extension, for example "a.amr"
		// with digest d becomes "d.amr"; if a file with that name already exists the original is
		// left in place and the existing file is used. The record and path are stored only when
		// the renamed file exists.
		if (!file.exists()) {
			Logger.debug("setVoiceFile file is not exists() ");
			return;
		}
		String newFileName = FileDigest.getDigest(file);
		String originalFileName = file.getName();
		if (originalFileName.contains(".")) {
			newFileName = newFileName + "." + file.getName().substring(file.getName().lastIndexOf(".") + 1);
		}
		String path = file.getParent();
		if (!originalFileName.equals(newFileName)) { // 新旧文件名不同
			File ori = new File(path + "/" + originalFileName);
			File newf = new File(path + "/" + newFileName);
			if (ori.exists()) {
				if (newf.exists()) { // 已存在信息相同的声音文件
					Logger.warn(newFileName + "");
				} else {
					ori.renameTo(newf); // 重命名
				}
			}
		} else {
			Logger.warn("新文件名和旧文件名相同...");
		}

		File voiceFile = new File(file.getParent() + "/" + newFileName);
		if (voiceFile.exists()) {
			String timestamp = TimeUtil.now();
			// The record "timestamp|name|options" is the format that cleanVoiceFiles later splits,
			// reading the name from field 1.
			prefs.append("voiceinfo", timestamp + "|" + newFileName + "|" + options);

			// 保存
			String path22 = voiceFile.getAbsolutePath();
			String text = prefs.getString("voicePath");
			JSONObject jsonData = null;
			// The "voicePath" JSON maps each file name to its absolute path; a name seen twice
			// overwrites its earlier path.
			try {
				if (text == null || text.length() == 0) {
					jsonData = new JSONObject();
				} else {
					jsonData = new JSONObject(text);
				}
				jsonData.put(newFileName, path22);
			} catch (JSONException e) {
				Logger.debug("");
			}
			if (jsonData != null) {
				prefs.putString("voicePath", jsonData.toString());
			}
			voiceFileCount++; // 声音文件记数

			// Every 20th stored file, with the default threshold, moves the pending records into
			// voiceQueue and starts a send, so the batch goes out in its own body.
			if (voiceFileCount >= voiceThreshold) {
				voiceFileCount = 0;

				// 将已缓存的voice字段值放入监测待发列队
				String vInfo = prefs.getStringOrDefault("voiceinfo", null);
				if (!TextUtils.isEmpty(vInfo)) {
					voiceQueue.add(vInfo);
					prefs.remove("voiceinfo");
				}

				lastSendTime = System.currentTimeMillis(); // 更新上次计算时间
				send(1);
			}
		}
	}

	/**
	 * 设置渠道Code
	 */
	public final void setChannel(String channel) {
		// Stored only; collectSysData reads it when it gathers device facts, so a change takes
		// effect after the next init.
		prefs.putString("channel", channel);
	}

	/**
	 * 设置订单信息
	 */
	public final void setOrder(String order_id, String total_price) {
		// Null arguments become empty strings; the record is "timestamp|order|pageSequence|price".
		String timestamp = TimeUtil.now();
		order_id = (order_id == null) ? "" : order_id;
		total_price = (total_price == null) ? "" : total_price;
		Logger.debug("---setOrder----");
		StringBuffer buffer = new StringBuffer(100);
		buffer.append(timestamp).append("|").append(order_id).append("|").append(pageSequence).append("|").append(total_price);
		prefs.append("order", buffer.toString());
	}

	/**
	 * 自定义事件，数据处理
	 */
	public final void addCustomEvent(String event_id, String tag1, String tag2) {
		// All three values must be non-null or nothing is recorded; the record is
		// "id|tag1|tag2$@$pageSequence".
		if ((event_id != null) && (tag1 != null) && (tag2 != null)) {
			StringBuffer customevent = new StringBuffer(100);
			customevent.append(event_id).append("|").append(tag1).append("|").append(tag2).append("$@$").append(pageSequence);
			prefs.append("customevent", customevent.toString());
		}
	}

	/**
	 * 设置城市
	 */
	public final void setCity(String province, String city, String area, String address, String latitude, String longitude) {
		// The stored city is city, "*", then area and address joined directly; coordinates are
		// stored as "latitude;longitude".
		String SACity;
		String locat;
		SACity = city + "*" + area + address;
		locat = latitude + ";" + longitude;
		prefs.putString("city", SACity); // 地址
		prefs.putString("province", province); // 地区
		prefs.putString("latitudeAlongitude", locat); // 经纬度
	}

	/**
	 * 自定义事件,搜索行为关键字提交
	 */
	public final void setSearch(String key, String cat1, String cat2, String paixutype, String paixuway, String price_lower, String price_upper, String qu) {
		// Empty or null arguments become empty strings, and pageSequence sits between the
		// categories and the sort fields.
		String timestamp = TimeUtil.now();
		key = TextUtils.isEmpty(key) ? "" : key;
		cat1 = TextUtils.isEmpty(cat1) ? "" : cat1;
		cat2 = TextUtils.isEmpty(cat2) ? "" : cat2;
		paixutype = TextUtils.isEmpty(paixutype) ? "" : paixutype;
		paixuway = TextUtils.isEmpty(paixuway) ? "" : paixuway;
		price_lower = TextUtils.isEmpty(price_lower) ? "" : price_lower;
		price_upper = TextUtils.isEmpty(price_upper) ? "" : price_upper;
		qu = TextUtils.isEmpty(qu) ? "" : qu;
		Logger.debug("---setSearch----");
		StringBuffer buffer = new StringBuffer(100);
		buffer.append(timestamp).append("|").append(key).append("|").append(cat1).append("|").append(cat2).append("|").append(pageSequence).append("|").append(paixutype)
				.append("|").append(paixuway).append("|").append(price_lower).append("|").append(price_upper).append("|").append(qu);
		prefs.append("search", buffer.toString());
	}

	/**
	 * SDK 初始化
	 */
	public final void init(boolean flag, Context context) {
		// Stores prefs and context, which the other methods need, and empties "initType" so the
		// next collectSysData gathers device facts again. With flag set and no fetcher yet, a
		// LocationThread is started whose results arrive in LocationHandler.
		prefs = PreferenceStore.getInstance(context);
		this.context = context;
		locationHandler = new LocationHandler();
		prefs.putString("initType", "");

		if (dataSender == null) {
			dataSender = new DataUploader();
		}
		// flag为true时启动定位
		if (flag && locationFetcher == null) {
			locationFetcher = new LocationFetcher(locationHandler);
			new LocationThread(locationFetcher).start();
		}
		if (pageNameMap == null) {
			pageNameMap = new HashMap();
		}
	}

	/**
	 * 设置登出状态
	 */
	public final void setLogout() {
		// Updates only the stored landType; landName stays as set by setLandName.
		Logger.debug("setLogout--G");
		landType = "";
		prefs.putString("landType", landType);

	}

	/**
	 * set httpSwitch 0:disenable http send
	 */
	public final void setHttpSwitch(int mode) {
		// Stored and applied at once; isHttpEnabled treats any non-zero value as enabled.
		prefs.putString("httpSwitch", "" + mode);
		httpSwitch = mode;

	}

	/**
	 * 设置Fragment的页面名称
	 */
	public final void setFragmentPageName(Fragment fragment, String strPageName) {
		// Keys by the fragment's canonical class name, the same name getClassName stores in page
		// records, so collectSysData can replace it; an empty name is ignored.
		if (!TextUtils.isEmpty(strPageName)) {
			String activityName = getClassName(fragment);
			pageNameMap.put(activityName, strPageName);
		}
	}

	/**
	 * Same mapping as setFragmentPageName, keyed by the context's class name.
	 */
	public final void setContextPageName(Context context, String strPageName) {
		if (!TextUtils.isEmpty(strPageName)) {
			String activityName = getClassName(context);
			pageNameMap.put(activityName, strPageName);
		}
	}

	/**
	 * 设置Fragment的页面名称
	 */
	public final void setFragmentPageName(android.support.v4.app.Fragment fragment, String strPageName) {
		// Same mapping for support-library fragments.
		if (!TextUtils.isEmpty(strPageName)) {
			String activityName = getClassName(fragment);
			pageNameMap.put(activityName, strPageName);
		}
	}

	/**
	 * 设置手机类型
	 * */
	public final void setCellPhoneType(String isCellPhone) {
		// Used by collectSysData only while it gathers device facts, after which it reads back the
		// stored "cellPhoneType".
		cellPhoneType = isCellPhone;
		prefs.putString("cellPhoneType", isCellPhone);
	}

	/**
	 * Mode 2 ends the session: it adds a useinfo record with currentPage, stops the upload timer,
	 * and releases the location fetcher and both listeners. Every mode then sets sendMode and
	 * starts a SendThread.
	 */
	public final void send(int mode) {
		if (mode == 2) { // 结束会话
			String stamp = TimeUtil.now();
			StringBuffer buffer = new StringBuffer(70);
			buffer.append(stamp).append("|").append(currentPage).append("|").append(stamp);
			prefs.append("useinfo", buffer.toString());

			// 取消定时器
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			if (timerTask != null) {
				timerTask.cancel();
				timerTask = null;
			}

			// Goes through the static instance field, so it clears the singleton's fetcher even
			// when called on this object.
			instance.locationFetcher = null;

			// 注销信号强度监听
			if (phoneStateListener != null) {
				TelephonyManager telephonyManager = getTelephonyManager();
				telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
				phoneStateListener = null;
			}

			// 注销网络监听广播
			try {
				if (connReceiver != null) {
					context.unregisterReceiver(connReceiver);
					connReceiver = null;
				}
			} catch (Exception e) {
			}

		}

		sendMode = mode;

		// 发送数据线程
		Thread sendThread = new SendThread(this);
		sendThread.setName("Send_thread");
		sendThread.setUncaughtExceptionHandler(new CrashHandler());
		sendThread.start();

	}

	/**
	 * 设置注册信息
	 */
	public final void setRegister(String register_at) {
		// A null argument becomes an empty string; the record is "timestamp|value|pageSequence".
		String timestamp = TimeUtil.now();
		register_at = (register_at == null) ? "" : register_at;
		StringBuffer buffer = new StringBuffer(50);
		buffer.append(timestamp).append("|").append(register_at).append("|").append(pageSequence);
		prefs.append("register", buffer.toString());
	}

	/**
	 * 数据发送
	 */
	protected final synchronized boolean sendData2() {
		// Synchronized so that timer, threshold and timely sends cannot interleave their collect,
		// upload and clear steps. Offline, the body is queued for later; online, success deletes
		// the uploaded voice files and failure queues the body. Returns whether the upload
		// succeeded.
		Logger.verbose("sendData()");

		Logger.debug("sending data ...");

		currentUrl = prefs.getString("url");

		collectSysData();

		if (!updateNetworkType()) {
			saveSaDataToFile();
			clearCachedData();
			return false;
		} else {

			boolean b = dataSender.send(sysData, typeData, voicePathData, currentUrl, Boolean.valueOf(isHttpEnabled()));
			if (b)
				cleanVoiceFiles(typeData);
			else
				saveSaDataToFile(); // 保存上次提交的数据

			// Also clears the cache when typeData was empty, a case in which saveSaDataToFile
			// returns before its own clear.
			clearCachedData();
			return b;
		}

	}

	/**
	 * 设置登陆名称
	 */
	public final void setLandName(String USD) {
		// Stores the login name alongside the landType value; collectSysData sends both in the
		// header.
		landType = "";
		prefs.putString("landType", landType);
		prefs.putString("landName", USD);
	}

	/**
	 * 设置msNumber
	 */
	public final void setMsNumber(String msNumber) {
		prefs.putString("msNumber", msNumber);
	}

	/**
	 * 设置操作信息
	 */
	public final void setUseInfo(String operatinginfo) {
		// Records an operation and then forces the session-end clearing path: currentPage is
		// emptied and sendMode set to 2 before the body is queued.
		StringBuffer buffer = new StringBuffer(70);
		buffer.append(operatinginfo).append("|").append(currentPage).append("|").append(operatinginfo);
		prefs.append("useinfo", buffer.toString());

		currentPage = "";
		sendMode = 2;
		saveSaDataToFile();
	}

	/**
	 * 设置广告来源
	 */
	public final void setAdSource(String advertisement) {
		Logger.debug("AdvertSource--called:" + advertisement);
		prefs.putString("adSource", advertisement);
	}

	/**
	 * 设置以前的版本号
	 */
	public final void setPreviousVersionName(String versionName) {
		prefs.putString("previousVersionName", versionName);
	}

	/**
	 * H5页面统计配置
	 */
	public final void setWebConfig(boolean isStaticWeb, String[] ignoreTypes) {
		staticWeb = isStaticWeb;
		ignoreT = ignoreTypes;
	}

	public final void onActivityStarted() {
		Logger.debug("onActivityStarted, background=" + background);
	}

	public final void onActivityDestroyed() {
		Logger.debug("onActivityDestroyed");
	}

	/**
	 * 应用进入后台：结束会话并发送数据
	 */
	public final synchronized void onAppBackground() {
		// Synchronized and guarded by the background flag, so repeated calls end a session only
		// once; lastSessionTime set here is what initSession compares against its 30-second
		// window.
		if (background || context == null) {
			return;
		}
		markBackground(this);
		lastSessionTime = System.currentTimeMillis();
		send(2);
	}

	/**
	 * 自定义事件，参数的key和value分别用$@$连接
	 */
	public final void onEvent(String name, Map<String, String> params) {
		// Keys and values are joined with ParamMaps.SEPARATOR in the same loop, so the nth key
		// pairs with the nth value; null values become empty strings, and an empty or null name
		// records nothing.
		if (TextUtils.isEmpty(name)) {
			return;
		}
		StringBuilder keys = new StringBuilder();
		StringBuilder values = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (keys.length() > 0) {
					keys.append(ParamMaps.SEPARATOR);
					values.append(ParamMaps.SEPARATOR);
				}
				keys.append(entry.getKey());
				values.append(entry.getValue() == null ? "" : entry.getValue());
			}
		}
		addCustomEvent(name, keys.toString(), values.toString());
	}

	/**
	 * 实时事件：记录后立即发送，并回调发送结果
	 */
	public final void onTimelyEvent(String name, String pageId, Map<String, String> params, SendResultCallback callback) {
		// Copies params so the caller's map is not changed, adds "pageid" when given, records the
		// event, and starts a SendThread that reports to the callback.
		Map<String, String> map = new HashMap<String, String>();
		if (params != null) {
			map.putAll(params);
		}
		if (!TextUtils.isEmpty(pageId)) {
			map.put("pageid", pageId);
		}
		onEvent(name, map);
		Thread sendThread = new SendThread(this, callback);
		sendThread.setName("Send_timely_thread");
		sendThread.setUncaughtExceptionHandler(new CrashHandler());
		sendThread.start();
	}

	/**
	 * systemMap entries go in first, so a key present in both maps takes its value from map.
	 */
	private void onPlayerEvent(String name, Map<String, String> systemMap, Map<String, String> map) {
		Map<String, String> params = new HashMap<String, String>();
		if (systemMap != null) {
			params.putAll(systemMap);
		}
		if (map != null) {
			params.putAll(map);
		}
		onEvent(name, params);
	}

	public final void onPlay(Map<String, String> systemMap, Map<String, String> map) {
		onPlayerEvent("play", systemMap, map);
	}

	public final void onPlaying(Map<String, String> systemMap, Map<String, String> map) {
		onPlayerEvent("playing", systemMap, map);
	}

	public final void onPushStreaming(Map<String, String> systemMap, Map<String, String> map) {
		onPlayerEvent("pushstreaming", systemMap, map);
	}

	public final void onPlayHeartBeat(Map<String, String> systemMap, Map<String, String> map) {
		onPlayerEvent("playheartbeat", systemMap, map);
	}

	/**
	 * Keeps pageRef for the matching onPause, which sends it as previousPage; pageParam is not
	 * used.
	 */
	public final void onResume(Context context, String pageName, String pageRef, Map<String, String> pageParam) {
		this.pageRef = pageRef;
		onContextResume(context, pageName);
	}

	public final void onResume(Fragment fragment, String pageName, String pageRef, Map<String, String> pageParam) {
		this.pageRef = pageRef;
		onFragmentResume(fragment, pageName);
	}

	/**
	 * Inlines the same four-entry group and initSession call as onFragmentResume for androidx
	 * fragments.
	 */
	public final void onResume(androidx.fragment.app.Fragment fragment, String pageName, String pageRef, Map<String, String> pageParam) {
		this.pageRef = pageRef;
		fragmentPages.add(TextUtils.isEmpty(pageName) ? getClassName(fragment) : pageName);
		fragmentPages.add("yes");
		currentUrl = prefs.getString("url");
		initSession();
		fragmentPages.add(TimeUtil.now());
		fragmentPages.add("yes1");
	}

	/**
	 * refType becomes the referrer and the pageRef saved by onResume becomes previousPage; sobid,
	 * soid and pageParam are not used.
	 */
	public final void onPause(Context context, String pageName, String sobid, String soid, String refType, Map<String, String> pageParam) {
		onContextPause(context, pageName, refType, pageRef);
	}

	public final void onPause(Fragment fragment, String pageName, String sobid, String soid, String refType, Map<String, String> pageParam) {
		onFragmentPause(fragment, pageName, refType, pageRef);
	}

	/**
	 * Same record layout as onFragmentPause, but a pagename given here names each group without
	 * being carried over from the stored list.
	 */
	public final void onPause(androidx.fragment.app.Fragment fragment, String pageName, String sobid, String soid, String refType, Map<String, String> pageParam) {
		String stamp = TimeUtil.now();
		String referrer = TextUtils.isEmpty(refType) ? "" : refType;
		String previousPage = TextUtils.isEmpty(pageRef) ? "" : pageRef;
		for (int i = 0; i < fragmentPages.size() - 2; i = i + 3 + 1) {
			String view = TextUtils.isEmpty(pageName) ? fragmentPages.get(i) : pageName;
			prefs.append("page", stamp + "|" + view + "|" + fragmentPages.get(i + 2) + "|" + stamp + "|" + pageSequence
					+ "||" + referrer + "|" + previousPage);
			pageSequence++;
		}
		fragmentPages.clear();
		postDelayedTask(fragment.getActivity());
	}

	public final void setPageInfo(Context context, String pageName) {
		setContextPageName(context, pageName);
	}

	public final void setPageInfo(Fragment fragment, String pageName) {
		setFragmentPageName(fragment, pageName);
	}

	/**
	 * Same mapping as setFragmentPageName, for androidx fragments.
	 */
	public final void setPageInfo(androidx.fragment.app.Fragment fragment, String pageName) {
		if (!TextUtils.isEmpty(pageName)) {
			pageNameMap.put(getClassName(fragment), pageName);
		}
	}

	/**
	 * Passes the arguments to setSearch in this order: category and brand as the two categories,
	 * keyword type and sort as the two sort fields, price range and result quantity as the two
	 * price fields, and size as the last field; extraMap is not used.
	 */
	public final void onSearch(String keyword, String resultQuantity, String categoryId, String brandId, String priceRange,
			String keyWordType, String sort, String size, Map<String, String> extraMap) {
		setSearch(keyword, categoryId, brandId, keyWordType, sort, priceRange, resultQuantity, size);
	}

	public final void onRegister(String customerId, Map<String, String> extraMap) {
		setRegister(customerId);
	}

	/**
	 * Only the order ID is recorded; the total price field is left empty.
	 */
	public final void onOrder(String customerId, String orderId, Map<String, String> extraMap) {
		setOrder(orderId, "");
	}

	public final void setMembershipNumber(String memberNumber) {
		setMsNumber(memberNumber);
	}

	/**
	 * H5页面通过prompt上报：WebChromeClient把prompt交给StatisticsProcessor.onSDkJSPromt
	 */
	public final void registerBridge(WebView webView, WebChromeClient webChromeClient) {
		// Installs the given WebChromeClient, if any, and loads
		// StatisticsProcessor.NAVIGATOR_SAKEY into the page; a null WebView does nothing.
		if (webView == null) {
			return;
		}
		if (webChromeClient != null) {
			webView.setWebChromeClient(webChromeClient);
		}
		webView.loadUrl(StatisticsProcessor.NAVIGATOR_SAKEY);
	}

	/**
	 * H5的点击/曝光：type为事件名，曝光每个内容只记一次
	 */
	public final synchronized void setADtype(Map<String, String> infoMap) {
		// A missing type defaults to "click". Exposure maps are deduplicated by their toString(),
		// so two maps that print differently count as different even with the same content.
		if (infoMap == null || infoMap.isEmpty()) {
			return;
		}
		String type = infoMap.get("type");
		if (TextUtils.isEmpty(type)) {
			type = "click";
		}
		if ("exposure".equals(type) && !exposureCache.add(infoMap.toString())) {
			return;
		}
		onEvent(type, infoMap);
	}

	/**
	 * Lets the same exposure content be recorded again.
	 */
	public final synchronized void clearExposureCache() {
		exposureCache.clear();
	}

	/**
	 * H5 prompt消息：JSON对象，type为事件名，其余为参数；ignoreT中的类型不记录
	 */
	public final boolean onJsPrompt(String message, String defaultVal) {
		// Returns false when H5 tracking is off, the message is empty or it is not a JSON object;
		// otherwise returns true, even when the type is listed in ignoreT and nothing is recorded.
		// Each value is converted to text with optString.
		if (!staticWeb || TextUtils.isEmpty(message)) {
			return false;
		}
		try {
			JSONObject json = new JSONObject(message);
			Map<String, String> infoMap = new HashMap<String, String>();
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				infoMap.put(key, json.optString(key));
			}
			if (ignoreT == null || !Arrays.asList(ignoreT).contains(infoMap.get("type"))) {
				setADtype(infoMap);
			}
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	/**
	 * Receives results from the location thread started in init: what 1 carries "x&province&city"
	 * with exactly three parts, and what 2 carries an error code.
	 */
	private final class LocationHandler extends Handler {
		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 1) { // 定位成功
				Logger.debug("GET_LOCATION_SUCCESS");
				String data = (String) msg.obj;
				String[] datas = data.split("&");
				// Any other part count drops the result without touching the stored location.
				if (datas.length != 3)
					return;
				String provinceStr = datas[1];
				String cityStr = datas[2];
				Logger.debug("province=" + provinceStr + ", city=" + cityStr);
				if (!TextUtils.isEmpty(cityStr)) {
					prefs.putString("city", cityStr);
				}
				if (!TextUtils.isEmpty(provinceStr)) {
					prefs.putString("province", provinceStr);
				}
				// "200" marks a successful location result in "locationcode"; a failure stores the
				// code from the message instead.
				prefs.putString("locationcode", "200");
			} else if (msg.what == 2) { // 定位失败
				String code = (String) msg.obj;
				if (!TextUtils.isEmpty(code)) {
					prefs.putString("locationcode", code);
				}
				Logger.debug("GET_LOCATION_FAIL");
			}
		}

	}

	/**
	 * Keeps connectType and its stored copy current on each connectivity change; exceptions,
	 * including a null action, are swallowed.
	 */
	public class ConnBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
					connectType = getConnectType();
					prefs.putString("connectType", connectType);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * http总开关是否开启
	 */
	public final boolean isHttpEnabled() {
		// Only zero disables sending; the value is passed to DataUploader.send by sendData2.
		boolean enabled = (httpSwitch != 0) ? true : false;
		return enabled;
	}

	/**
	 * 获取包信息类
	 */
	public final PackageInfo getPackageInfo2(final int flags) throws PackageManager.NameNotFoundException {
		// Throws NameNotFoundException when the package cannot be found; getAppName and
		// getVersionName catch it and return empty strings.
		return getPackageManager().getPackageInfo(context.getPackageName(), flags);
	}

}
