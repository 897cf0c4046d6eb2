/*
 * Handles each incoming chat message: dealNewMsg saves it through MessagesController, creates or
 * updates its session and unread count, starts media downloads, and broadcasts the session. It
 * then plays a ring or vibration and, 500 ms later, calls notice. notice shows a status-bar
 * notification only when the message's session is not the open one and no chat screen is in front.
 * showNewMsgNotification keeps a persisted running tally of sessions and messages through
 * accumuleMsgCounter and always posts under id 101, so each call replaces the previous
 * notification. The instance is a lazily created singleton bound to the application context.
 */
package com.mivaro.mobile.im.clerk.communication.parser;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.RemoteViews;

import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.application.IMPlusApplication;
import com.mivaro.mobile.im.clerk.common.ActivityStack;
import com.mivaro.mobile.im.clerk.config.AppContext;
import com.mivaro.mobile.im.clerk.communication.entity.msgbody.PublicAccount;
import com.mivaro.mobile.im.clerk.control.ClientConfig;
import com.mivaro.mobile.im.clerk.control.friends.FriendManager;
import com.mivaro.mobile.im.clerk.control.settings.ConfigManager;
import com.mivaro.mobile.im.clerk.control.initial.SpannableEmojiParser;
import com.mivaro.mobile.im.clerk.control.messages.MessagesController;
import com.mivaro.mobile.im.clerk.control.messages.VoicePlayer;
import com.mivaro.mobile.im.clerk.control.messages.SessionManager;
import com.mivaro.mobile.im.clerk.handler.AppHandler;
import com.mivaro.mobile.im.clerk.entity.Friends;
import com.mivaro.mobile.im.clerk.entity.Sessions;
import com.mivaro.mobile.im.clerk.entity.message.Messages;
import com.mivaro.mobile.im.clerk.entity.message.Product;
import com.mivaro.mobile.im.clerk.imageloader.ImageTask;
import com.mivaro.mobile.im.clerk.imageloader.ImageLoaderManager;
import com.mivaro.mobile.im.clerk.ui.emotion.EmojiPathResolver;
import com.mivaro.mobile.im.clerk.ui.messages.ChatActivity;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.ui.MainActivity;
import com.mivaro.mobile.microshop.ui.login.InitialActivty;
import com.mivaro.mobile.util.Logger;
import com.mivaro.mobile.util.VibrateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 消息接收业务处理模块
 */
public class MsgReceiver {
	private static final String TAG = MsgReceiver.class.getSimpleName();	
	private static final boolean customBar = true;
	/**
	 * Shared static queue handed out by getCachedMsgs and replaceable as a whole through
	 * setCachedMsgs.
	 */
	private static LinkedBlockingQueue<Messages> cachedMsgs = new LinkedBlockingQueue<Messages>();
	private static MsgReceiver instance = null;
		
	/**
	 * Set true while dealNewMsg waits on mPauseLock for an image or video chat message, and set
	 * false right after; other code reads it through ismPauseFlag.
	 */
	private boolean mPauseFlag;
	private Object mPauseLock = new Object();
	/**
	 * rm is created on first use for a non-default tone choice; ringTone keeps the last started
	 * tone so ringtonePlay can skip starting another while it still plays.
	 */
	private RingtoneManager rm;
	private Ringtone ringTone;
	Context mContext = null;
		
	/**
	 * Holds the application context rather than an activity, so the singleton outlives any screen.
	 */
	private MsgReceiver() {
		mContext = IMPlusApplication.getInstance().getApplicationContext();
	}
	
