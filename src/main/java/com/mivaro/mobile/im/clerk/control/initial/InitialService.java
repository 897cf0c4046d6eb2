/*
 * Runs one-time startup on the IntentService worker thread: when AccountManager has a token it
 * initializes the session, and it records the outcome in a static status that other code reads
 * through getStatus and clears with resetStatus. Each run ends by posting an InitialStatusEvent
 * carrying that status.
 */
package com.mivaro.mobile.im.clerk.control.initial;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.application.IMPlusApplication;
import com.mivaro.mobile.im.clerk.control.session.SessionManager;
import com.mivaro.mobile.util.Logger;

public class InitialService extends IntentService {

	private final static String TAG = InitialService.class.getSimpleName();

	public InitialService() {
		super("InitialService");
	}

	/**
	 * Shared by all instances and threads; starts as NO_INITIED and is set back to that value only
	 * by resetStatus.
	 */
	private static Status status = Status.NO_INITIED;

	public static Status getStatus() {
		return status;
	}

	public static void resetStatus(){
		synchronized (status){
			status = Status.NO_INITIED;
		}
	}

	@Override
	public void onDestroy() {
		Logger.debug(TAG, "@onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// 有 token 时初始化会话，否则标记为初始化中，最后广播当前状态
		Logger.info(TAG, "@onHandleIntent");
		Logger.info(TAG, "@onHandleIntent, token present:"
				+ !TextUtils.isEmpty(AccountManager.getToken()));
		if (TextUtils.isEmpty(AccountManager.getToken())) {
			synchronized (status){
				status = Status.INITING;
			}
		} else {
			SessionManager.getInstance().initialize((Handler)null);
			synchronized (status){
				status = Status.INITED;
			}
		}
		// Posted in both branches, so listeners also receive INITING when no token exists.
		IMPlusApplication.getInstance().postEvent(new InitialStatusEvent(status));
	}

	public enum Status {
		NO_INITIED,
		INITING,
		INITED
	}
}
