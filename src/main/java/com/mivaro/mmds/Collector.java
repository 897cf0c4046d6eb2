/*
 * Builds signed, hashed device and activity-event records that callers fetch per scene, from Java
 * or from a WebView through the JavaScript bridge. init registers activity lifecycle callbacks,
 * maps each declared activity to a hashed page id, and starts a thread that keeps requesting a
 * token from an init endpoint. processResult stores the token and segment values, may start sensor
 * capture, and sends handler messages. handleMessage later posts the sensor data or creates the
 * activity observer. The token, uuid, context and observer are shared by that thread, AsyncTasks
 * and the lifecycle callbacks.
 */
package com.mivaro.mmds;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import com.mivaro.mmds.observer.ActivityEventMonitor;
import com.mivaro.mmds.observer.ActivityObserver;
import com.mivaro.mmds.observer.ActivityRecordObserver;
import com.mivaro.mmds.http.CallbackHandler;
import com.mivaro.mmds.http.HttpUtils2;

/**
 * Singleton that is also the callback of its own CallbackHandler, so messages sent through
 * mHandler come back to handleMessage.
 */
public class Collector implements CallbackHandler.Callback {

	/**
	 * Empty until first needed; getMMDSData, getGYRDATA and postPageInfo load it lazily from
	 * CollectUtil when it is still empty.
	 */
	private String uuid = "";
	/**
	 * An empty token means no successful init reply is held; getMMDSData starts an init request
	 * while it is empty, and the refresh interval and timeout use a shorter multiplier in that
	 * state.
	 */
	private String token = "";
	/**
	 * SystemClock.elapsedRealtime of the last successful token; zero means none yet, which makes
	 * isTimeOut return false.
	 */
	private static long mLastTokenMills;
	private String appCode;
	private Application context;
	private Object mLock = new Object();
	private String URL_AROUND_PATTERN = "";
	/**
	 * Activities started before the observer exists; launchEventCollect attaches them once it
	 * creates the observer, and stop or destroy removes them.
	 */
	private List<Activity> initActivities = new ArrayList<Activity>();
	private static Collector sCollector;
	private String URL_INIT_PATTERN;
	private static String mCurrentActivityName;
	private boolean flag = true;
	/**
	 * Activity class name to page id, built by collectActivities; null if the package lookup
	 * failed.
	 */
	public HashMap<String, Integer> names;
	/**
	 * Query template whose two placeholders makeRequest fills with the URL-encoded appCode and
	 * encrypted payload.
	 */
	private final String URL_EXT = "?appCode=%s&ext=%s";
	private final int HTTP_TIME_OUT = 5 * 1000;
	private final int MSG_ENDSENSOR = 1;
	private final int MSG_LAUNCH_HOOK = 2;
	/**
	 * Wall-clock time of the last init request, checked by canSendInitRequest; processResult
	 * resets it to zero on an empty reply so the next attempt is not throttled.
	 */
	private long mLastRequestMills = 0;

