/*
 * Broadcast receiver that, whatever the action, logs the connection status and, in the main
 * process only, asks the shared ConnectionManager to connect when the status is below 2. It also
 * walks the running services, stopping at the first one whose class name is CoreService.
 */
package com.mivaro.mobile.im.clerk.broadcast;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivaro.mobile.im.clerk.communication.ConnectionManager;
import com.mivaro.mobile.push.log.PushLog;
import com.mivaro.mobile.pushapi.CoreService;
import com.mivaro.mobile.util.ProcessUtils;

import java.util.List;

/**
 * 收到广播后检查连接状态，未连接时重连服务器
 */
public class RecoverClientReceiver extends BroadcastReceiver {

	public RecoverClientReceiver() {

	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		String action = intent.getAction();
		PushLog.log(this,"@onReceive.action:"+action);
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> msgServices = am.getRunningServices(Integer.MAX_VALUE);
		
		for(ActivityManager.RunningServiceInfo msgServiceRun : msgServices){
			if(CoreService.class.getCanonicalName().equals(msgServiceRun.service.getClassName())){
				break;
			}
		}

		PushLog.log("RecoverClientReceiver","@onReceive.initClient--connectstatus:"+ConnectionManager.getInstance().getConnectStatus());
		//重新连接服务器
		if(ProcessUtils.isMainProcess(context)){
			// For example, a status of 1 triggers connect while 2 or more does not.
			if(ConnectionManager.getInstance().getConnectStatus()<2){
				ConnectionManager.getInstance().connect();
			}
		}
	}
}