	/**
	 * Reads the persisted set of session ids and total message count, adds this message's session
	 * and one to the count, and writes both back. It returns (distinct sessions, total messages).
	 * Example: stored {A} with count 2, message from session B gives {A, B}, count 3, returned as
	 * (2, 3). A null message or null session id changes nothing and returns the stored values.
	 */
	private synchronized Pair<Integer, Integer> accumuleMsgCounter(Messages message) {
		Set<String> members = (HashSet<String>) ClientConfig.getObject(32, "NOTI_MEMBERS");
		if (members == null) {
			members = new HashSet<String>();
		}
		int count = ClientConfig.getInt(32, "NOTI_MSG_COUNT", 0);
		if (message != null && message.getSession_id() != null) {
			members.add(message.getSession_id());
			count += 1;
			ClientConfig.putObject(32, "NOTI_MEMBERS", members);
			ClientConfig.putInt(32, "NOTI_MSG_COUNT",count );
		}
		return new Pair<Integer, Integer>(members.size(), count);
	}
	
	/**
	 * Same as the single-argument form but adds num instead of 1; example: stored count 4 with num
	 * 3 becomes 7.
	 */
	private synchronized Pair<Integer, Integer> accumuleMsgCounter(Messages message, int num) {
		Set<String> members = (HashSet<String>) ClientConfig.getObject(32, "NOTI_MEMBERS");
		if (members == null) {
			members = new HashSet<String>();
		}
		int count = ClientConfig.getInt(32, "NOTI_MSG_COUNT", 0);
		if (message != null && message.getSession_id() != null) {
			members.add(message.getSession_id());
			count += num;
			ClientConfig.putObject(32, "NOTI_MEMBERS", members);
			ClientConfig.putInt(32, "NOTI_MSG_COUNT",count );
		}
		return new Pair<Integer, Integer>(members.size(), count);
	}

	public static LinkedBlockingQueue<Messages> getCachedMsgs() {
		return cachedMsgs;
	}
	     
