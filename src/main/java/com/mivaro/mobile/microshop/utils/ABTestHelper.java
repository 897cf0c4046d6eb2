/*
 * Fetches A/B test programmes from the server and keeps them in SuningSP preferences, so
 * getTestConfig can answer lookups from local JSON. init stores the app id, channel and app
 * version, then requests the default programme if none is stored yet, and the user programme
 * otherwise. Every network task reports to the one shared resultListener. The listener clears the
 * requesting flag and picks a handler by the task's class, and each handler writes its result to
 * preferences.
 */
package com.mivaro.mobile.microshop.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.mivaro.mobile.abtest.task.ApvVersionTask;
import com.mivaro.mobile.abtest.task.ClientAbTestTask;
import com.mivaro.mobile.abtest.task.InitClientAbTask;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.json.JSONObject;

public class ABTestHelper {

	private static ABTestHelper instance;
	/**
	 * Keeps requestUserProgramme from starting a second task while one is in flight. The listener
	 * clears it on any task result, and handleVersionResult may set it again.
	 */
	private boolean requesting;
	private Context context;
	private String TAG = "ABTestHelper";
	/**
	 * Static and written by init, so every task built later sends the values from the most recent
	 * init call.
	 */
	private static String appId;
	private static String appVersion;
	private static String channel;

	public static ABTestHelper getInstance() {
		if (instance == null) {
			instance = new ABTestHelper();
		}
		return instance;
	}

	/**
	 * Must run before any request, because the tasks read appId and appVersion. It throws before
	 * storing anything when the context or key is null, and keeps only the application context.
	 */
	public void init(Context mContext, String key, String channel, String environment) throws Exception {
		if(mContext == null || key == null) {
			throw new Exception("context or appId is null");
		}
		this.context = mContext.getApplicationContext();
		SuningUrl.initEnvironment(environment);
		appId = key;
		ABTestHelper.channel = channel;
		appVersion = getAppVersion(context);
		if (!hasDefaultProgramme()) {
			requestDefaultProgramme();
		} else {
			requestUserProgramme();
		}
	}

	public static String getAppVersion(Context context) {
		return getVersionName(context, context.getPackageName());
	}

	/**
	 * Returns "-1" when the package name is null or empty, or when the lookup returned null.
	 */
	private static String getVersionName(Context context, String packageName) {

		String versionName = "-1";
		if (packageName == null) {
			return versionName;
		}

		if ("".equals(packageName)) {
			return versionName;
		} else {
			PackageInfo info = getPackageInfo5(context, packageName);
			if (info != null) {
				versionName = info.versionName;
			}
		}
		return versionName;
	}

	/**
	 * Flags 0 asks only for the basic package info. Any lookup error, such as an unknown package,
	 * is logged and null is returned.
	 */
	private static PackageInfo getPackageInfo5(Context context, String packageName) {

		PackageInfo info = null;
		try {
			PackageManager pm = context.getPackageManager();
			info = pm.getPackageInfo(packageName, 0);
		} catch (Exception e) {
			SuningLog.e("APKUtils", e);
		}
		return info;
	}

