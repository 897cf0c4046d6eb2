/*
 * Fetches and caches A/B test programmes for the app through three network tasks, and all of their
 * results come back to one shared listener. init stores the application context and the
 * identifiers in static fields. It then fetches the default programmes if none are stored, or
 * starts a refresh otherwise; a stored default result also leads into a refresh. A refresh asks
 * the server for the programme version, compares it with the version kept in SuningSP, and fetches
 * the user's programmes only when the two differ. init must run first, because every request reads
 * the context and the static identifiers.
 */
package com.mivaro.mobile.abtest;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.mivaro.mobile.abtest.config.EnvConfig;
import com.mivaro.mobile.abtest.task.ApvVersionTask;
import com.mivaro.mobile.abtest.task.ClientAbTestTask;
import com.mivaro.mobile.abtest.task.InitClientAbTask;
import com.mivaro.mobie.ebuy.encrypt.Encryptor;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.SNApplication;

import java.util.UUID;

import org.json.JSONObject;

public class ABTestHelper {
	private String tag = "ABTestHelper";
	private boolean requesting;
	private Context context;
	private static ABTestHelper instance;
	/**
	 * Handles the results of all three tasks. It clears requesting before dispatching, so any
	 * handler that starts a follow-up request has to set the flag again.
	 */
	private SuningNetTask.OnResultListener resultListener = new SuningNetTask.OnResultListener() {
		@Override
		public <T> void onResult(SuningNetTask<T> task, com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult result) {
			requesting = false;
			if(task instanceof ApvVersionTask){
				handleVersionResult(result);
			}else if(task instanceof ClientAbTestTask){
				handleUserProgramme(task,result);
			}else if(task instanceof InitClientAbTask){
				handleDefaultProgramme(result);
			}
		}
		
	};
	private static String appVersion;
	private static String appId;
	private static String channelId;
	
	/**
	 * Creates the shared instance lazily on the first call; its fields and the static identifiers
	 * carry over between init calls.
	 */
	public static ABTestHelper getInstance() {
		if (instance == null) {
			instance = new ABTestHelper();
		}
		return instance;
		
	}

	/**
	 * City and customer number stay empty when the context is not an SNApplication. The isRefresh
	 * flag travels as the task tag, so handleUserProgramme can read it back.
	 */
	private void requestUserProgrammes(boolean isRefresh) {
        ensureDefaults();
        String cityCode = "";
        String custNum = "";
        if(context instanceof SNApplication){
            cityCode = ((SNApplication)context).getLocationService().getCityPDCode();
            custNum = ((SNApplication)context).getUserService().getCustNum();
        }
		ClientAbTestTask clientAbTask = new ClientAbTestTask();
		clientAbTask.setParams(appId, appVersion, channelId, cityCode, custNum);
		clientAbTask.setOnResultListener(resultListener);
		clientAbTask.setTag(isRefresh);
		clientAbTask.execute();
	}
	
	/**
	 * Keeps the application context rather than the caller's context, so the singleton does not
	 * hold on to a shorter-lived one. Throws before anything is stored if context or appId is
	 * null.
	 */
	public void init(Context context,String appId,String cityPDCode,String channelId) throws Exception{
		if(context == null || appId == null){
			throw new Exception("context or appId is null");
		}
		EnvConfig.switchEnvironment(channelId);
		this.context = context.getApplicationContext();
		ABTestHelper.appId = appId;
		ABTestHelper.channelId = cityPDCode;
		ABTestHelper.appVersion = getAppVersion(this.context);
		// Default programmes are fetched only while none are stored; once saved, later init calls
		// go straight to the version check.
		if(!hasDefaultProgramme()){
			requestDefaultProgramme();
		}else{
			refreshProgrammes();
		}
	}

	public static String getAppVersion(Context context) {
		return getVersionName(context, context.getPackageName());
	}
	/**
	 * Returns "-1" for a null or empty package name, or when the package info cannot be read.
	 */
	private static String getVersionName(Context context, String packageName) {
		String versionName = "-1";
		
		if (packageName == null || "".equals(packageName)) {
			return versionName;
		}

		PackageInfo packageInfo = getPackageInfo2(context, packageName);
		if (packageInfo != null) {
			versionName = packageInfo.versionName;
		}

		return versionName;
	}
	