	/**
	 * Builds the intent that opens ChatActivity for the message's session, passing the session,
	 * the two-member array of this account and the peer, and a display name. Returns null when the
	 * session is unknown.
	 */
	private Intent getChatIntent(Context context, Messages message) {
		Intent intent = null;
		intent = new Intent(context, ChatActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		String sessionId = message.getSession_id();
		
		Sessions session = SessionManager.getInstance().getSession(sessionId);
		if (session == null) {
			return null;
		}
		// Only session type 0 yields a chat intent; any other type returns null, and
		// showNewMsgNotification then falls back to MainActivity.
		int sessionType = session.getSessionType();
		
		// 仅单聊会话直接打开聊天界面
		if (sessionType == 0) {
			session.setSessionType(0);
			Bundle bundle = new Bundle();
			Friends friend = FriendManager.getInstance().getFriend(session.getSessionId());
			// When the peer is not yet known locally, a placeholder is built from the session id
			// and title, and loadFriend is started so later lookups can find it.
			if (friend == null) {
				friend = new Friends();
				friend.setId(session.getSessionId());
				friend.setName(session.getTitle());
				FriendManager.getInstance().loadFriend(session.getSessionId());
				Friends me = FriendManager.getInstance().getFriend(AccountManager.getAccount().getUserId());
				Friends[] members = new Friends[]{me, friend};
				bundle.putSerializable("SESSION", session);
				bundle.putSerializable("MEMBERS", members);
				bundle.putSerializable("friendName", session.getTitle());
				intent.putExtras(bundle);
				return intent;
			}else {
				Friends me = FriendManager.getInstance().getFriend(AccountManager.getAccount().getUserId());
				Friends[] members = new Friends[]{me, friend};
				
				// The note name wins over the plain name when it is non-empty.
				String friendName = "";
				if(!TextUtils.isEmpty(friend.getNoteName())){
					friendName = friend.getNoteName();
				}else {
					friendName = friend.getName();
				}
				bundle.putSerializable("SESSION", session);
				bundle.putSerializable("MEMBERS", members);
				bundle.putSerializable("friendName", friendName);
				intent.putExtras(bundle);
				return intent;
			}		
			
		}
		else{
			intent = null;
		}
		return intent;
	}

	/**
	 * Created lazily on the first call.
	 */
	public static MsgReceiver getInstance() {
		if (instance == null) {
			instance = new MsgReceiver();
		}
		return instance;
	}
	
	/**
	 * Turns a message into the short preview text used in the notification, choosing by content
	 * type. Types 11 and 12 become the emotion word in brackets, 8 becomes a link tag plus product
	 * name, and 15 uses the local path. Types without a case use the raw message body.
	 */
	private String getNoticMessage(Messages message){
		String noticMessage = "";
		if (message == null) {
			noticMessage = "";
		}else if (message.getContentType() == 11
				|| message.getContentType() == 12) {
			// 表情
			String emotionword = message.getEmotionWord();

			// An empty emotion word falls back to the generic emotion string instead of showing
			// "[]".
			noticMessage = "[" + message.getEmotionWord() + "]";
			if ("".equals(emotionword))
				noticMessage = mContext.getString(R.string.im_emotion);
		}
		else if (message.getContentType() == 2) {
			noticMessage = mContext.getString(R.string.im_picture);
		}
		else if (message.getContentType() == 3) {
			noticMessage = mContext.getString(R.string.im_voice);
		}else if (message.getContentType() == 9) {
			noticMessage = mContext.getString(R.string.im_video);
		}	
		else if (message.getContentType() == 10) {
			noticMessage = mContext.getString(R.string.im_friend_card);
		}else if (message.getContentType() == 7) {
			noticMessage = new PublicAccount().msg2PublicAccount(message).getTitle();
		}else if (message.getContentType() == 8) {
			// The product name is appended only when present, so a nameless product shows just
			// "[链接]".
			Product product = Product.toProduct(message.getMsgBody().toString());
			if(TextUtils.isEmpty(product.getPname())){
				noticMessage ="[链接]";
			}else{
				noticMessage ="[链接]"+ product.getPname();
			}
		} else if (message.getContentType() == 15) {
			noticMessage = message.getLocalPath();
		}	else {
			noticMessage = message.getMsgBody().toString();
		}
		return noticMessage;
	}

	/**
	 * Shows a notification only when the message's session differs from
	 * ActivityStack.currentSessionId and no chat screen is in the foreground; online and offline
	 * messages follow the same rule.
	 */
	final void notice(final Messages message, final Context mContext, boolean silentNew) {
		if (message.isOffline()) {
			if (!(message.getSession_id().equals(ActivityStack.currentSessionId) || ActivityStack.isChatForeground)) {
				showNewMsgNotification(message, mContext, silentNew);
			}
		}
		else {
			if (!(message.getSession_id().equals(ActivityStack.currentSessionId) || ActivityStack.isChatForeground)) {
				showNewMsgNotification(message, mContext, silentNew);
			}
		}
	}
	

	
	/**
	 * 播放提示音：0 为系统默认通知音，其余值为通知铃声列表中的第 type-1 个
	 */	
	private void ringtonePlay(int type){
		// Type 0 plays the system default notification sound; any other value picks from the
		// device's notification tone list.
		if (type == 0) {
        	// A tone still playing is left alone, so a burst of messages does not restart or
        	// overlap it.
        	if (ringTone != null && ringTone.isPlaying()) {
        		Logger.d(TAG, "ring tone is playing");
        		return ;
        	}
			Uri defaultRintone = RingtoneManager.getActualDefaultRingtoneUri(
					mContext, RingtoneManager.TYPE_NOTIFICATION);
			ringTone = RingtoneManager.getRingtone(mContext, defaultRintone);
			if (ringTone != null) {
				ringTone.play();
			}
		} else {
			try {
				// getCursor is called once when rm is created, before getRingtone(index) is used
				// on later calls.
				if (rm == null) {
					rm = new RingtoneManager(mContext);
					rm.setType(RingtoneManager.TYPE_NOTIFICATION);
					rm.getCursor();
				}
	        	if (ringTone != null && ringTone.isPlaying()) {
	        		Logger.d(TAG, "ring tone is playing");
	        		return ;
	        	}
				// The stored choice is one-based in the list, so type 3 plays the tone at index 2;
				// a bad index or other failure is caught and logged.
				ringTone = rm.getRingtone(type - 1);
				ringTone.play();
			} catch (Exception e) {
				Logger.e("WD", "异常", e);
			}
		}
	}
	


	public static void setCachedMsgs(LinkedBlockingQueue<Messages> cachedMsgs) {
		MsgReceiver.cachedMsgs = cachedMsgs;
	}

	/**
	 * 处理新收到的消息：保存、更新会话、缓存媒体并提醒
	 */
	public void dealNewMsg(final Messages message, final boolean silentNew) {
		// saveAndSend reports whether the message was new; a repeated message still updates the
		// session below, and that count is corrected further down.
		boolean isNew = MessagesController.getInstance().saveAndSend(message);
		FriendManager.getInstance().loadFriend(message.getFrom());
		Logger.i(TAG, "@dealNewMsg.message:" + message);
		// A message is processed further only if its body is non-empty or its content type is not
		// 1; an empty type-1 message stops here after being saved.
		if (message.getMsgBody().length() > 0 || message.getContentType() != 1) {// 图片类型的消息body没有值
			final int contentType = message.getContentType();
			final String sessionId = message.getSession_id();
			Sessions session = SessionManager.getInstance().getSession(sessionId);
			
			if (session == null) {//本地没有会话
				Logger.w(TAG, "本地没有会话");
				// A missing session is created only for "chat" messages; for other types session
				// stays null, so the broadcast carries null and the duplicate correction is
				// skipped.
				if (message.getType().equals("chat")) {
					CharSequence previewMessage = MessagesController.getInstance().getPreviewText(message);
					session = SessionManager.getInstance().createSession(sessionId, 0, previewMessage);
					// Offline messages do not add to the unread count, both for new and existing
					// sessions.
					if (!message.isOffline()) {
						session.setUnreadNum(1);
					}
					Logger.w(TAG, "sessionId: " + session.getSessionId());
					session.setTitle(message.getFriendName());
					SessionManager.getInstance().saveSession(session);
				}
			} else {//本地已经have chat session								
				Logger.w(TAG, "本地有会话 sessionId: " + session.getSessionId());					
				session.setLastestMessage(MessagesController.getInstance().getPreviewText(message));
				session.setLastestTime(message.getTime());
				if (!message.isOffline()) {
					session.setUnreadNum(session.getUnreadNum() + 1);
				}
				session.setTitle(message.getFriendName());
				SessionManager.getInstance().updateSession(session);
			}
			
			// Images and videos (types 2 and 9) are queued in the image loader, and voice (type 3)
			// is downloaded ahead of display.
			if(contentType == 2){
				ImageLoaderManager.imageLoader.load(new ImageTask(message.getImageInfo()));
			}else if (contentType == 3) {
				MessagesController.getInstance().downloadVoiceFile(message, null);
			} else if (contentType == 9) {
				ImageLoaderManager.imageLoader.load(new ImageTask(message.getImageInfo()));
			}else if (contentType == 12) {   // 本地缺少文件时缓存消息文件
				String path = message.getLocalPath();
				if (!TextUtils.isEmpty(path)) {
					String remotePath = message.getIconRemotePath();
					String thumbPath = EmojiPathResolver.getFirstPath(path, remotePath);
					String bodyPath = EmojiPathResolver.getSecondPath(path, remotePath);
					// Emoji files are cached again when either the thumbnail path or the body path
					// cannot be resolved from the local and remote paths.
					if (TextUtils.isEmpty(thumbPath) || TextUtils.isEmpty(bodyPath)) {
						MessagesController.getInstance().cacheMessageFiles(message);
					}
				}
			}
			message.setIsRead(0);
			boolean meidaMsg = false;
			if (message.getType().equals("chat")) {
				if (contentType == 2
						|| contentType == 9) {
					meidaMsg = true;
				}
			}

			// For image or video chat messages the thread waits up to one second on mPauseLock, or
			// less if another thread notifies it, before broadcasting.
			if (meidaMsg) {
				synchronized (getmPauseLock()) {
					try {
						setmPauseFlag(true);
						getmPauseLock().wait(1000);
					}catch(Exception e){
						Logger.e("WD", "异常",e);
					}
				}
			}

			// Cleared on every path, so the flag never stays set after this method.
			setmPauseFlag(false);
			Intent intent = new Intent();
			intent.setAction("unReadUpdate_filter");
			// Receivers of "unReadUpdate_filter" get the updated session, which may be null for
			// non-chat messages with no session.
			intent.putExtra("sessions", session);
			mContext.sendBroadcast(intent);

			Logger.d("json", "time= " + message.getTime());
			// Undoes the unread increment made above for a repeated online message. Example:
			// unread 3 became 4 when the session was updated, and is set back to 3 here. A count
			// already at 0 is left unchanged.
			if (!isNew && !message.isOffline() && session != null) {
				int oldUnReadNum = session.getUnreadNum();
				if (oldUnReadNum > 0) {
					session.setUnreadNum((oldUnReadNum - 1));
					Logger.i("devuser", "重复消息，消息数减一："+session.getUnreadNum());
					SessionManager.getInstance().updateSession(session);
				}
			}
			message.getType().equals("chat");
			// Sounds and the notification happen only for new messages and when the per-user
			// alerts setting is on; the setting defaults to true.
			if (isNew && ClientConfig.getBoolean(16,
					"imalerts" + AccountManager.getAccount().getUserId(), true)) {
				// 提示音和震动控制
				if (silentNew) {
					// Tone choice as passed to ringtonePlay, default 0 for the system sound.
					int type = ClientConfig.getInt(32, "ring", 0);

					boolean ringOn = ConfigManager.getInstance().isSwitchOn("msg_info_ring");
					boolean viberOn = ConfigManager.getInstance().isSwitchOn("msg_info_viaration");
					// For online messages the ring is skipped when the message belongs to the
					// session currently open, but vibration still happens; offline messages ring
					// regardless of the open session.
					if (!message.isOffline()){
						if (ringOn)
							if (!message.getSession_id().equals(ActivityStack.currentSessionId))
								ringtonePlay(type);
						if (viberOn) {
							VibrateUtil.vibrate(mContext, 300);
						}
					}					
					else if (message.isOffline()) {
						if (ringOn)
							ringtonePlay(type);
						if (viberOn) {
							VibrateUtil.vibrate(mContext, 300);
						}
					}
				}
				// The notification is posted 500 ms later on AppHandler, using the same silentNew
				// flag that gated the sound.
				AppHandler.getInstance().postDelayed(new Runnable() {
					public void run() {						
						notice(message, mContext, silentNew);
					}
				}, 500);
			}
		}
	}

	public Object getmPauseLock() {
		return mPauseLock;
	}

	public boolean ismPauseFlag() {
		return mPauseFlag;
	}

	public void setmPauseFlag(boolean mPauseFlag) {
		this.mPauseFlag = mPauseFlag;
	}

	public void setmPauseLock(Object mPauseLock) {
		this.mPauseLock = mPauseLock;
	}

	public void showNewMsgNotification(Messages msg, Context context,
			boolean bSilent) {
		// The counter is advanced before the bSilent check, so messages that show no notification
		// still add to the totals shown by later ones.
		Pair<Integer, Integer> members = accumuleMsgCounter(msg);
		if (!bSilent) {
			return;
		}
		int sessionCount = 0;
		int msgCount = 0;
		String title = context.getString(R.string.app_name);
		String tickerText = null;

		if (members != null) {
			sessionCount = members.first;
			msgCount = members.second;
		}
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// Removes the previous notification with id 101 before a new one with the same id is
		// posted at the end.
		notificationManager.cancel(101);


		// When the settingsInfo isDetails value is "0", the text names the sender and previews the
		// message; otherwise it shows only a generic string or a message count.
		if("0".equals(ConfigManager.getInstance().getSetting(32,"settingsInfo").getIsDetails())) {
            Friends frd = FriendManager.getInstance().getFriend(msg.getFrom());
            if (frd != null) {
                String friendName = "";
                if (!TextUtils.isEmpty(frd.getNoteName())) {
                    friendName = frd.getNoteName();
                } else if (!TextUtils.isEmpty(frd.getName())) {
                    friendName = frd.getName();
                }

                // An empty name, or the literal text "null", falls back to the friend name carried
                // on the message.
                if (TextUtils.isEmpty(friendName) || "null".equals(friendName))
                    friendName = msg.getFriendName();

                String noticMessage = getNoticMessage(msg);

                tickerText = new StringBuilder(String.valueOf(friendName)).append(":").append(
                        noticMessage).toString();

            } else {
                tickerText = context.getString(R.string.im_notice_new_msg);
            }

            // Example: 1 session with 3 messages appends "(3条新消息)" to the app name in the title. 2
            // sessions with 5 messages replace the ticker with "你有2个联系人给你发送5条消息". A single message
            // keeps the sender preview.
            if (sessionCount == 1 && msgCount > 1) {
                title += String.format("(%d条新消息)", msgCount);
            } else if (sessionCount > 1 && msgCount > 1) {
                tickerText = String.format("你有%d个联系人给你发送%d条消息", sessionCount, msgCount);
            }
        }else {
			tickerText = context.getString(R.string.im_notice_new_msg);
			// Both multi-message cases give the same count text; a single message keeps the
			// generic string.
			if(sessionCount == 1 && msgCount > 1 ){
				tickerText = String.format("你收到%d条微店消息",msgCount);
			}else if(sessionCount > 1 && msgCount > 1) {
				tickerText = String.format("你收到%d条微店消息",msgCount);
			}
		}

		// Ticker and body are both built from tickerText, with emoji converted to spans.
		SpannableStringBuilder tickerTextSpnnable = SpannableEmojiParser.getInstance().toSpannable(tickerText, context);
		SpannableStringBuilder contentTextSpnnable = SpannableEmojiParser.getInstance().toSpannable(tickerText, context);		
		
		// The builder sets only icon, ticker, time, auto-cancel and green lights; title and body
		// come from the custom RemoteViews set below.
		Notification notification = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.notify_icon)
				.setTicker(tickerTextSpnnable)						
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true).setLights(0xFF00FF00,500, 2000).build();
		