	/**
	 * Serves all three task types. The instanceof chain picks the handler, so a new task type
	 * needs its own branch here.
	 */
	private SuningNetTask.OnResultListener resultListener = new SuningNetTask.OnResultListener() {

		@Override
		public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
			requesting = false;
			if (suningNetTask instanceof ApvVersionTask) {
				handleVersionResult(suningNetResult);
			} else if (suningNetTask instanceof ClientAbTestTask) {
				handleUserProgrammeResult(suningNetResult);
			} else if (suningNetTask instanceof InitClientAbTask) {
				handleDefaultProgrammeResult(suningNetResult);
			}
		}
	};

	private void requestUserProgramme() {
		if (!requesting) {
			requesting = true;
			startUserTask();
		}
	}

	/**
	 * Sends an ApvVersionTask, so its result arrives in handleVersionResult.
	 */
	private void startUserTask() {
		ApvVersionTask summaryTask = new ApvVersionTask();
		summaryTask.setParams(appId, appVersion);
		summaryTask.setOnResultListener(resultListener);
		summaryTask.execute();
	}

	/**
	 * Unlike requestUserProgramme it does not check requesting, so init always sends this request
	 * on a first launch.
	 */
	private void requestDefaultProgramme() {
		requesting = true;
		InitClientAbTask summaryTask = new InitClientAbTask();
		summaryTask.setParams(appId, appVersion);
		summaryTask.setOnResultListener(resultListener);
		summaryTask.execute();
	}

	/**
	 * Compares the server's version with the one saved under sp_key_ab_test_v9. When no version is
	 * saved or the two differ, requesting stays true, which blocks requestUserProgramme until
	 * another result clears it; equal versions clear requesting. The new version is saved on every
	 * success, so for example a saved "3" and a server "4" leave "4" stored.
	 */
	private void handleVersionResult(SuningNetResult suningNetResult) {
		if (suningNetResult == null) {
			return;
		}
		if (suningNetResult.isSuccess()) {
			String version = (String) suningNetResult.getData();
			boolean isDefault = false;
			String oldVersion = SuningSP.getInstance().getPreferencesVal("sp_key_ab_test_v9", "");
			if (!TextUtils.isEmpty(oldVersion)) {
				if (TextUtils.isEmpty(oldVersion) || !oldVersion.equals(version)) {
					isDefault = true;
					requesting = true;
				} else {
					requesting = false;
				}
			} else {
				isDefault = true;
				requesting = true;
			}
			if (isDefault) {
				noop();
			}
			SuningSP.getInstance().putPreferencesVal("sp_key_ab_test_v9", version);
		}
	}

	/**
	 * On success it stores the default JSON and goes on to the user programme. On failure the
	 * chain stops only when the data is a String that "4" ends with, in which case the current
	 * time is saved as the last update time; any other failure still goes on.
	 */
	private void handleDefaultProgrammeResult(SuningNetResult suningNetResult) {
		if (suningNetResult == null) {
			return;
		}
		if (suningNetResult.isSuccess()) {
			JSONObject jsonObject = (JSONObject) suningNetResult.getData();
			if (jsonObject != null) {
				SuningSP.getInstance().putPreferencesVal("sp_key_ab_default_test_programe", jsonObject.toString());
			}
			requestUserProgramme();
		} else {
			if (suningNetResult.getData() != null && (suningNetResult.getData() instanceof String) && "4".endsWith((String) suningNetResult.getData())) {
				long lastTime = System.currentTimeMillis();
				SuningSP.getInstance().putPreferencesVal("sp_key_update_user_test_programme_time", lastTime);
				return;
			}
			requestUserProgramme();
		}
	}

	/**
	 * Blanking the saved version on failure makes the next handleVersionResult treat any server
	 * version as new.
	 */
	private void handleUserProgrammeResult(SuningNetResult suningNetResult) {
		if (suningNetResult == null) {
			return;
		}
		if (suningNetResult.isSuccess()) {
			JSONObject jsonObject = (JSONObject) suningNetResult.getData();
			long lastTime = System.currentTimeMillis();
			SuningSP.getInstance().putPreferencesVal("sp_key_update_user_test_programme_time", lastTime);
			if (jsonObject != null) {
				SuningSP.getInstance().putPreferencesVal("sp_key_ab_user_test_programe", jsonObject.toString());
			}
		} else {
			SuningSP.getInstance().putPreferencesVal("sp_key_ab_test_v9", "");
		}
	}

	private boolean hasDefaultProgramme() {
		String ab_programme_json = SuningSP.getInstance().getPreferencesVal("sp_key_ab_default_test_programe", "");
		if (!TextUtils.isEmpty(ab_programme_json)) {
			return true;
		}
		return false;
	}

	/**
	 * The user JSON is used whenever it is non-empty, even if it lacks key; the default JSON is
	 * read only when the user JSON is empty. For example, user JSON {"a":{"b":{"c":1}}} with key
	 * "a" and subKey "b" returns {"c":1}. A non-object value, or JSON that fails to parse, yields
	 * "". Each call also starts a background refresh, which affects only later lookups.
	 */
	public String getTestConfig(String key, String subKey) {
		String user_programme_json = SuningSP.getInstance().getPreferencesVal("sp_key_ab_user_test_programe", "");
		String default_programme_json = SuningSP.getInstance().getPreferencesVal("sp_key_ab_default_test_programe", "");
		requestUserProgramme();
		if (!TextUtils.isEmpty(user_programme_json)) {
			try {
				JSONObject params = new JSONObject(user_programme_json);
				JSONObject object = params.optJSONObject(key);
				if (!TextUtils.isEmpty(subKey)) {
					if (object != null) {
						object = object.optJSONObject(subKey);
						if (object != null) {
							return object.toString();
						}
					}
				} else {
					if (object != null) {
						return object.toString();
					}
				}
			} catch (Exception e) {
				SuningLog.e(TAG, e);
			}
		} else if (!TextUtils.isEmpty(default_programme_json)) {
			try {
				JSONObject params = new JSONObject(default_programme_json);
				JSONObject object = params.optJSONObject(key);
				if (!TextUtils.isEmpty(subKey)) {
					if (object != null) {
						object = object.optJSONObject(subKey);
						if (object != null) {
							return object.toString();
						}
					}
				} else {
					if (object != null) {
						return object.toString();
					}
				}
			} catch (Exception e) {
				SuningLog.e(TAG, e);
			}
		}
		return "";
	}

	public void refresh() {
		reportUserInfo(true);
	}

	private void reportUserInfo(boolean isCallerUser) {
		if (context instanceof SNApplication) {
			String city = ((SNApplication) context).getLocationService().getCityPDCode();//地区码
			String customer = ((SNApplication) context).getUserService().getCustNum();//用户会员id
		}
	}
	private void noop() {
	}

}