	/**
	 * Posts a form-encoded body, params[0], to the hmGinfo.gif path off the main thread; a 200
	 * response is read fully but not used.
	 */
	class PostDataTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			return sendData(params);
		}

		protected Void sendData(String... params) {
			HttpURLConnection conn = null;
			DataOutputStream dos = null;
			try {
				String baseUrl = CollectUtil.getBaseUrl();
				URL_AROUND_PATTERN = String.format("", baseUrl)
						+ "/hmGinfo.gif";
				URL loc = new URL(URL_AROUND_PATTERN);
				conn = (HttpURLConnection) loc.openConnection();
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				conn.setRequestProperty("Charset", "UTF-8");
				conn.setUseCaches(false);
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				conn.connect();
				dos = new DataOutputStream(conn.getOutputStream());
				// writeBytes keeps only the low byte of each char, so the body must be ASCII;
				// handleMessage URL-encodes it for that reason.
				dos.writeBytes(params[0]);
				dos.close();

				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream is = conn.getInputStream();
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					int len = -1;
					byte[] buf = new byte[1024];
					while ((len = is.read(buf)) != -1) {
						baos.write(buf, 0, len);
					}
					baos.flush();
					baos.close();
					is.close();
					String responseStr = new String(baos.toByteArray());
				}

			} catch (Exception e) {
			} catch (Throwable e1) {
				e1.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Runs one makeRequest and processResult pair off the main thread, the same pair RefreshThread
	 * runs in its loop.
	 */
	public class InitRequestTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			return requestInit(params);
		}

		protected Void requestInit(String... params) {
			String respond = makeRequest();
			processResult(respond);
			return null;
		}
	}

	private Collector() {
		mHandler = new CallbackHandler(this);
	}

	/**
	 * Joins type, events, appCode, uuid, time token, pid, sensor status, SDK versions, current
	 * time, user id and optional page info with "..." separators, signs the result, appends its
	 * hash and prefixes the token with "_._".
	 */
	private String getMMDSData(int type) {
		String mmds = "";
		String CollectData = "";
		try {
			// Fallback when init was not called, e.g. on API 30 the code becomes e_AppCode_30.
			if (TextUtils.isEmpty(appCode)) {
				appCode = "e_AppCode_";
				appCode += Build.VERSION.SDK_INT;
			}
			if (TextUtils.isEmpty(uuid)) {
				if (context != null)
					uuid = CollectUtil.getUuid(context);
			}

			if (TextUtils.isEmpty(token)) {
				// The request runs asynchronously, so this call still returns a record with an
				// empty token; only later calls carry the new one.
				new InitRequestTask().execute();
			}
			// Milliseconds since launch, turned into a time token and stored through saveTime.
			long MyLoginTime = System.currentTimeMillis()
					- CollectUtil.getLaunchTime();
			String loginTimeToken = CollectUtil.buildTimeToken(MyLoginTime,
					CollectUtil.getTimeKey());
			CollectUtil.saveTime(MyLoginTime);

			StringBuffer buf = new StringBuffer();
			// Each ", " and both brackets are stripped, so a value like [a, b] becomes ab with no
			// separator between events.
			String events = EventManager
					.getInstance()
					.getEventsString()
					.replace(", ", "")
					.replace("[", "")
					.replace("]", "");

			buf.append(type).append("...").append(events)
					.append("...").append(appCode)
					.append("...").append(uuid)
					.append("...").append(loginTimeToken)
					.append("...").append(android.os.Process.myPid())
					.append("...")
					.append(SensorDataManager.getInstance(context).getStatus())
					.append("...")
					.append(String.valueOf(CollectUtil.getSdkVersion()))
					.append("...").append("2.6.6")
					.append("...").append(System.currentTimeMillis())
					.append("...")
					.append(CollectUtil.getUserId(context))
					.append("...");
			// Page info is appended only when flag bit 64 is set.
			if (CollectUtil.hasFlag(64)) {
				String pageinfo = getCurrentPageInfo();
				buf.append(pageinfo);
			}
			String key = CollectUtil.getSignKey();
			CollectData = CollectUtil.sign(buf.toString(), key);
			String hash = CollectUtil.hashBytes(CollectData
					.getBytes("utf-8"));

			StringBuffer mmdsBuffer = new StringBuffer();
			mmdsBuffer.append("").append(token)
					.append("_._").append(CollectData).append(hash);
			mmds = mmdsBuffer.toString();
			return mmds;
		} catch (Exception e) {
			// On any exception the caller still gets the token, whatever signed data was built so
			// far (possibly empty) and a trailing separator, instead of an exception.
			StringBuffer mmdsBuffer = new StringBuffer();
			mmdsBuffer.append("").append(token)
					.append("_._").append(CollectData)
					.append("_._").append("");
			mmds = mmdsBuffer.toString();
			return mmds;
		}
	}

	/**
	 * Returns the name and page id joined by "--"; an activity missing from names makes the
	 * Integer unboxing throw, so the result stays empty.
	 */
	private String getCurrentPageInfo() {
		if (TextUtils.isEmpty(mCurrentActivityName))
			return "";
		String className = "";
		int pageid = 0;
		try {
			String activityName = mCurrentActivityName;
			if (names != null)
				pageid = names.get(activityName);
			// e.g. com.x.MainActivity with id 12345 gives com.x.MainActivity--12345; the shortened
			// form keeps the leading dot from lastIndexOf.
			className = activityName + "--" + pageid;
			// Long names are shortened to the simple class name
			if (className.length() > 100)
				className = activityName
						.substring(activityName.lastIndexOf("."))
						+ "--" + pageid;
		} catch (Exception e) {
		}
		return className;
	}

	/**
	 * Stores the given context only when none is set, so this call can supply a context without
	 * init.
	 */
	public String getMMDS(Application context, SCENE scene) {
		if (this.context == null && context != null)
			this.context = context;
		int type = scene.type;
		return getMMDSData(type);
	}

	/**
	 * Bridge method for WebView JavaScript; takes the raw scene number instead of a SCENE value.
	 */
	@JavascriptInterface
	public String getJSMMDS(int type) {
		return getMMDSData(type);
	}

	public String getMMDS(SCENE scene) {
		int type = scene.type;
		return getMMDSData(type);
	}

	/**
	 * Lazily creates the single instance under the class lock.
	 */
	public static Collector getInstance() {
		if (sCollector == null) {
			synchronized (Collector.class) {
				if (sCollector == null)
					sCollector = new Collector();
			}
		}
		return sCollector;
	}

	/**
	 * Encrypts a JSON of token, device token, uuid, sensor data, status and model, Base64-encodes
	 * it without line wraps and appends its hash; the sensor buffer is cleared only after the
	 * record is built.
	 */
	public String getGYRDATA() {
		String data = "";
		String hash = "";
		try {
			// Throwing here reaches the catch, whose result carries the Base64 of the exception
			// text after "_._".
			if (context == null)
				throw new RuntimeException("context is null");
			if (TextUtils.isEmpty(uuid))
				uuid = CollectUtil.getUuid(context);
			JSONObject json = new JSONObject();
			json.put("token", token);
			json.put("dfpToken", CollectUtil.getDeviceToken(context));
			json.put("uuid", uuid);
			json.put("data", SensorDataManager.getInstance(context).getData());
			json.put("", CollectUtil.getPackageId(context));
			json.put("", CollectUtil.getUserId(context));
			json.put("", CollectUtil.getCarrier(context));
			json.put("", CollectUtil.getDeviceId(context));
			json.put("status", SensorDataManager.getInstance(context)
					.getStatus());
			json.put("model", CollectUtil.getModel());
			data = Base64.encodeToString(
					CollectUtil
							.encrypt(json.toString(), "")
							.getBytes("utf-8"), Base64.NO_WRAP);
			hash = CollectUtil.hashBytes(data.getBytes("utf-8"));
			StringBuffer buf = new StringBuffer();
			buf.append(data).append(hash).append("");
			SensorDataManager.getInstance(context).clear();
			return buf.toString();
		} catch (Exception e) {
			StringBuffer buf = new StringBuffer();
			buf.append(data).append(hash).append("_._")
					.append(Base64.encodeToString(e.toString().getBytes(), Base64.NO_WRAP)).append("");
			return buf.toString();
		}
	}

	public synchronized void init(Application application, String appCode,
			String chid) {
		// Only the first call with a non-null application takes effect; since context is set
		// before the remaining steps, an exception later in this block still makes later calls
		// return here.
		if (this.context != null)
			return;

		if (application == null)
			return;
		// Application.registerActivityLifecycleCallbacks exists only from API 14, so older systems
		// are refused.
		if (Build.VERSION.SDK_INT < 14)
			throw new RuntimeException("unsupport os version");
		try {
			this.context = application;
			this.appCode = appCode;

			uuid = CollectUtil.getUuid(application);
			String host = "";
			// chid selects the collector host; a null chid throws inside the try and is swallowed.
			if (chid.equalsIgnoreCase("")) {
				host = "sit.collector.example";
			} else if (chid.equalsIgnoreCase("")) {
				host = "";
			} else if (chid.equalsIgnoreCase("")) {
				host = "pre.collector.example";
			} else if (chid.equalsIgnoreCase("")) {
				host = "poc.collector.example";
			}
			CollectUtil.setHost(host);
			URL_INIT_PATTERN = String.format("", host)
					+ "/androidInit.json" + URL_EXT;
			CollectUtil.setTimeMark(0L);
			EventManager.getInstance();
			this.context.registerActivityLifecycleCallbacks(sLifeCycle);
			CollectUtil.saveLastTime(System.currentTimeMillis());
			names = collectActivities(this.context);
			CollectUtil.setPackageId(CollectUtil.getPackageId(this.context));
			// Started last, after context, appCode, uuid and names are in place, because its first
			// makeRequest reads them.
			new RefreshThread().start();
		} catch (Exception e) {
		}
	}

	/**
	 * Lists the manifest activities via GET_ACTIVITIES; any failure, such as a null activities
	 * array, yields null.
	 */
	private HashMap<String, Integer> collectActivities(Context ctx) {
		try {
			PackageManager packageManager = ctx.getPackageManager();
			PackageInfo intent = packageManager.getPackageInfo(
					ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			ActivityInfo[] activities = intent.activities;
			HashMap<String, Integer> map = new HashMap<String, Integer>();
			for (int i = 0; i < activities.length; i++)
				map.put(activities[i].name, getNameId(activities[i].name));
			return map;
		} catch (Exception e) {
			return null;
		}
	}

	// Hashes an activity name into a non-negative page id
	private int getNameId(String name) {
		// Each character mixes the running value with a left shift by 8, an unsigned right shift
		// by 3 and the char code; "A" gives 65 and "AB" gives 65 ^ (16640 + 8 + 66) = 16651.
		int hs = 0;
		char[] chars = name.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int h = hs;
			hs = h ^ ((h << 8) + (h >>> 3) + chars[i]);
		}

		return Math.abs(hs);
	}

	/**
	 * Returns "REJECT" when throttled, the response body on HTTP 200, and null on other codes or
	 * errors, which processResult handles as an empty reply.
	 */
	private synchronized String makeRequest() {
		if (!canSendInitRequest())
			return "REJECT";
		// Stamped before the request so another caller within five seconds is rejected even if
		// this request fails.
		mLastRequestMills = System.currentTimeMillis();
		String result = null;
		HttpURLConnection conn = null;
		try {
			JSONObject json = new JSONObject();
			if (context != null) {
				json.put("",
						CollectUtil.getManufacturer());
				int[] screen = CollectUtil.screenSize(context);
				json.put("", screen[0]);
				json.put("", screen[1]);
				json.put("", CollectUtil.getUserId(context));
			}
			json.put("model", CollectUtil.getModel());
			json.put("apiLevel", CollectUtil.getApiLevel());
			json.put("uuid", uuid);

			json.put("", "2.6.6"); // sdk版本号
			json.put("", String.valueOf(CollectUtil
					.getLaunchTime()));
			json.put("display", Build.DISPLAY);
			json.put("appname", CollectUtil.getAppName(context));
			json.put("reqT", System.currentTimeMillis());
			json.put("pid", android.os.Process.myPid()); // pid
			// The JSON is encrypted, Base64-encoded and followed by its hash, then sent
			// URL-encoded as the ext query parameter of a GET.
			String data = Base64.encodeToString(
					CollectUtil
							.encrypt(json.toString(), "")
							.getBytes("utf-8"), Base64.NO_WRAP);
			String hash = CollectUtil.hashBytes(data
					.getBytes("utf-8"));
			StringBuffer buf = new StringBuffer();
			buf.append(data).append(hash);
			String baseUrl = CollectUtil.getBaseUrl();
			URL_INIT_PATTERN = String.format("", baseUrl)
					+ "/androidInit.json" + URL_EXT;
			String url = String.format(URL_INIT_PATTERN,
					URLEncoder.encode(appCode, "UTF-8"),
					URLEncoder.encode(buf.toString(), "UTF-8"));
			URL loc = new URL(url);
			conn = (HttpURLConnection) loc.openConnection();
			// 设置连接超时和读取超时时间
			conn.setReadTimeout(HTTP_TIME_OUT);
			conn.setConnectTimeout(HTTP_TIME_OUT);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int len = -1;
				byte[] buf1 = new byte[1024];
				while ((len = is.read(buf1)) != -1) {
					baos.write(buf1, 0, len);
				}
				is.close();
				baos.close();
				result = new String(baos.toByteArray());
			}
		} catch (Exception e) {
		} catch (Throwable e1) {
			e1.printStackTrace();
		}
		return result;
	}

	private boolean canSendInitRequest() {
		// True when more than 5000 ms have passed; e.g. requests at t and t+3000 leave the second
		// rejected. A zero stamp always passes.
		return (System.currentTimeMillis() - mLastRequestMills) > HTTP_TIME_OUT;
	}

	/**
	 * Handles three cases: an empty reply clears the token and starts a type 0 observer, "REJECT"
	 * changes nothing, and JSON updates token, segments and sensor state.
	 */
	private synchronized void processResult(String result) {
		if (TextUtils.isEmpty(result)) {
			mLastRequestMills = 0;
			CollectUtil.setSegment1("1");
			token = "";
			mHandler.sendMessage(mHandler.obtainMessage(MSG_LAUNCH_HOOK, 0));
			return;
		}
		if ("REJECT".equals(result))
			return;
		try {
			JSONObject json = new JSONObject(result);
			String code = json.getString("code");
			boolean succ = json.getBoolean("collectFlag");
			// The token is stored before the substring steps, so a short guid or uuid that throws
			// below still leaves it set while the catch starts a type 0 observer.
			token = json.getString("token");

			String uuid = json.getString("uuid");
			String guid = json.getString("guid");
			if (json.has(""))
				CollectUtil.setLevel(json.getInt(""));
			CollectUtil.setCollectNum(json.getString("collectNum"));
			// Character 33 of guid is the sensor switch and characters 34 to 35 the version, so
			// guid needs at least 36 characters.
			String switchStatus = guid.substring(33, 34);
			String version = guid.substring(34, 36);
			if ("200".equals(code) && switchStatus.equals("1")) {
				CollectUtil.setVersion(version);
				if (context != null) {
					// Sensor capture starts and MSG_ENDSENSOR is queued for 60 seconds later to
					// report what was captured.
					SensorDataManager.getInstance(context).start();
					mHandler.sendEmptyMessageDelayed(MSG_ENDSENSOR,
							60000L);
				}
			}
			if ("200".equals(code) && succ) {
				// uuid is cut at 2, 10, 20 and 23; a 24th character, when present, decides whether
				// the page map is posted.
				String segment1 = uuid.substring(0, 2);
				String segment2 = uuid.substring(2, 10);
				String segment3 = uuid.substring(10, 20);
				String segment4 = uuid.substring(20, 23);
				String isSend = null;
				if (uuid.length() > 23)
					isSend = uuid.substring(23, 24);
				CollectUtil.setSegment1(segment1);
				CollectUtil.setSegment2(segment2);
				CollectUtil.setSegment3(segment3);
				CollectUtil.setSegment4(segment4);
				CollectUtil.saveLastTime(System.currentTimeMillis());
				// Flag bit 16 selects observer type 1 instead of 0.
				boolean hook = CollectUtil.hasFlag(16);
				mHandler.sendMessage(mHandler.obtainMessage(MSG_LAUNCH_HOOK,
						hook ? 1 : 0));
				// Only this success path sets the token time that isTimeOut measures from.
				mLastTokenMills = SystemClock.elapsedRealtime();
				if ("1".equals(isSend)) {
					postPageInfo();
				}

				return;
			}
			// Reached when code is not 200 or collectFlag is false; the parsed token is kept.
			CollectUtil.setSegment1("96");
		} catch (Exception e) {
			mHandler.sendMessage(mHandler.obtainMessage(MSG_LAUNCH_HOOK, 0));
		}
	}

	/**
	 * Returns at once on the main thread; processResult calls it from RefreshThread or an
	 * InitRequestTask. Sends the names map together with app and user identifiers.
	 */
	private void postPageInfo() {
		if (isMainThread())
			return;
		StringBuilder url = new StringBuilder(String.format(
				"", CollectUtil.getBaseUrl()));
		url.append("/pageInfo/pageInfo.json").append("?channel=").append(2).append("&bundleName=")
				.append(CollectUtil.getAppName(context)).append("&bundleId=")
				.append(context.getPackageName()).append("&userId=")
				.append(CollectUtil.getUserId(context));
		if (TextUtils.isEmpty(uuid))
			uuid = CollectUtil.getUuid(context);
		url.append("&uuid=").append(uuid);
		HttpUtils2.postJson(url.toString(), names);
	}

	private CallbackHandler mHandler = null;
	private ActivityObserver mHooker = null;
	/**
	 * Loops while flag is true; each pass requests, parses, sleeps, then clears the token if it
	 * has timed out.
	 */
	private class RefreshThread extends Thread {
		public void run() {
			while (flag) {
				try {
					String respond = makeRequest();
					processResult(respond);

					String minutes = CollectUtil.getTimeoutMinutes();
					long time = Long.parseLong(minutes);
					// With timeout minutes "4", the pass sleeps 8 minutes without a token and 60
					// minutes with one; a non-numeric value throws, skipping the sleep.
					if (token.isEmpty())
						time *= 2L;
					else
						time *= 15L;
					Thread.sleep(time * 60 * 1000L);
				} catch (InterruptedException e) {
				} catch (Exception e) {
					e.printStackTrace();
				}
				resetToken();
			}
		}
	}

	/**
	 * Called on each activity resume so an expired token triggers a fresh request.
	 */
	private void checkRefreshToken() {
		if (isTimeOut())
			new InitRequestTask().execute();
	}

	private void resetToken() {
		if (isTimeOut()) {
			token = "";
			CollectUtil.setSegment1("1");
			CollectUtil.setSegment2("");
			CollectUtil.setSegment3("");
			CollectUtil.setSegment4("");
		}
	}

	/**
	 * Uses the same 2x or 15x multipliers as RefreshThread against elapsedRealtime; with "4" and a
	 * token held, 60 minutes must pass.
	 */
	private boolean isTimeOut() {
		if (mLastTokenMills == 0)
			return false;
		long time = 0L;
		String minutes = CollectUtil.getTimeoutMinutes();
		if (token.isEmpty())
			time = Long.parseLong(minutes) * 2L * 60L
					* 1000L;
		else
			time = Long.parseLong(minutes) * 15L * 60L
					* 1000L;
		return SystemClock.elapsedRealtime() - mLastTokenMills > time;
	}

	/**
	 * Until the observer exists, started activities are buffered in initActivities; afterwards
	 * they are attached and detached directly.
	 */
	private final Application.ActivityLifecycleCallbacks sLifeCycle = new Application.ActivityLifecycleCallbacks() {

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			try {
				if (isHookerReady()) {
					mHooker.onActivityDetached(activity);
				}

				if (initActivities.contains(activity))
					initActivities.remove(activity);
			} catch (Exception e) {
			}
		}

		@Override
		public void onActivityPaused(Activity activity) {

		}

		@Override
		public void onActivityResumed(Activity activity) {
			try {
				// Recorded for every resume before any other step, so getCurrentPageInfo reflects
				// the latest screen even without an observer.
				mCurrentActivityName = activity.getClass().getName();
				if (isHookerReady()) {
					int pageid = 0;
					if (names != null)
						pageid = names.get(mCurrentActivityName);
					long nanoTime = SystemClock.uptimeMillis();
					if (pageid >= 0)

						EventManager.getInstance().record(
								new PageEvent(nanoTime,
										5, 0,
										pageid, 0, 0, 0));
				}
				getInstance().checkRefreshToken();
			} catch (Exception e) {
			}
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

		}

		@Override
		public void onActivityStarted(Activity activity) {
			try {
				if (isHookerReady()) {
					mHooker.onActivityAttached(activity);
				} else {
					initActivities.add(activity);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onActivityStopped(Activity activity) {
			try {
				if (isHookerReady()) {
					mHooker.onActivityDetached(activity);
				}

				if (initActivities.contains(activity))
					initActivities.remove(activity);
			} catch (Exception e) {
			}
		}

	};

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_ENDSENSOR:
			try {
				// The pending flag is cleared before posting, so a repeated MSG_ENDSENSOR does not
				// send the same data twice.
				if (CollectUtil.isReportPending()) {
					CollectUtil.setReportPending(false);
					Collector instance = Collector.getInstance();
					String gyrdata = instance.getGYRDATA();

					StringBuffer Ginfo = new StringBuffer();
					Ginfo.append("data=" + URLEncoder.encode(gyrdata, "utf-8"));
					PostDataTask pdt = new PostDataTask();
					pdt.execute(Ginfo.toString());
				}
			} catch (Exception e) {
			}
			break;
		case MSG_LAUNCH_HOOK:
			try {
				// msg.obj holds an Integer 0 or 1, boxed by obtainMessage.
				launchEventCollect((Integer) msg.obj);
			} catch (Exception e) {
			}
			break;
		}
	}

	private boolean isHookerReady() {
		return mHooker != null;
	}

	public boolean isMainThread() {
		return Looper.getMainLooper() == Looper.myLooper();
	}

	/**
	 * Runs only above API 18; the first type creates the observer and later calls reuse it,
	 * reattaching buffered activities, and HookLauncher starts only for type 0.
	 */
	private void launchEventCollect(int type) {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			try {
				if (mHooker == null) {
					mHooker = type == 1 ? new ActivityEventMonitor(type)
							: new ActivityRecordObserver(type);
				}
				for (int i = 0; i < initActivities.size(); i++) {
					Activity activity = initActivities.get(i);
					mHooker.onActivityAttached(activity);
				}
				if (mHooker.getType() == 0)
					HookLauncher.launch();
			} catch (Exception e) {
			}
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

		}
	}

	/**
	 * Each scene's number becomes the first field of the record built by getMMDSData.
	 */
	public enum SCENE {
		LOGIN(1), VOUCHER(2), RUSH(3), VOTE(4), SIGN(5), REGISTER(6), LOGOUT(7), REDPACK(
				8), OTHER(9), VALIDATE(10), PAY(11);
		private int type;

		SCENE(int type) {
			this.type = type;
		}
	}
}