		int members2 = 0;			
		if(members!=null) {
			members2 = members.first;
		}
		
		PendingIntent contentIntent = null;
		Intent intent = null;
		
		// When logged in, a tap opens the chat directly only if all counted messages come from one
		// session; otherwise, or when getChatIntent returns null, it opens MainActivity with the
		// message and session count. When logged out it goes to InitialActivty with the same
		// extras.
		if (AppContext.isLoggedIn) {
			if(1 == members2)
			{
				intent = getChatIntent(context, msg);
			}
			if(null == intent)
			{
				intent = new Intent(context, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("msg", msg);
				intent.putExtra("members", members2);
			}
			
		} else {
			intent = new Intent(context, InitialActivty.class);
			intent.putExtra("msg", msg);
			intent.putExtra("members", members2);
		}
		
		// FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so the tap
		// carries this message's extras rather than an older one's.
		contentIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		// The custom layout shows the app icon, title, emoji-parsed text and the current time as
		// HH:mm.
		RemoteViews contentView =new RemoteViews(mContext.getPackageName(), R.layout.layout_notification);
		contentView.setImageViewResource(R.id.icon, R.drawable.icon_app);
		contentView.setTextViewText(R.id.title_text, title);
		contentView.setTextViewText(R.id.content_text, contentTextSpnnable);
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");		
		contentView.setTextViewText(R.id.time_text,formatter.format(new Date()));
		notification.contentView = contentView;		
		notification.contentIntent = contentIntent;
		notificationManager.notify(101, notification);
	}
	
	
}