	/**
	 * Any exception from the package manager is logged and becomes a null result.
	 */
	private static PackageInfo getPackageInfo2(Context context, String packageName) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (Exception e) {
			SuningLog.e("APKUtils", e);
		}
		return packageInfo;
	}

	/**
	 * Ignores the call while a request is in flight, so repeated init calls do not start
	 * overlapping version checks.
	 */
	private void refreshProgrammes(){
		if(requesting){
			return;
		}
		requesting = true;
		ensureDefaults();
		requestVersion();
	}

	
	/**
	 * Fills only values that are still empty: the channel comes from the device info service, the
	 * version from the package, and appId falls back to "1". Before init has set a context it does
	 * nothing.
	 */
	private void ensureDefaults() {
		if(context == null){
			return;
		}
		if(TextUtils.isEmpty(channelId)){
			channelId = ((SNApplication)context).getDeviceInfoService().channelID;
		}
		if(TextUtils.isEmpty(appVersion)){
			appVersion = getAppVersion(context);
		}
		if(TextUtils.isEmpty(appId)){
			appId = "1";
		}
	}

	private void requestVersion(){
		ApvVersionTask versionTask = new ApvVersionTask();
		versionTask.setParams(appId, appVersion);
		versionTask.setOnResultListener(resultListener);
		versionTask.execute();
	}

	/**
	 * On success it saves the JSON, if there is any, and moves on to the version check. On
	 * failure, data that is a String which "4" ends with ("4" or empty) only stamps the update
	 * time and stops; any other failure still goes on to the refresh.
	 */
	private void handleDefaultProgramme(SuningNetResult result) {
		if(result != null){
			if (result.isSuccess()) {
				JSONObject jsonObject = (JSONObject) result.getData();
				if(jsonObject != null){
					SuningSP.getInstance().putPreferencesVal("sp_key_ab_default_test_programe", jsonObject.toString());
				}
				refreshProgrammes();
			} else {
				if(result.getData() != null && (result.getData() instanceof String) && "4".endsWith((String) result.getData())){
					long domeTime = System.currentTimeMillis();
					SuningSP.getInstance().putPreferencesVal("sp_key_update_user_test_programme_time", domeTime);
				}else{
					refreshProgrammes();
				}
			}
		}
	}
	
	/**
	 * A missing or non-Boolean tag counts as not a refresh. A non-refresh success stamps the
	 * update time. A non-refresh failure empties the stored version, so the next version check
	 * fetches again.
	 */
	private void handleUserProgramme(SuningNetTask task,SuningNetResult result) {
		if(result != null){
			boolean isRefresh = false;
			if(task != null && task.getTag() != null && (task.getTag() instanceof Boolean)){
				isRefresh = (Boolean) task.getTag();
			}
			if (result.isSuccess()) {
				JSONObject jsonObject = (JSONObject) result.getData();
				if(!isRefresh){
					long updateTime = System.currentTimeMillis();
					SuningSP.getInstance().putPreferencesVal("sp_key_update_user_test_programme_time", updateTime);
				}
				if(jsonObject != null){
					SuningSP.getInstance().putPreferencesVal("sp_key_ab_user_test_programe", jsonObject.toString());
				}
			} else {
				if(!isRefresh){
					SuningSP.getInstance().putPreferencesVal("sp_key_ab_test_v9", "");
				}
			}
		}
	}
	
	private void requestDefaultProgramme() {
		ensureDefaults();
		requesting = true;
		InitClientAbTask initAbTask = new InitClientAbTask();
		initAbTask.setParams(appId,appVersion);
		initAbTask.setOnResultListener(resultListener);
		initAbTask.execute();
	}
	
	/**
	 * Worked example: stored "3" and server "4" set needUpdate and fetch the user programmes;
	 * stored "4" and server "4" just clear requesting. The server version is saved either way,
	 * before the user fetch finishes.
	 */
	private void handleVersionResult(SuningNetResult result) {
		if(result != null && result.isSuccess()){
			String version = (String) result.getData();
			String localVersion = SuningSP.getInstance().getPreferencesVal("sp_key_ab_test_v9", "");
			boolean needUpdate = false;
			if(TextUtils.isEmpty(localVersion)){
				needUpdate = true;
			}else if(!(!TextUtils.isEmpty(localVersion) && localVersion.equals(version))){
				needUpdate = true;
			}
			if(needUpdate){
				requesting= true;
				requestUserProgrammes(false);
			}else{
				requesting = false;
			}
			SuningSP.getInstance().putPreferencesVal("sp_key_ab_test_v9", version);
		}
	}

	/**
	 * Returns "" for empty input or when Encryptor throws.
	 */
	public static String encrypt(String data){
		if(TextUtils.isEmpty(data)){
			return "";
		}
		try{
			return Encryptor.encrypt(data);
		}catch (Exception e){
			
		}
		return "";
	}

	/**
	 * Returns "" before init. Otherwise it uses the device aid, or a fresh random UUID on each
	 * call when no aid is available, and returns it encrypted.
	 */
	public String getAnonymousId() {
	    String aid = "";
	    if(context == null){
	        return aid;
	    }
	    if(context instanceof SNApplication){
	    	aid = ((SNApplication)context).getDeviceInfoService().getAid(context);
	    }
		if(TextUtils.isEmpty(aid)){
		    aid = UUID.randomUUID().toString();
		}
		return encrypt(aid);
	}
	
	/**
	 * True once the default programme JSON has been saved by handleDefaultProgramme.
	 */
	private boolean hasDefaultProgramme(){
	    String defProgram = SuningSP.getInstance().getPreferencesVal("sp_key_ab_default_test_programe", "");
	    return !TextUtils.isEmpty(defProgram);
	}	
}
