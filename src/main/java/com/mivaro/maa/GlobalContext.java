/*
 * Keeps process-wide SDK state in static fields and ties it to the app lifecycle. setContext
 * records the two speed-test flags and the key, stores the application context once, prepares the
 * maa0002 upload singleton, and passes the flags and key to com.mivaro.maa.a.maa0000.a().a(...).
 * updateMAAConfig repeats that call on Resume. Resume and Pause act only while a flag is on, and
 * Pause cancels fields of the stat and monitor singletons directly.
 */
package com.mivaro.maa;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.maa.a.maa0002;
import com.mivaro.maa.d.maa0000;
import com.mivaro.maa.d.maa0003;

import java.net.URL;

public class GlobalContext {

	private static Context sContext;
	public static String	MAAKey;
	public static MAAApi.MaaStatusCallback statusCallback;
	public static boolean IsHttpFastest = false;
	public static boolean IsHttpsFastest = false;
	public static String ctDeviceToken = "";
	public static String ctUserId = "";
	public static String ctsdkVersion = "";
	
	public static Context getContext() {
		return sContext;
	}

	public static void Resume() {
		com.mivaro.maa.b.maa0000.a(LogTag,"onForeground");
		try {
			if(IsHttpFastest || IsHttpsFastest){

				updateMAAConfig();

				com.mivaro.maa.stat.maa0000.a().a(-1);
				com.mivaro.maa.stat.maa0002.a().a(-1);
			
			}
		}catch (Exception e){
		}
	}

	public static void Pause() {
		com.mivaro.maa.b.maa0000.a(LogTag,"onBackground");
		try {
			if(IsHttpFastest || IsHttpsFastest){
				// 停止统计定时器
				com.mivaro.maa.stat.maa0000 statTimer = com.mivaro.maa.stat.maa0000.a();
				try {
					// Each stop block runs only while its flag is set and clears that flag last,
					// so a repeated Pause does nothing; if a step throws, the catch logs and the
					// flag stays set.
					if (statTimer.a) {
						com.mivaro.maa.b.maa0000.a("MAATimer", "stopStatTimer");
						if (statTimer.b != null) {
							statTimer.b.cancel();
							statTimer.b = null;
						}
						if (statTimer.c != null) {
							statTimer.c.cancel();
							statTimer.c = null;
						}
						statTimer.a(getContext());
						statTimer.a = false;
					}
				} catch (Exception e) {
					com.mivaro.maa.b.maa0000.c("MAATimer", "StatTimerTask--stopTimer failure");
				}

				// 停止monitor定时器
				com.mivaro.maa.stat.maa0002 monitorManager = com.mivaro.maa.stat.maa0002.a();
				try {
					if (monitorManager.c) {
						com.mivaro.maa.b.maa0000.a("MonitorManager", "stopTimer");
						// Throws when the receiver is not registered or the context is null, and
						// the catch then skips the remaining steps of this block.
						getContext().unregisterReceiver(monitorManager.f);
						if (monitorManager.d != null) {
							monitorManager.d.cancel();
							monitorManager.d = null;
						}
						if (monitorManager.e != null) {
							monitorManager.e.cancel();
							monitorManager.e = null;
						}
						monitorManager.a(getContext());
						monitorManager.c = false;
					}
				} catch (Exception e) {
					com.mivaro.maa.b.maa0000.c("MonitorManager", "StatTimerTask--stopTimer failure");
				}
			}
		}catch (Exception e){

		}
	}

	public static void updateMAAConfig(){

		if(GlobalContext.getContext() != null && !TextUtils.isEmpty(MAAKey)){
			com.mivaro.maa.a.maa0000.a().a(IsHttpFastest, IsHttpsFastest, MAAKey,GlobalContext.getContext());
		}
	}

	/**
	 * With isMAAFilterHttps false every URL gets true; with it true, only an exact host or
	 * full-URL string found in whiteListHttps does.
	 */
	public static boolean isUseHttpsMaa(String url, String host) {
		boolean ret = false;
		if (MAAGlobal.whiteListHttps.contains(host)
				|| MAAGlobal.whiteListHttps.contains(url)
				|| !MAAGlobal.isMAAFilterHttps) {
			ret = true;
		}

		return ret;
	}
	
	public static boolean isUseHttpsMaa(URL url) {
		return isUseHttpsMaa(url.toString(), url.getHost());
	}



	public static void setExtraInfo(String tsdkVerison, String deviceToken) {
		ctsdkVersion = tsdkVerison;
		ctDeviceToken = deviceToken;
	}


	/**
	 *
	 * 设置上下文
	 */
	public static void setContext(final Context ct, boolean isDebug,boolean closeCht,boolean IsHttpFastest,boolean IsHttpsFastest, String appKey) {
		try {
			Context context = ct.getApplicationContext();
			GlobalContext.IsHttpFastest = IsHttpFastest;
			GlobalContext.IsHttpsFastest = IsHttpsFastest;
			// The flags and key change on every call, even when a context is already stored; with
			// both flags false nothing else happens.
			if(GlobalContext.IsHttpFastest || GlobalContext.IsHttpsFastest ) {
				MAAKey = appKey;
			}
			else{
				return;
			}

			// Also returns when getApplicationContext gave null, since null equals the unset
			// field; the check is repeated under the lock so that racing callers store only one
			// context.
			if (GlobalContext.sContext != null || GlobalContext.sContext == context)
				return;

			synchronized (GlobalContext.class) {
				if (GlobalContext.sContext != null || GlobalContext.sContext == context)
					return;
				GlobalContext.sContext = context;
				if(TextUtils.isEmpty(appKey)) return;

				maa0002 uploadManager = maa0002.a();
				uploadManager.b = sContext;
				maa0002.a = true;
				try {

					uploadManager.f = maa0003.a(uploadManager.f);
					uploadManager.g = maa0003.a(uploadManager.g);
					uploadManager.d = maa0003.a(uploadManager.d);
					uploadManager.e = maa0003.a(uploadManager.e);

					// A non-empty ctUserId wins; otherwise the id comes from ctDeviceToken, so
					// setExtraInfo must run before this point for the token to count.
					if(!TextUtils.isEmpty(ctUserId)) {
						uploadManager.c = ctUserId;
					} else {
						maa0000.a();
						uploadManager.c = maa0000.b(ctDeviceToken);
					}

				} catch (Exception e) {

				}
				com.mivaro.maa.a.maa0000.a().a(IsHttpFastest, IsHttpsFastest, appKey,sContext);
			}
		} catch (Exception e) {

		}
	}


	/**
	 * 上传日志
	 */
	public static  void excuteLogUpload(MAAApi.MaaUploadListener maaUploadListener){
		// maa0002.a is set only by setContext when the key is non-empty, so before that point the
		// listener is never called.
		if(IsHttpFastest || IsHttpsFastest){
			if (maa0002.a) {
				maa0002.a().a(maaUploadListener);
			}
		}
	}


	private    final static String LogTag = "maa";

}
