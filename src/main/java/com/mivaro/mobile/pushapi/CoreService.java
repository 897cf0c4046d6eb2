/*
 * Android service that hands each push packet to one bound client through clientCallback, a binder
 * callback that can throw RemoteException. While no callback is set, dispatchPacket parks packets
 * in packetQueue and broadcasts a request for the client to come back; flushQueuedPackets drains
 * them once a callback is set again. onCreate also arms a repeating alarm that starts this service
 * every minute.
 */
package com.mivaro.mobile.pushapi;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

import com.mivaro.mobile.push.PushManager;
import com.mivaro.mobile.push.PushCallback;
import com.mivaro.mobile.push.packet.PushPacket;
import com.mivaro.mobile.push.connection.PushConnection;
import com.mivaro.mobile.push.impl.PushManagerImpl;
import com.mivaro.mobile.push.log.PushLog;
import com.mivaro.mobile.push.callback.ConnectionCallback;

import java.util.concurrent.ArrayBlockingQueue;

public class CoreService extends Service {

	private ServiceBinder serviceBinder;
	PushManager pushManager;

	PushPacket lastPacket;
	boolean debugEnabled = false;
	static String TAG = CoreService.class.getSimpleName();

	PushConnection connection;

	String clientPackageName;
	ClientCallback clientCallback;
	/**
	 * Must stay declared above packetQueue: field initialisers run in order, so moving it below
	 * would build the queue with capacity 0, which ArrayBlockingQueue rejects with
	 * IllegalArgumentException.
	 */
	private int queueCapacity = 1024;
	/**
	 * Static so a later instance in the same process can cancel the alarm armed by an earlier one
	 * before arming its own.
	 */
	private static PendingIntent alarmIntent = null;

	private PushCallback pushCallback = new PushCallbackImpl(this);
	private ConnectionCallback connectionCallback = new ConnectionCallbackImpl(
			this);

	private ArrayBlockingQueue<PushPacket> packetQueue = new ArrayBlockingQueue<PushPacket>(
			queueCapacity);

	final void dispatchPacket(PushPacket packet) {

		if (clientCallback != null) {
			try {
				if (debugEnabled) {
					PushLog.debug(TAG,"【CoreService <<<<<<<<<< 收到来自网络的报文】"+ packet.describe());
				}
				clientCallback.onReceive(packet.getHeader().type,packet.getHeader().id, packet.getBody().getContent());
			} catch (DeadObjectException e) {
				e.printStackTrace();
				clientCallback = null;
				dispatchPacket(packet);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			// 客户端回调不可用时先缓存报文，并尝试唤起客户端
			packetQueue.offer(packet);
			if (debugEnabled) {
				PushLog.debug(TAG, "CoreService正在缓存数据到队列packetQueue中;"
						+ " beepQueue.size() : " + packetQueue.size());
			}
			recoverClient();
		}
	}

	/**
	 * Drains the queue in arrival order while a client callback is set, handing each packet back
	 * to dispatchPacket.
	 */
	final void flushQueuedPackets() {
		PushPacket msg;
		// clientCallback is re-read on each turn; if a dispatch finds the client dead, that packet
		// is re-queued at the tail, behind older packets, and the loop stops.
		while (clientCallback != null && (msg = packetQueue.poll()) != null) {
			if (debugEnabled) {
				PushLog.debug(TAG,
						"CoreService正在发送缓存数据给客户端 ;"
								+ "packetQueue.size() : "
								+ packetQueue.size()
								+ " " + msg.describe());
			}
			dispatchPacket(msg);
		}
	}

	private void recoverClient(){
		PushLog.info(TAG, "try to recover Client");
		Intent intent = new Intent();
		intent.setAction("com.mivaro.action.REVOCER_UI_PROCESS");
		sendBroadcast(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return serviceBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		serviceBinder = new ServiceBinder(this);
		pushManager = new PushManagerImpl();
		pushManager.setCallbacks(pushCallback, connectionCallback);
		Context context = getApplicationContext();
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		if(alarmIntent!=null){
			alarm.cancel(alarmIntent);
		}
		Intent intent = new Intent(context,CoreService.class);
		alarmIntent = PendingIntent.getService(context, 0, intent, 0);
		// Fires at once and then every 60*1000 ms, waking the device if needed.
		alarm.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime(), 60*1000, alarmIntent);
        recoverClient();
	}

	@Override
	public void onDestroy() {
		PushLog.info(TAG, "CoreService#onDestory");
		if (null != pushManager){
			pushManager.shutdown();
		}
		super.onDestroy();

	}

	/**
	 * @see android.app.Service#onRebind(Intent)
	 */
	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	/**
	 * @see android.app.Service#onStartCommand(Intent, int, int)
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}

	/**
	 * @see android.app.Service#onUnbind(Intent)
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		PushLog.info(TAG, "CoreService#onUnbind");		
		return super.onUnbind(intent);
	}

}
