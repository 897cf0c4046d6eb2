/*
 * Holds launch parameters in static fields that init fills in and other code reads: version name,
 * channel id and name, and runtime environment. init takes values from the manifest meta-data,
 * then reads a bundled config_channel.txt file whose channel name overrides the manifest one. The
 * class cannot be instantiated, and getVersionName asks the package manager again on each call
 * instead of using the cached field.
 */
package com.mivaro.mobile.im.clerk.application;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.mivaro.mobile.util.FileUtils;
import com.mivaro.mobile.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用启动参数
 */
public class ApplicationMetaData {
	
	public static final String TAG = ApplicationMetaData.class.getSimpleName();
	private static String versionName = "";
	private static String channelId = "";
	public static String channelName = "";
	public static Env env = Env.unknown;
	private static String platform;
	private ApplicationMetaData() {
	}
	
	static{
		platform = "android";
	}
	
	/**
	 * 应用初始化
	 * @param applicationContext 上下文
	 */
	public static void init(Context applicationContext) {
		String packageName = applicationContext.getPackageName();
		try {
			versionName = applicationContext.getPackageManager().getPackageInfo(packageName, 0).versionName;
			ApplicationInfo appInfo = applicationContext.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			if(appInfo!=null && appInfo.metaData!=null){
				// The channel id is stored as text, so a missing CHANNEL_ID key gives "0".
				channelId = String.valueOf(appInfo.metaData.getInt("CHANNEL_ID", 0));
				channelName = appInfo.metaData.getString("CHANNEL_NAME");
				// ENV is matched ignoring case, so "Sit" and "sit" both give sit; a missing key or
				// unknown name leaves unknown.
				env = Env.fromString(appInfo.metaData.getString("ENV"));
			}
			String result = FileUtils.readFile(applicationContext,"config_channel.txt");
			// A JSON error in the channel file is logged and the manifest channel name is kept;
			// the version and meta-data already read stay set.
			try {
				JSONObject jsonObject = new JSONObject(result);
				channelName = jsonObject.get("CHANNEL_NAME").toString();
			} catch (JSONException e) {
				Logger.logException(TAG,
						"读取config_channel失败", e);
			}
			Logger.log(TAG,"@initialize.version:"+versionName+" channelId:"+channelId+" channelName:"+channelName+" env:"+env);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.logException("WD","Exception",e);
		}

	}

	
	/**
	 * 获取应用版本号
	 * @param applicationContext 上下文
	 * @return 应用版本号
	 */
	public static String getVersionName(Context applicationContext) {
		try {
			String packageName = applicationContext.getPackageName();
			return applicationContext.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.logException("WD","异常",e);
		}
		// Returns an empty string, not null, when the package lookup fails.
		return "";
	}
	
	
	
	
	/**
	 * 应用执行环境
	 */
	public enum Env{
		unknown,dev,sit,pre,prd;
		/**
		 * Null, empty and unrecognised input all return unknown, so callers never get null.
		 */
		public static Env fromString(String appEvn){
			if(!TextUtils.isEmpty(appEvn)){
				if("dev".equalsIgnoreCase(appEvn)){
					return dev;
				}else if("SIT".equalsIgnoreCase(appEvn)){
					return sit;
				}else if("PRE".equalsIgnoreCase(appEvn)){
					return pre;
				}else if("PRD".equalsIgnoreCase(appEvn)){
					return prd;
				}
			}
			return unknown;
		}
	}
}
