/*
 * Tracks outgoing messages awaiting a server receipt, keyed by iQId. add stores an item and
 * schedules a ReportFailureTask on a shared Timer to fire after 45 seconds. rcvReceipt removes the
 * item, cancels that task and passes the receipt status to IMmessageProcessor. If the task runs
 * first, it removes the item and reports a send timeout instead. Both paths remove the item under
 * mMsgsLock before reporting, so a stored item is reported at most once.
 */
package com.mivaro.mobile.im.clerk.communication.parser;

import android.text.TextUtils;

import com.mivaro.mobile.im.clerk.control.messages.MessagesController;
import com.mivaro.mobile.im.clerk.entity.message.Messages;
import com.mivaro.mobile.util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 消息发送缓存
 */
public class SendingMsgList {
	private static SendingMsgList inst = new SendingMsgList();
	
	public static final String TAG = "SendingMsgList";
	
	/**
	 * Guarded by mMsgsLock; mTimer and its scheduling are guarded by mTimerLock.
	 */
	private Map<String, SendingMsgItem> mMsgs = new HashMap<String, SendingMsgItem>();
	private Object mMsgsLock = new Object();
	private Timer mTimer = null;
	private Object mTimerLock = new Object();
	/**
	 * Delay in milliseconds before a message with no receipt is reported as failed: 45 * 1000 =
	 * 45000.
	 */
	private int mReportFailureDelay = 45 * 1000;
	
	private SendingMsgList() {
	}
	
	private void ensureResendTimer() {
		synchronized (mTimerLock) {
			if (mTimer == null) {
				mTimer = new Timer();
			}
		}
	}	
	
	public static SendingMsgList getInstance() {
		return inst;
	}
		
	private void saveToDb() {
	}
	
	/**
	 * Items with no iQId are ignored. Re-adding an iQId replaces the stored item and cancels its
	 * pending task, so only the newest item for that id can be reported.
	 */
	public void add(SendingMsgItem item) {
		if (item == null || TextUtils.isEmpty(item.iQId)) {
			return;
		}
		
		// A send time already set by the caller is kept; zero or negative becomes the current
		// time.
		if (item.sendTime < 1) {
			item.sendTime = System.currentTimeMillis();
		}
		synchronized (mMsgsLock) {
			SendingMsgItem old = mMsgs.put(item.iQId, item);
			if (old != null && old.reportFailureTask != null) {
				old.reportFailureTask.cancel();
			}
		}
		
		ensureResendTimer();
		
		item.reportFailureTask = new ReportFailureTask(item);
		synchronized (mTimerLock) {
			mTimer.schedule(item.reportFailureTask, mReportFailureDelay);
		}
	}
	
	public boolean contain(String iqid) {
		if (TextUtils.isEmpty(iqid)) {
			return false;
		}

		boolean ret =false;
		synchronized (mMsgsLock) {
			ret = mMsgs.containsKey(iqid);
		}
		return ret;
	}
	
	public String dump() {
		return mMsgs.toString();
	}

	public SendingMsgItem rcvReceipt(String iqid, String status, String reason) {
		if (TextUtils.isEmpty(iqid)) {
			return null;
		}

		SendingMsgItem item = null;
		synchronized (mMsgsLock) {
			item = mMsgs.remove(iqid);
		}
		
		synchronized (mTimerLock) {
			if (item != null) {
				if (item.reportFailureTask != null) {
					item.reportFailureTask.cancel(); // 取消超时上报任务
				}
				// purge drops cancelled tasks from the timer's queue, so acknowledged messages do
				// not pile up there until their 45 seconds pass.
				mTimer.purge(); // 清除被标记为cancel的TimerTask，真正将其从Timer移除
			}
		}
		if (item == null) {
			return null;
		}
		Messages message = MessagesController.getInstance().getMessageById(item.msgId);
		IMmessageProcessor.getInstance().processSendMessageRsp(message, status, reason);
		
		
		return item;
	}
	
	/**
	 * Clears all pending items and swaps in a new Timer, since a cancelled Timer cannot schedule
	 * again; pending failure tasks die with the old timer, so cleared items are never reported.
	 */
	public void reset() {
		synchronized (mMsgsLock) {
			mMsgs.clear();
		}
		synchronized (mTimerLock) {
			if (mTimer != null) {
				mTimer.cancel();
			}
			mTimer = new Timer();
		}
		
	}
	
	public void stop() {
		saveToDb();
	}

	/**
	 * 发送超时后上报失败
	 */
	class ReportFailureTask extends TimerTask {
		
		private SendingMsgItem item;
		
		public ReportFailureTask(SendingMsgItem item) {
			this.item = item;
		}
		
		@Override
		public void run() {
			synchronized (mMsgsLock) {
				// Skips reporting when the item was already removed by a receipt or replaced by a
				// newer add with the same iQId.
				if (mMsgs.get(item.iQId) != item) {
					return;
				}
				mMsgs.remove(item.iQId);
			}
			Logger.d("SendingMsgList", "report failure:" + item.msgId);
			Messages message = MessagesController.getInstance().getMessageById(item.msgId);
			IMmessageProcessor.getInstance().processSendMessageRsp(message, null, "send time out");
		}
		
	}

	/**
	 * One pending send: the iQId that the receipt will carry, the local message id used to look
	 * the message up, the send time, and its failure task.
	 */
	public static class SendingMsgItem {
		public SendingMsgItem(String iqId, String msgId) {
			this.iQId = iqId;
			this.msgId = msgId;
		}
		
		long sendTime;
		String iQId;
		String msgId;
		TimerTask reportFailureTask;
		private boolean isPublic = false;
		public boolean isGroupchat() {
			return isGroupchat;
		}
		public boolean isPublicChat(){
			return isPublic;
		}

		public void setGroupchat(boolean isGroupchat) {
			this.isGroupchat = isGroupchat;
		}
		public void setPublicChat(Boolean ispublic){
			isPublic = ispublic.booleanValue();
		}

		private boolean isGroupchat = false;
	}
}
