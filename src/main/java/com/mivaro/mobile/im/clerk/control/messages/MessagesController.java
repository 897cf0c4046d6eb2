/*
 * Stores chat messages in the local Messages table through ChatEnvironment and sends them over the
 * network, as a lazily created singleton. Outgoing media first goes through an HTTP upload:
 * uploadVoice, uploadVideo, or the two-step path in uploadImage that gets credentials and then
 * uploads. A successful upload calls sendFileMessage, while plain content goes through
 * sendNonFileMessage. Both end in sendMessage, which records the packet in SendingMsgList and
 * hands it to ConnectionManager. Download completions and upload failures are written back through
 * resend, which updates the stored row by message id and reports it through ActionTracker, while
 * upload progress reaches the UI via ActivityStack.uploadProgressMap keyed by message id.
 */
package com.mivaro.mobile.im.clerk.control.messages;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.mobile.database.DeleteOperation;
import com.mivaro.mobile.database.InsertOperation;
import com.mivaro.mobile.database.QueryOperation;
import com.mivaro.mobile.database.UpdateOperation;
import com.mivaro.mobile.ehttp.DownloadListener;
import com.mivaro.mobile.ehttp.HttpDownloader;
import com.mivaro.mobile.ehttp.HttpRequest;
import com.mivaro.mobile.ehttp.HttpRequestException;
import com.mivaro.mobile.ehttp.HttpRequestListener;
import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.application.IMPlusApplication;
import com.mivaro.mobile.im.clerk.common.ActivityStack;
import com.mivaro.mobile.im.clerk.communication.ConnectionManager;
import com.mivaro.mobile.im.clerk.communication.entity.InputBody;
import com.mivaro.mobile.im.clerk.communication.entity.MsgBody;
import com.mivaro.mobile.im.clerk.communication.entity.msgbody.DouyaEmotionMsg;
import com.mivaro.mobile.im.clerk.communication.entity.msgbody.GeneralEmotionMsg;
import com.mivaro.mobile.im.clerk.communication.entity.msgbody.ImageMsg;
import com.mivaro.mobile.im.clerk.communication.entity.msgbody.ProductMsg;
import com.mivaro.mobile.im.clerk.communication.entity.msgbody.PublicAccount;
import com.mivaro.mobile.im.clerk.communication.entity.msgbody.TextMsg;
import com.mivaro.mobile.im.clerk.communication.entity.msgbody.VideoMsg;
import com.mivaro.mobile.im.clerk.communication.entity.msgbody.VoiceMsg;
import com.mivaro.mobile.im.clerk.communication.packet.PacketIdGenerator;
import com.mivaro.mobile.im.clerk.communication.packet.RequestPacket;
import com.mivaro.mobile.im.clerk.communication.parser.SendingMsgList;
import com.mivaro.mobile.im.clerk.communication.parser.SendingMsgList.SendingMsgItem;
import com.mivaro.mobile.im.clerk.control.ChatMediaPaths;
import com.mivaro.mobile.im.clerk.control.ClientConfig;
import com.mivaro.mobile.im.clerk.db.ChatEnvironment;
import com.mivaro.mobile.im.clerk.entity.message.Messages;
import com.mivaro.mobile.im.clerk.entity.message.Product;
import com.mivaro.mobile.im.clerk.tracker.ActionTracker;
import com.mivaro.mobile.im.clerk.imageloader.LoadProgress;
import com.mivaro.mobile.im.clerk.ui.emotion.EmojiPathResolver;
import com.mivaro.mobile.im.clerk.util.JidUtil;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.task.TaskExecutor2;
import com.mivaro.mobile.util.FileNameEncoder;
import com.mivaro.mobile.util.Logger;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据库的消息队列控制器<br>
 * 用于保存消息到本地<br>
 * 发送消息<br>
 * 删除消息<br>
 * 等等
 */
public class MessagesController {

	/**
	 * Log tag shared by the debug and warning output of this class and its anonymous listeners.
	 */
	final static String logTag = MessagesController.class.getSimpleName();

	/**
	 * Created on the first getInstance call; every caller then shares this one object, so its
	 * synchronized database methods all lock on the same monitor.
	 */
	private static MessagesController instance;

	/**
	 * Database access used by every query, insert, update, delete and batch call in this class.
	 */
	private ChatEnvironment dbHelper;

	private MessagesController() {
		dbHelper = ChatEnvironment.getInstance();
	}

	/** Returns singleton class instance */
	public static synchronized MessagesController getInstance() {

		// The method is synchronized, so two threads making the first call cannot each build a
		// controller.
		if (instance == null) {
			instance = new MessagesController();
		}
		return instance;
	}

	/**
	 * 获取资源名中"ums_"之后的部分
	 * 
	 * @param resId
	 *            资源id
	 * @param context
	 * @return 去掉前缀后的资源名
	 */
	public static String getResourceKey(int resId, Context context) {
		String entryName = context.getResources().getResourceEntryName(resId);
		// Worked example: an entry name of 'ums_smile' gives 'smile'. If 'ums_' is absent, indexOf
		// returns -1, so the substring starts at index 3 and the first three characters are
		// dropped.
		return entryName.substring(entryName.indexOf("ums_") + "ums_".length());
	}

	/*
	 * 获取正在操作的ID，加入到正在发送的列表SendingMsgList
	 */
	private void addToSendingList(String actionId, Messages message) {
		// The message id is the key checked against SendingMsgList; a message already listed keeps
		// its first action id and is not added again.
		String undoId = message.getId();
		String to = message.getTo();

		if (!SendingMsgList.getInstance().contain(undoId)) {
			boolean isGroup = false;

			SendingMsgItem item = new SendingMsgItem(actionId, undoId);

			// A receiver address containing 'conference' is marked as a group chat; any other
			// address is marked as a single chat.
			if (to.contains("conference")) {
				// 群聊
				isGroup = true;
			}
			item.setGroupchat(isGroup);
			// 非公众号消息
			item.setPublicChat(false);
			SendingMsgList.getInstance().add(item);
		}
	}

	/**
	 * 
	 * @param key  String类型 如"1F601"，两个码点时以下划线分隔
	 * @return 码点对应的字符串
	 */
	public static String decodeCodePoints(String key) {
		String strValue = null;
		// Keys of six or more characters are read as two hex code points joined by '_'. A key that
		// long without '_' makes codePointStrings[1] throw ArrayIndexOutOfBoundsException. Shorter
		// keys are read as one code point.
		if (key.length() >= 6) {
			String[] codePointStrings = key.split("_");
			int codePoint0 = Integer.parseInt(codePointStrings[0], 16);
			int codePoint1 = Integer.parseInt(codePointStrings[1], 16);
			// Character.toChars returns one char for values up to 0xFFFF and a surrogate pair
			// above it. For example, '1F601' parses to 0x1F601 and yields two chars, so res is
			// sized from the actual lengths of both arrays.
			char[] chars0 = Character.toChars(codePoint0);
			char[] chars1 = Character.toChars(codePoint1);
			char[] res = new char[chars0.length + chars1.length];
			for (int i = 0; i < chars0.length; i++)
				res[i] = chars0[i];
			for (int i = chars0.length; i < res.length; i++)
				res[i] = chars1[i - chars0.length];
			strValue = new String(res);
		} else {
			// A key that is not valid hex makes Integer.parseInt throw NumberFormatException,
			// which is not caught here.
			int codePoint = Integer.parseInt(key, 16);
			char[] chars = Character.toChars(codePoint);
			strValue = new String(chars);
		}
		return strValue;
	}

	/**
	 * 获取链接信息
	 * 
	 * @param message
	 * @return
	 */
	private String getProductLinkText(Messages message) {
		// The message body is parsed as a Product and only its name is used. An empty name gives
		// the bare link label.
		String pname = Product.toProduct(message.getMsgBody().toString()).getPname();
		if (TextUtils.isEmpty(pname)) {
			return "[链接]";
		}
		return "[链接]" + pname;
	}

	/**
	 * 获取会话的最大消息时间。
	 * 
	 * @param from
	 * @return
	 */
	public long getLatestTime(String from) {

		// Same value as getMaxTimeBySession, including 0 when that query fails.
		return getMaxTimeBySession(from);
	}

	/**
	 * 分页获取会话的消息
	 * 
	 * @param from
	 *            会话的from
	 * @param page
	 *            页数，用来计算offset
	 * @param limit
	 *            一页的条数
	 * @return 消息列表
	 */
	public ArrayList<Messages> getMessagePage(String from, int page, int limit) {
		ArrayList<Messages> msgs = new ArrayList<Messages>();
		Cursor c = null;
		try {

			// Pages count from the newest end, so page 1 holds the latest limit messages. Example
			// with 45 messages and limit 20: mod is 5 and there are 3 pages. Page 1 uses offset 25
			// (rows 25–44) and page 2 uses offset 5 (rows 5–24). Page 3 switches limit to 5 and
			// offset to 0 (rows 0–4), and page 4 returns an empty list. A limit of 0 makes the
			// modulo throw ArithmeticException, which the catch turns into an empty list.
			int totalCount = countBySession(from);
			int totalPages = 0;

			int mod = totalCount % limit;
			// 总页数
			if (mod > 0) {
				totalPages = totalCount / limit + 1;
			} else {
				totalPages = totalCount / limit;
			}

			if (page > totalPages) {
				// 没有更多的消息
				return msgs;
			}
			int offset = 0;
			// Page 0 gives offset totalCount and so an empty result.
			if (totalCount - page * limit >= 0) {
				// 未到最后一页
				offset = totalCount - page * limit;
			} else {
				// 已经是最后一页
				limit = mod;
				offset = 0;
			}
			// The offset is appended to the SQL text, while sessionId and limit are bound as
			// arguments.
			String sql = "SELECT * FROM Messages WHERE sessionId=? ORDER BY time ASC LIMIT ? Offset "
					+ String.valueOf(offset);
			c = dbHelper.rawQuery(sql, new String[] { from, String.valueOf(limit) });

			if (c != null) {
				int index = 0;
				while (c.moveToNext()) {
					Messages message = dbHelper.cursorToMessage(c);
					// The index counts from 0 in ascending time within the returned page, not
					// within the whole session.
					message.setIndex(index);
					msgs.add(message);
					index = index + 1;
				}
			}
		} catch (Exception e) {
			Logger.error("WD", "异常", e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return msgs;
	}

	/**
	 * 获取from之前的limit条消息，包括时间为beforeTime的消息<br>
	 * 按时间的升序排列，刚好作为界面的list展示
	 * 
	 * @param from
	 *            会话的from
	 * @param beforeTime
	 *            写入时间
	 * @param limit
	 *            条数
	 * @return 信息列表
	 */
	public ArrayList<Messages> getMessagesBefore(String from, long beforeTime, int limit) {

		ArrayList<Messages> msg = new ArrayList<Messages>();
		// Without this return, a limit of 0 would match the empty list in the size check below,
		// and msg.get(0) would throw IndexOutOfBoundsException.
		if (limit <= 0) {
			return msg;
		}

		Cursor c = null;
		try {
			// The query takes the newest limit rows at or before beforeTime, in descending order.
			// The loop then reads the cursor from last to first, so the list ends up ascending,
			// with index 0 on the oldest message.
			c = dbHelper.rawQuery(
					"SELECT * FROM Messages WHERE sessionId=? AND time<=? ORDER BY time DESC LIMIT ?",
					new String[] { from, String.valueOf(beforeTime), String.valueOf(limit) });

			// 用来变动index
			if (c != null && c.moveToLast()) {
				int index = 0;
				do {
					Messages message = dbHelper.cursorToMessage(c);
					message.setIndex(index);
					index = index + 1;
					msg.add(message);

				} while (c.moveToPrevious());
			}
		} catch (Exception e) {
			Logger.error("WD", "异常", e);
		} finally {
			if (c != null) {
				c.close();
			}

		}

		// 整页消息时间相同时，多取一条
		if (limit != 1 && msg.size() == limit
				&& msg.get(0).getTime() == msg.get(msg.size() - 1).getTime()) {

			// When a full page has equal first and last times, every row shares one timestamp, and
			// the page edge may split that group, so the query repeats with one more row. Example:
			// limit 20 with 20 rows all at time T leads to a call with 21. The recursion ends once
			// fewer rows come back or the times differ. Limit 1 is excluded, since a single row
			// always matches itself.
			msg = getMessagesBefore(from, beforeTime, limit + 1);
		}

		return msg;
	}

	/**
	 * 
	 * 按时间的升序排列，刚好作为界面的list展示，获取数据库最近的几条消息
	 * 
	 * @param from
	 *            会话的from
	 * @param limit
	 *            条数
	 * @return 信息列表
	 */
	public List<Messages> getLatestMessages(String from, int limit) {
		ArrayList<Messages> msg = new ArrayList<Messages>();
		Cursor c = null;
		try {
			// This uses the same reversal as getMessagesBefore: the newest rows are fetched in
			// descending order, then read from the last cursor row back to the first, so the
			// result is ascending.
			c = dbHelper.rawQuery(
					"SELECT * FROM Messages WHERE sessionId=? ORDER BY time DESC LIMIT ?",
					new String[] { from, String.valueOf(limit) });
			// 用来变动index
			if (c != null && c.moveToLast()) {
				int index = 0;
				do {

					Messages message = dbHelper.cursorToMessage(c);
					message.setIndex(index);
					index = index + 1;
					msg.add(message);

				} while (c.moveToPrevious());
			}
		} catch (Exception e) {
			Logger.error("WD", "异常", e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return msg;
	}

	/**
	 * 更新并通知UI刷新
	 * 
	 * @param contentValues
	 *            更新的键值对
	 * @param messageID
	 *            messages的id
	 * @param message
	 *            对应的messages对象
	 */
	public void updateMessageAndNotify(ContentValues contentValues, String messageID,
			Messages message) {
		// Nothing is written or tracked for null values or an empty id.
		if (contentValues == null || TextUtils.isEmpty(messageID)) {
			return;
		}
		boolean isSuccess = updateByMessageId(contentValues, messageID);

		// The tracker event is sent only when at least one row was updated.
		if (isSuccess) {
			ActionTracker.track(message, 0, 1043, "");

		}

	}

	/**
	 * 下载语音文件
	 * 
	 * @param message
	 */
	public void downloadVoiceFile(final Messages message, final Handler handler) {
		TaskExecutor2.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				// Runs on a TaskExecutor2 worker. ChatMediaPaths.prepareSessionDirs is called for
				// the message's session before voiceDir is read to build the target path
				// msg_<id>.3gp.
				ChatMediaPaths.prepareSessionDirs(message.getSession_id());

				String iconFileName = "msg_" + message.getId() + ".3gp";

				// 文件完整路径。
				final String iconFilePath = ChatMediaPaths.voiceDir + File.separator + iconFileName;

				// The URL is rebuilt from the current server address on each call and ends with
				// the message's remotePath. The request also carries the message id as JSON and
				// the account token.
				final String imageUrl = "http://" + AccountManager.server.getIp() + ":"
						+ AccountManager.server.getPort() + "/ofs/newdownload/"
						+ message.getRemotePath();

				HttpDownloader.download(imageUrl,
						buildMessageIdJson(message.getId()), iconFilePath, AccountManager.getToken(),
						new DownloadListener() {

							@Override
							public void onProgress(int progress, int max) {
								// Progress goes to the caller's handler, keyed by the download
								// URL; a null handler just skips reporting.
								if (handler != null) {
									LoadProgress.send(handler, imageUrl, new LoadProgress(progress,
											max));
								}
							}

							@Override
							public void onFinish(int code, String errorMessage) {
								// Only HTTP 200 updates the message: the local path is set, and
								// resend writes it to the database and tracks the change. Other
								// codes leave the stored row untouched and report nothing.
								if (code == HttpURLConnection.HTTP_OK) {
									// 记录本地路径并更新消息
									message.setId(message.getId());
									message.setLocalPath(iconFilePath);
									MessagesController.getInstance().resend(message);

								}
							}
						});
			}
		});

	}

	/**
	 * 封装Message，并发送到网络的接口
	 * 
	 * @param message
	 * @param body
	 */
	public void sendMessage(Messages message, MsgBody body) {
		// The body's receiver is converted with JidUtil.toUserId before sending; body must be
		// non-null, since setTo is called on it directly.
		body.setTo(JidUtil.toUserId(body.getTo()));
		// One generated id serves as both the packet id and the action id stored in
		// SendingMsgList. The item is recorded before the packet reaches ConnectionManager.
		String undoId = PacketIdGenerator.nextId();

		addToSendingList(undoId, message);

		RequestPacket request = new RequestPacket();
		request.setId(undoId);
		// Any message type other than 'chat' takes the group code.
		if (message.getType().equals("chat")) {
			// 单聊信息
			request.setCode("3001");
		} else {
			// 群聊
			request.setCode("3101");
		}
		request.setBody(body);
		ConnectionManager.getInstance().send(request);
	}

	/**
	 * 发送文件Message
	 * 
	 * @param message
	 * @param fileId
	 * @param smalleFileId
	 * @param iconLocalPath
	 * @param duration
	 */
	public void sendFileMessage(Messages message, String fileId, String smalleFileId,
			String iconLocalPath, int duration) {
		Logger.debug(logTag, "发送文件消息");
		String name;
		// The sender display name falls back to the nickname when the account name is empty.
		if (TextUtils.isEmpty(AccountManager.getAccount().getName())) {
			name = AccountManager.getAccount().getNickName();
		} else {
			name = AccountManager.getAccount().getName();
		}
		MsgBody body = null;

		// 文件大小（KB）
		int iconFileSize = 0;
		if (!TextUtils.isEmpty(iconLocalPath)) {
			File temp = new File(iconLocalPath);
			if (temp.exists()) {
				// The cast applies before the division, so this is whole kilobytes rounded down:
				// 300000 bytes gives 292. A missing file or an empty path leaves the size at 0.
				iconFileSize = (int) temp.length() / 1024;

			}
		}

		// Only content types 3, 2 and 9 build a body here. The body carries the server file id
		// and, for images and video, the small file id and the size in KB.
		switch (message.getContentType()) {

		case 3:
			String voice = IMPlusApplication.getInstance().getApplicationContext()
					.getString(R.string.im_voice);
			body = new VoiceMsg(message.getId(), message.getFrom(), message.getTo(),
					String.valueOf(message.getTime()), name,
					String.valueOf(message.getContentType()), fileId, String.valueOf(duration),
					voice);
			break;
		case 2:
			String pic = IMPlusApplication.getInstance().getApplicationContext()
					.getString(R.string.im_picture);
			body = new ImageMsg(message.getId(), message.getFrom(), message.getTo(),
					message.getTime() + "", name, message.getContentType() + "", fileId,
					smalleFileId, iconFileSize + "", pic);
			break;
		case 9:
			String video = IMPlusApplication.getInstance().getApplicationContext()
					.getString(R.string.im_video);
			body = new VideoMsg(message.getId(), message.getFrom(), message.getTo(), message
					.getTime() + "", name, message.getContentType() + "", fileId, smalleFileId,
					iconFileSize + "", duration + "", video);
			break;
		default:
			body = null;
			break;
		}
		sendMessage(message, body);
	}

	/**
	 * 语音文件上传
	 * 
	 * @param message
	 * @param to
	 */
	public void uploadVoice(final Messages message, String to, boolean isGoupChat) {

		// The id is registered under the list's lock before the upload starts, and a repeat call
		// does not add it twice.
		synchronized (ActivityStack.uploadingMessageIds) {
			if (!ActivityStack.uploadingMessageIds.contains(message.getId())) {

				ActivityStack.uploadingMessageIds.add(message.getId());
			}
		}

		String imageUploadUrl = "http://" + AccountManager.server.getIp() + ":"
				+ AccountManager.server.getPort() + "/ofs/uploadv2";
		// The file name is the part of the local path after the last '/'. A path with no '/' is
		// used whole, because lastIndexOf returns -1.
		String loadFileName = message.getLocalPath().substring(
				message.getLocalPath().lastIndexOf("/") + 1);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("messageId", message.getId());
		params.put("name", loadFileName);
		params.put("type", "2");
		params.put("from", message.getFrom());
		params.put("to", to);

		HashMap<String, String> imageLoadFileParams = new HashMap<String, String>();
		imageLoadFileParams.put("voice", message.getLocalPath());
		HttpRequest httpRequest = new HttpRequest(imageUploadUrl, params, imageLoadFileParams);
		// Only onSuccess decides the outcome; onStart does nothing and onProgress only logs.
		httpRequest.setListener(new HttpRequestListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onProgress(long offset, long count) {
				Logger.debug("HttpRequest", "uploadVoice.progress:" + offset);

			}

			@Override
			public void onSuccess(String data) {
				try {
					JSONObject PTSObject = new JSONObject(data);
					String retCode = PTSObject.getString("retCode");

					// Only this retCode counts as success. Any other code is thrown as an
					// HttpRequestException, so it takes the same failure path as a JSON parse
					// error.
					if ("10000000".equals(retCode)) {
						JSONObject retDesc = PTSObject.getJSONObject("retDesc");
						// 语音文件id
						String fileId = retDesc.getString("id");
						String smallFileId = retDesc.getString("smallId");
						// 文件传输主机的messageId
						String addedMessageId = retDesc.getString("messageId");
						sendFileMessage(message, fileId, smallFileId, message.getLocalPath(),
								message.getMediaDuration());
						// The id removed from the uploading list is the messageId returned by the
						// server, not message.getId().
						ActivityStack.uploadingMessageIds.remove(addedMessageId);

					} else {
						throw new HttpRequestException("语音文件上传失败[" + retCode + "]");
					}
				} catch (Exception e) {
					Logger.error("WD", "异常", e);
					// On any failure the message gets sendFlag 0 and is written back through
					// resend, which updates its stored row and tracks the change.
					message.setSendFlag(0);
					MessagesController.getInstance().resend(message);
				}

			}
		});
		httpRequest.execute();
	}

	/**
	 * 向服务器发送会话状态通知（1002）
	 * 
	 * @param session
	 *            会话
	 * @param isRead
	 *            状态标记
	 */
	public void sendSessionRead(String session, boolean isRead) {
		RequestPacket request = new RequestPacket();
		String messageId = PacketIdGenerator.nextId();
		request.setId(messageId);
		request.setCode("1002");

		String account = AccountManager.getAccountId();
		String sessionKey = JidUtil.toUserId(session);
		// isRead becomes '1' or '0'. The session key is reduced with JidUtil.toUserId and paired
		// with the current account id.
		request.setBody(new InputBody(account, sessionKey, (isRead == true ? "1" : "0"))
		);
		ConnectionManager.getInstance().send(request);
	}

	/**
	 * 通过消息的id更新消息。
	 * 
	 * @param contentValues
	 * @param therm
	 * @return
	 */
	public synchronized boolean updateByMessageId(ContentValues contentValues, String therm) {

		try {
			// Returns true only when the update touched at least one row. An unknown id gives
			// false, and so does a database exception, after it is logged.
			long id = dbHelper.update(new UpdateOperation("Messages", contentValues, "messageId=?",
					new String[] { therm }));
			if (id > 0) {
				return true;
			}
		} catch (Exception e) {
			Logger.error("WD", "异常", e);
		}
		return false;
	}

	/**
	 * Puts a notice (a "headline" text line, shown centred in the chat) into the session's chat, at
	 * the current time.
	 */
	public boolean addTipMessage(String sessionId, String text, boolean notify) {
		// The time is the local clock plus the stored server offset, the same value
		// getCurrentServerTime returns.
		return addTipMessageAt(sessionId, text, System.currentTimeMillis() + getTimestamp(), notify);
	}

	/**
	 * Puts a notice into the session's chat at the given time; notify shows it in the open chat
	 * at once, else it is only stored.
	 */
	public boolean addTipMessageAt(String sessionId, String text, long time, boolean notify) {
		Messages message = new Messages();
		message.setId(PacketIdGenerator.nextId());
		message.setSession_id(sessionId);
		// A notice is stored as if sent from the session to the current user, with type
		// 'headline', content type 1, sendFlag 0 and isRead 1.
		message.setFrom(sessionId);
		message.setTo(AccountManager.getAccount().getUserId());
		message.setType("headline");
		message.setContentType(1);
		message.setMsgBody(text);
		message.setTime(time);
		message.setSendFlag(0);
		message.setIsRead(1);
		// With notify true the save goes through saveAndSend, which also reports it through
		// ActionTracker; with false it is only stored. If a row with the same id already exists,
		// saveOrUpdate resends instead of inserting, and the result is false.
		return notify ? saveAndSend(message) : saveOrUpdate(message);
	}

	/**
	 * 保存并发送，默认没有出错提示信息
	 * 
	 * @param message
	 * @return
	 */
	public boolean saveAndSend(Messages message) {
		return sendWithFlag(message, "");
	}

	/**
	 * 公共方法，执行保存和通知操作
	 * 
	 * @param messages
	 *            消息
	 * @param flag
	 *            附带的提示信息
	 * @return
	 */
	public boolean sendWithFlag(Messages messages, String flag) {
		boolean res;
		// A successful save of an offline message is not tracked, while a failed save is always
		// tracked under a different event code. An empty flag reaches the tracker as null.
		if (saveOrUpdate(messages)) {
			final boolean isOffline = messages.isOffline();
			if (!isOffline) {
				ActionTracker.track(messages, 0, 1042,
						flag.equals("") ? null : flag);
			}
			res = true;
		} else {

			ActionTracker.track(messages, 0, 1066, flag.equals("") ? null : flag);

			res = false;
		}
		return res;
	}

	/**
	 * 保存消息列表
	 * 
	 * @param messages
	 *            消息列表
	 * @return
	 */
	public boolean saveMessages(List<Messages> messages) {

		// saveMessageList reports failure as -1; any other value counts as saved.
		return saveMessageList(messages) == -1 ? false : true;
	}

	/**
	 * 持久化消息队列，数据库已存在的消息则更新。
	 * 
	 * @param messages
	 *            消息
	 * @return -1为保存失败，其他为正常保存
	 */
	public synchronized long saveMessageList(List<Messages> messages) {
		// A null list returns -1 before the database is touched.
		if (messages == null) {
			return -1;
		}

		List operations = new ArrayList();
		for (Messages message : messages) {

			// Each message is looked up by id before the batch is built, so n messages run n
			// queries. Existing rows get only the columns from toContentValues, and new rows get
			// every column from messageToValues. Two new messages with the same id both become
			// inserts, because the lookup sees only rows already stored.
			Messages temp = getMessageById(message.getId());
			if (temp != null) {

				ContentValues values = toContentValues(message);
				// 更新已存在的消息
				operations.add(new UpdateOperation("Messages", values, "messageId=?",
						new String[] { message.getId() }));
			} else {
				operations.add(new InsertOperation("Messages", dbHelper
						.messageToValues(message)));
			}
		}

		// All updates and inserts go to the database in one applyBatch call, and its return value
		// is passed back unchanged.
		return dbHelper.applyBatch(operations);
	}

	/**
	 * 获取文件基本地址
	 * 
	 * @return
	 */
	public String getFileBaseUrl() {
		// Rebuilt on each call, so it follows the current AccountManager.server. uploadImage
		// appends 'doupload' and query parameters to it.
		return "http://" + AccountManager.server.getIp() + ":" + AccountManager.server.getPort()
				+ "/yxfs-web/files/oa/";
	}

	/**
	 * 消息更新接口
	 * 
	 * @param message
	 */

	public boolean isVoiceMessage(Messages message) {
		// A null message returns false.
		return message != null && message.getContentType() == 3;
	}

	public void updateMessage(Messages message) {
		// The update result is ignored, and no tracker event is sent, unlike updateAndNotify.
		ContentValues values = toContentValues(message);
		updateByMessageId(values, message.getId());

	}

	/**
	 * 下载视频文件
	 * 
	 * @param message
	 */
	public void downloadVideoFile(final Messages message, final Handler handler) {
		TaskExecutor2.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				// Same flow as downloadVoiceFile, but the target is msg_<id>.mp4 in videoDir.
				ChatMediaPaths.prepareSessionDirs(message.getSession_id());

				String iconFileName = "msg_" + message.getId() + ".mp4";

				// 文件完整路径。
				final String iconFilePath = ChatMediaPaths.videoDir + File.separator + iconFileName;

				final String imageUrl = "http://" + AccountManager.server.getIp() + ":"
						+ AccountManager.server.getPort() + "/ofs/newdownload/"
						+ message.getRemotePath();

				HttpDownloader.download(imageUrl,
						buildMessageIdJson(message.getId()), iconFilePath, AccountManager.getToken(),
						new DownloadListener() {

							@Override
							public void onProgress(int progress, int max) {
								if (handler != null) {

									LoadProgress.send(handler, imageUrl, new LoadProgress(progress,
											max));

								}
							}

							@Override
							public void onFinish(int code, String errorMessage) {
								if (code == HttpURLConnection.HTTP_OK) {
									// 记录本地路径并更新消息
									message.setId(message.getId());
									message.setLocalPath(iconFilePath);
									MessagesController.getInstance().resend(message);
								}
								// Unlike the voice download, the handler hears of completion for
								// every response code. It gets the URL and code as a Pair under
								// what 774, so failures reach it too.
								if (handler != null) {
									Message msg = new Message();
									msg.what = 774;
									Pair<String, Integer> data = new Pair<String, Integer>(
											imageUrl, code);
									msg.obj = data;
									handler.sendMessage(msg);
								}
							}
						});
			}
		});
	}

	/**
	 * 视频上传
	 * 
	 * @param message
	 * @param to
	 */
	public void uploadVideo(final Messages message, String to, boolean isGoupChat) {
		Bitmap.CompressFormat type = Bitmap.CompressFormat.JPEG;
		// The thumbnail must exist before anything is uploaded. An empty path returns with no
		// upload, no progress entry and no change to the message.
		String videoThumnail = ChatMediaPaths.createThumbnail(message.getLocalPath(), type, message);
		if (TextUtils.isEmpty(videoThumnail)) {
			return;
		}
		String imageUploadUrl = "http://" + AccountManager.server.getIp() + ":"
				+ AccountManager.server.getPort() + "/ofs/uploadv2";

		// 初始化网络文件服务器的参数
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("messageId", message.getId());
		params.put("name", "video");
		params.put("type", "3");
		params.put("from", message.getFrom());
		params.put("to", to);

		File imageThumbnail = new File(videoThumnail);
		File videoTmpFile = new File(message.getLocalPath());
		HashMap<String, String> imageLoadFileParams = new HashMap<String, String>();
		imageLoadFileParams.put("video", message.getLocalPath());
		imageLoadFileParams.put("vimage", videoThumnail);
		// 记录上传进度，用于界面显示
		synchronized (ActivityStack.uploadProgressMap) {
			// The total is the sum of both file sizes in bytes, matching the byte offsets that
			// onProgress stores; each length is cast to int separately.
			int total = (int) imageThumbnail.length() + (int) videoTmpFile.length();
			ActivityStack.uploadProgressMap.put(message.getId(), new UploadProgressInfo(total, 0));
		}

		HttpRequest httpRequest = new HttpRequest(imageUploadUrl, params, imageLoadFileParams);
		httpRequest.setListener(new HttpRequestListener() {
			// The last percentage shown, kept per request, so a repeated value skips the view
			// update.
			int lastProgress = 0;

			@Override
			public void onSuccess(String data) {
				try {
					JSONObject PTSObject = new JSONObject(data);
					String retCode = PTSObject.getString("retCode");

					if ("10000000".equals(retCode)) {
						JSONObject retDesc = PTSObject.getJSONObject("retDesc");
						String fileId = retDesc.getString("id");
						String smallFileId = retDesc.getString("smallId");
						// The server's file id and small id are sent as a video file message, with
						// the local file's size and the message's duration.
						sendFileMessage(message, fileId, smallFileId, message.getLocalPath(),
								message.getMediaDuration());
					} else {
						throw new HttpRequestException("视频文件上传失败[" + retCode + "]");
					}
				} catch (Exception e) {
					Logger.error("WD", "异常", e);
					message.setSendFlag(0);
					MessagesController.getInstance().resend(message);
				}
			}

			@Override
			public void onProgress(long offset, long count) {
				synchronized (ActivityStack.uploadProgressMap) {
					UploadProgressInfo fileUploadProgressInfo = ActivityStack.uploadProgressMap.get(message
							.getId());
					if (fileUploadProgressInfo != null) {
						fileUploadProgressInfo.setProgress((int) offset);
					} else {
						Logger.warn(logTag, "empty UploadProgressInfo in executeUploadFileRequest, please check! fileId:"
								+ message.getId());
					}
					// Percentage of bytes sent: offset 512 of count 2048 gives 25. The stored
					// progress above is the raw byte offset, while the view gets the percentage.
					int progress = (int) ((float) (offset) / count * 100);
					if (progress == lastProgress) {
						Logger.debug(logTag, "same progress:" + progress);
					} else {
						lastProgress = progress;
						if (message != null && fileUploadProgressInfo != null) {
							View v = fileUploadProgressInfo.getShowView();
							// The registered view is cast to ProgressBar, so any view set through
							// setShowView for a video upload must be one.
							if (v != null) {
								((ProgressBar) v).setProgress(progress);

							}
						}
					}
				}
			}

			@Override
			public void onStart() {

			}
		});
		httpRequest.execute();

	}

	/**
	 * 更新消息并通知
	 * 
	 * @param messages
	 * @param flag
	 * @return
	 */
	public boolean updateAndNotify(Messages messages, String flag) {
		boolean isSuccess;
		ContentValues contentValues = toContentValues(messages);

		// Tracking happens before the database write, and the method returns true whatever
		// updateByMessageId reports.
		ActionTracker.track(messages, 0, 1043,
				flag.equals("") ? null : flag);

		updateByMessageId(contentValues, messages.getId());
		isSuccess = true;

		return isSuccess;
	}

	/**
	 * 封装消息ID为json形式
	 * 
	 * @param messageId
	 * @return
	 */
	public String buildMessageIdJson(String messageId) {
		JSONObject obj = new JSONObject();
		try {
			// Builds an object with the single key messageId; if put throws, the empty object is
			// returned instead.
			obj.put("messageId", messageId);
		} catch (JSONException e) {
			Logger.debugException(logTag, e);
		}
		return obj.toString();
	}

	/**
	 * 通过http请求上传图片
	 * 
	 * @param message
	 */
	public void uploadImage(final Messages message, final String to, boolean isGroupChat) {
		final String localPath = message.getLocalPath();
		// The base name is cut at its first '.', so the suffix below comes from searching the name
		// without its extension. For example, 'a_png.x' gives '.png', while 'IMG_1.jpg' becomes
		// 'IMG_1', which contains no keyword and falls back to '.png'.
		String file = localPath.substring(localPath.lastIndexOf("/") + 1);
		int index = file.indexOf(".");
		if (-1 != index) {
			file = file.substring(0, index);
		}

		String suffix = null;
		if (file.indexOf("jpeg") != -1) {
			suffix = ".jpeg";
		} else if (file.indexOf("png") != -1) {
			suffix = ".png";
		} else if (file.indexOf("jpg") != -1) {
			suffix = ".jpg";
		} else {
			suffix = ".png";
		}

		// The encoded name and the size in bytes go into the credential request below.
		final String newfile = FileNameEncoder.encode(file + suffix);
		int imgSize = 0;
		if (!TextUtils.isEmpty(localPath)) {
			File temp = new File(localPath);
			if (temp.exists()) {
				imgSize = (int) temp.length();
			}
		}
		// 1、获取凭证
		String fileUrl = getFileBaseUrl();
		// Step 1 asks the file service for upload credentials. It sends the file name, the byte
		// size, expireTime 30, a PERSON ACL scoped to the receiver's user id, and the account
		// token.
		String imageUploadUrl = new StringBuilder(fileUrl).append("doupload?fileName=")
				.append(newfile).append("&size=").append(imgSize).append("&expireTime=")
				.append(30).append("&aclToken.aclType=").append("PERSON")
				.append("&aclToken.entityId=").append(JidUtil.toUserId(message.getTo()))
				.append("&oa-token=").append(AccountManager.getToken()).toString();
		HttpRequest httpRequest = new HttpRequest(imageUploadUrl, null, null);
		httpRequest.setListener(new HttpRequestListener() {
			@Override
			public void onSuccess(String data) {
				try {
					JSONObject PTSObject = new JSONObject(data);
					String httpStatus = PTSObject.getString("httpStatus");
					if ("200".equals(httpStatus)) {//成功
						// Each getString here throws JSONException on a missing key. That lands in
						// the outer catch, which marks the message failed and resends it.
						JSONObject appResult = PTSObject.getJSONObject("appResult");
						JSONObject salResult = PTSObject.getJSONObject("salResult");
						// 文件服务器的accessKey
						String accessKey = appResult.getString("accessKey");
						// 文件服务器的userId
						String userId = appResult.getString("userId");
						// 文件服务器的policy
						String policy = appResult.getString("policy");
						// 文件服务器的callbackUri
						String callbackUri = appResult.getString("callbackUri");
						// 文件服务器的bucketName
						String bucketName = appResult.getString("bucketName");
						// 文件服务器的fileName
						String fileName = appResult.getString("fileName");
						// 文件服务器返回的fileId
						String fileId = appResult.getString("fileId");

						// 文件服务器的server
						String server = salResult.getString("server");
						String requestId = salResult.getString("requestId");
						// 缺少range字段时抛出异常
						salResult.getString("range");
						// 2、文件服务器的地址
						final String fileMediaUploadUrl = String.format(
								"http://%s/doupload/%s/%s?req_params=requestId*%s,salAccessKeyId*%s,userId*%s,policy*%s,callbackUri*%s",
								server, bucketName, fileName, requestId, accessKey, userId, policy,
								callbackUri);
						// Step 2 posts the image to the server named in salResult, passing the
						// credential values in req_params as key*value pairs separated by commas.
						HashMap<String, String> imageLoadFileParams = new HashMap<String, String>();
						imageLoadFileParams.put("image", localPath);
						File imageTmpFile = new File(localPath);
						// The progress entry is created only once credentials arrive, so a failure
						// in step 1 leaves no entry for this message.
						synchronized (ActivityStack.uploadProgressMap) {
							int total = (int) imageTmpFile.length();
							ActivityStack.uploadProgressMap.put(message.getId(),
									new UploadProgressInfo(total, 0));
						}
						HttpRequest httpRequest = new HttpRequest(fileMediaUploadUrl, null,
								imageLoadFileParams);
						httpRequest.setListener(new HttpRequestListener() {
							int lastProgress = 0;

							@Override
							public void onSuccess(String data) {
								// Step 2 counts as successful only for an empty, non-null response
								// body, and then the fileId from step 1 is sent with no small id.
								// Any other body marks the message failed and resends it.
								if (data != null && data.equals("")) {

									// 消息上传的文件id
									sendFileMessage(message, fileId, "", message.getLocalPath(),
											message.getMediaDuration());
								} else {
									message.setSendFlag(0);
									MessagesController.getInstance().resend(message);

								}

							}

							@Override
							public void onProgress(long offset, long count) {
								synchronized (ActivityStack.uploadProgressMap) {
									UploadProgressInfo fileUploadProgressInfo = ActivityStack.uploadProgressMap
											.get(message.getId());
									if (fileUploadProgressInfo != null) {
										fileUploadProgressInfo.setProgress((int) offset);
									} else {
										Logger.warn(logTag,
												"empty UploadProgressInfo in executeUploadFileRequest, please check! fileId:"
														+ message.getId());
									}
									// The percentage is computed as in the video upload. The
									// stored progress is the byte offset, and the view shows the
									// percentage.
									int progress = (int) ((float) offset / count * 100);
									if (progress == lastProgress) {
										Logger.debug(logTag, "same progress:" + progress);
									} else {
										lastProgress = progress;
										if (message != null && fileUploadProgressInfo != null) {
											View v = fileUploadProgressInfo.getShowView();
											if (v != null) {

												// The view registered for an image upload must
												// contain a TextView with id progress_text, which
												// shows the percentage as 'N%'.
												TextView load_progress = (TextView) v
														.findViewById(R.id.progress_text);
												load_progress.setText(progress + "%");

											}
										}
									}
								}
							}

							@Override
							public void onStart() {

							}
						});
						httpRequest.execute();
					} else {
						throw new HttpRequestException("图片文件上传失败[" + httpStatus + "]");
					}
				} catch (Exception e) {
					Logger.error("WD", "异常", e);
					message.setSendFlag(0);
					MessagesController.getInstance().resend(message);
				}
			}

			@Override
			public void onProgress(long offset, long count) {

			}

			@Override
			public void onStart() {

			}
		});
		httpRequest.execute();
	}

	/**
	 * 将发送中（sendFlag为-1）的消息重置为发送失败（0）
	 * 
	 * @return 是否有消息被更新
	 */
	public synchronized boolean resetSendingFlags() {
		try {
			ContentValues values = new ContentValues();
			values.put("sendFlag", 0);
			// Every row still at sendFlag -1 becomes 0 in one update; returns true when at least
			// one row changed.
			long id = dbHelper.update(new UpdateOperation("Messages", values, "sendFlag=?",
					new String[] { "-1" }));
			if (id > 0) {
				return true;
			}
		} catch (Exception e) {
			Logger.error("WD", "异常", e);
		}
		return false;
	}

	/**
	 * 重发消息
	 * 
	 * @param message
	 *            要重发的消息
	 * @return
	 */
	public boolean resend(Messages message) {
		// Goes through updateAndNotify with no flag, so the stored row takes the message's current
		// sendFlag, paths, body, time and isRead.
		return updateAndNotify(message, "");
	}

	/**
	 * 获取服务器时间与本地时间的差值
	 * 
	 * @return
	 */
	public long getTimestamp() {
		// The offset is cached in ActivityStack.serverTimeOffset and loaded from ClientConfig only
		// while the cache is 0. A stored offset of exactly 0 is therefore re-read on every call.
		if (ActivityStack.serverTimeOffset == 0) {
			ActivityStack.serverTimeOffset = ClientConfig.getLong(16, "timestamp", 0L);
		}
		return ActivityStack.serverTimeOffset;
	}

	public ContentValues toContentValues(Messages message) {
		ContentValues values = new ContentValues();
		// sendFlag, time and isRead are always written, while localPath, iconLocalPath and
		// messageBody are written only when non-empty. An update built from these values never
		// clears those three columns.
		values.put("sendFlag", message.getSendFlag());

		if (!TextUtils.isEmpty(message.getLocalPath())) {
			values.put("localPath", message.getLocalPath());
		}

		if (!TextUtils.isEmpty(message.getIconLocalPath())) {

			values.put("iconLocalPath", message.getIconLocalPath());

		}

		if (!TextUtils.isEmpty(message.getMsgBody())) {
			values.put("messageBody", message.getMsgBody().toString());
		}
		values.put("time", message.getTime());

		values.put("isRead", message.getIsRead());
		return values;
	}

	/**
	 * 获取会话中的所有消息
	 * 
	 * @param session
	 * @return
	 */
	public ArrayList<Messages> getMessagesBySession(String session) {
		ArrayList<Messages> msg = new ArrayList<Messages>();
		Cursor c = null;
		try {
			// Returns the whole session in ascending time; unlike the paging methods, it does not
			// set message indexes.
			c = dbHelper.query(new QueryOperation("Messages", null,
					"sessionId=?", new String[] { session }, null, null,
					"time ASC"));

			if (c != null) {
				while (c.moveToNext()) {
					Messages message = dbHelper.cursorToMessage(c);
					msg.add(message);
				}
			}
		} catch (Exception e) {
			Logger.error("WD", "异常", e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return msg;
	}

	/**
	 * 根据获取本地API和接受到的信息去获取服务器端的时间
	 * 
	 * @return
	 */
	public long getCurrentServerTime() {
		return System.currentTimeMillis() + getTimestamp();
	}

	/**
	 * 获取会话中，最大的消息时间
	 * 
	 * @param sessionId
	 *            消息的会话id
	 * @return 消息出队时间
	 */
	public long getMaxTimeBySession(String sessionId) {
		Cursor c = null;
		long messageTime = 0;
		try {
			// The MAX query returns a single row. If the query throws, the result stays 0.
			c = dbHelper
					.rawQuery("SELECT MAX(time) AS FIRSTTIME FROM Messages WHERE sessionId=?",
							new String[] { sessionId });

			if (c != null) {
				c.moveToNext();
				messageTime = c.getLong(c.getColumnIndex("FIRSTTIME"));
			}
		} catch (Exception e) {
			Logger.error("WD", "异常", e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return messageTime;
	}

	/**
	 * 判断是否是未读的语音消息
	 * 
	 * @param message
	 * @return
	 */
	public boolean isUnreadVoice(Messages message) {
		if (message != null) {

			// markSessionRead skips content type 3, so voice messages keep isRead 0 after their
			// session is marked read and still match here.
			if (message.getContentType() == 3
					&& message.getIsRead() == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 计算会话中，消息的总数
	 * 
	 * @param sessionId
	 *            消息的会话id
	 * @return 消息总数
	 */
	public int countBySession(String sessionId) {
		int countNumber = 0;
		Cursor c = null;
		try {

			// count(*) returns one row even for an unknown session, giving 0.
			String sql = "SELECT count(*)FROM Messages WHERE sessionId=?";
			c = dbHelper.rawQuery(sql, new String[] { sessionId });
			if (c != null && c.getCount() > 0) {
				c.moveToNext();
				countNumber = c.getInt(0);
			}
		} catch (Exception e) {
			Logger.error("WD", "异常", e);
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return countNumber;
	}

	/**
	 * 获取消息的预览显示
	 * 
	 * @param message
	 * @return
	 */
	public CharSequence getPreviewText(Messages message) {
		CharSequence text = "";

		if (message != null) {
			// Media types map to fixed localized labels, with 11 and 12 sharing the emotion label.
			// Type 7 shows the public account title parsed from the message, and any other type
			// shows the raw body. A null message gives an empty string.
			switch (message.getContentType()) {
			case 8:
				text = getProductLinkText(message);
				break;
			case 12:
			case 11:
				text = IMPlusApplication.getInstance().getApplicationContext().getString(R.string.im_emotion);
				break;
			case 10:
				text = IMPlusApplication.getInstance().getApplicationContext().getString(R.string.im_friend_card);
				break;
			case 3:
				text = IMPlusApplication.getInstance().getApplicationContext().getString(R.string.im_voice);
				break;
			case 2:
				text = IMPlusApplication.getInstance().getApplicationContext().getString(R.string.im_picture);
				break;
			case 9:
				text = IMPlusApplication.getInstance().getApplicationContext().getString(R.string.im_video);
				break;
			case 7:
				PublicAccount pa = new PublicAccount().msg2PublicAccount(message);
				text = pa.getTitle();
				break;
			default:
				text = message.getMsgBody();
				break;
			}
		}
		return text;
	}

	/**
	 * 获取session对话中，最新的一条消息
	 * 
	 * @param sessionId
	 * @return
	 */
	public Messages getLastMessage(String sessionId) {
		Messages message = null;
		// The columns are listed explicitly for cursorToMessage. The outer query matches rows
		// whose time equals the session's newest time, and the first row returned is used. Null
		// comes back when nothing matches or the query fails.
		String sql = String
				.format("SELECT %s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s FROM %s WHERE %s=(SELECT MAX(%s) FROM %s WHERE %s=?)",
						"messageId",
						"sessionId",
						"sender",
						"receiver",
						"contentType",
						"messageType",
						"messageBody",
						"remotePath",
						"localPath",
						"fileDuration",
						"time",
						"sendFlag",
						"iconLocalPath",
						"iconRemotePath",
						"isRead",
						"fileSize",
						"sequence",
						"Messages", "time",
						"time", "Messages",
						"sessionId");

		Cursor c = null;
		try {
			c = dbHelper.rawQuery(sql, new String[] { sessionId });
			if (c != null && c.getCount() > 0) {
				c.moveToNext();
				message = dbHelper.cursorToMessage(c);
			}
		} catch (Exception e) {
			Logger.error("WD", "异常", e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return message;
	}

	/**
	 * 缓存消息相关的文件
	 * 
	 * @param message
	 */
	public void cacheMessageFiles(Messages message) {
		// The outer task only reads the three paths and schedules a second task, which runs the
		// two downloads one after the other; iconLocalPath holds the message's localPath.
		TaskExecutor2.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				final String iconLocalPath = message.getLocalPath();
				final String iconRemotePath = message.getIconRemotePath();
				final String remotePath = message.getRemotePath();
				TaskExecutor2.getInstance().execute(new Runnable() {
					@Override
					public void run() {
						String bigPanelUrl = EmojiPathResolver.getBigPanelUrl(
								remotePath, iconRemotePath);
						String smallLocalPath = EmojiPathResolver.getSmallLocalPath(
								iconLocalPath, iconRemotePath);
						// EmojiPathResolver derives each remote URL and local target from the
						// message paths. The downloads run with no listener, so their outcome is
						// not reported back.
						HttpDownloader.fetchFile(bigPanelUrl,
								smallLocalPath, null);
						
						String pcPanelUrl = EmojiPathResolver.getPcPanelUrl(
								remotePath, iconRemotePath);
						String bigLocalPath = EmojiPathResolver.getBigLocalPath(
								iconLocalPath, iconRemotePath);
						HttpDownloader.fetchFile(pcPanelUrl,
								bigLocalPath, null);
					}
				});
			}
		});
	}

	/**
	 * 发送非文件Message
	 * 
	 * @param message
	 */
	public void sendNonFileMessage(Messages message) {
		Logger.debug(logTag, "发送非文件消息");

		String name;
		if (TextUtils.isEmpty(AccountManager.getAccount().getName())) {
			name = AccountManager.getAccount().getNickName();
		} else {
			name = AccountManager.getAccount().getName();
		}
		MsgBody body = null;
		// The content type sent on the wire is not always the local one: 12 goes out as 4 and 8 as
		// 14, while 1 and 11 keep their values. Any other type leaves body null.
		switch (message.getContentType()) {

		// 文字消息
		case 1:
			body = new TextMsg(message.getId(), message.getFrom(), message.getTo(),
					String.valueOf(message.getTime()), name, String.valueOf(1),
					message.getMsgBody().toString());
			break;
		// 表情消息
		case 11:
			body = new DouyaEmotionMsg(message.getId(), message.getFrom(), message.getTo(),
					String.valueOf(message.getTime()), name,
					String.valueOf(11), message.getEmotionWord());
			break;
		case 12:
			body = new GeneralEmotionMsg(message.getId(), message.getFrom(), message.getTo(),
					String.valueOf(message.getTime()), name,
					String.valueOf(4),
					message.getEmotionWord());
			break;
		// 商品消息
		case 8:
			// The stored body is parsed back into a Product before it is sent.
			body = new ProductMsg(message.getId(), message.getFrom(), message.getTo(),
					String.valueOf(message.getTime()), name,
					String.valueOf(14),
					Product.toProduct(message.getMsgBody().toString()));
			break;

		default:
			break;
		}
		sendMessage(message, body);
	}

	/**
	 * 根据消息的id删除消息。
	 * 
	 * @param therm
	 * @return
	 */
	public synchronized boolean deleteByMessageId(String therm) {

		try {
			// Returns true only when at least one row was deleted; an unknown id or an exception
			// gives false.
			long id = dbHelper.delete(new DeleteOperation("Messages",
					"messageId=?", new String[] { therm }));
			if (id > 0) {

				return true;
			}
		} catch (Exception e) {
			Logger.error("WD", "异常", e);
		}
		return false;
	}

	/**
	 * 保存消息，数据库已存在的消息则走重发流程。
	 * 
	 * @param message
	 *            消息
	 * @return 是否新插入成功
	 */
	public synchronized boolean saveOrUpdate(Messages message) {
		boolean isSuccess = false;
		// A message already stored is resent, which updates its row and tracks it, and the method
		// returns false. True therefore means a new row was inserted.
		Messages temp = getMessageById(message.getId());
		if (temp != null) {
			resend(message);
		} else {
			try {
				long id = dbHelper.insert(new InsertOperation("Messages", dbHelper
						.messageToValues(message)));
				if (id > 0) {
					isSuccess = true;
				}
			} catch (Exception e) {
				Logger.error("WD", "异常", e);
			}
		}
		return isSuccess;
	}

	/**
	 * 删除会话中的所有消息
	 * 
	 * @param session
	 * 会话ID
	 */
	public synchronized boolean deleteBySession(String session) {

		try {
			// Removes every message of the session in one delete; returns true when at least one
			// row was removed.
			long id = dbHelper.delete(new DeleteOperation("Messages",
					"sessionId=?", new String[] { session }));
			if (id > 0) {

				return true;
			}
		} catch (Exception e) {
			Logger.error("WD", "异常", e);
		}
		return false;
	}

	/**
	 * 将数据库MESSAGES表中sessionId=session，isRead=0, 和contentType 不等于语音的消息置为已读 。
	 * 
	 * @param session
	 *            sessionId
	 * @return
	 */
	public synchronized boolean markSessionRead(String session) {
		try {

			ContentValues values = new ContentValues();
			values.put("isRead", 1);
			// Content type 3 is excluded, so voice messages keep isRead 0. Returns true when at
			// least one row changed.
			long id = dbHelper.update(new UpdateOperation("Messages", values,
					"sessionId=? and isRead=? and contentType<>?",
					new String[] { session, "0", "3" }));

			if (id > 0) {
				return true;
			}

		} catch (Exception e) {
			Logger.error("WD", "异常", e);
		}
		return false;
	}

	/**
	 * 返回某个会话中的所有图片消息
	 * 
	 * @param sessionId
	 *            消息的会话
	 * @return 消息列表
	 */
	public ArrayList<Messages> getImageMessages(String sessionId) {
		ArrayList<Messages> msg = new ArrayList<Messages>();
		Cursor c = null;
		try {
			// contentType is compared with the text '2'. Results come in ascending time, without
			// indexes.
			c = dbHelper.query(new QueryOperation("Messages", null,
					"sessionId=? AND contentType = '2'", new String[] { sessionId }, null,
					null, "time ASC"));
			if (c != null) {
				while (c.moveToNext()) {
					Messages message = dbHelper.cursorToMessage(c);
					msg.add(message);
				}
			}
		} catch (Exception e) {
			Logger.error("WD", "异常", e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return msg;
	}

	/**
	 * 通过消息id查找Messages
	 * 
	 * @param squence
	 *            消息id
	 * @return
	 */
	public Messages getMessageById(String squence) {

		Cursor cursor = null;
		try {
			// If more than one row shares the id, the one with the earliest time is returned. Null
			// means not found or a failed query.
			cursor = dbHelper.query(new QueryOperation("Messages", null,
					"messageId=?", new String[] { squence }, null, null,
					"time ASC"));
			Messages message = null;
			if (cursor != null && cursor.moveToNext()) {
				message = dbHelper.cursorToMessage(cursor);
			}

			return message;
		} catch (Exception e) {
			Logger.error("WD", "异常", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Progress record kept in ActivityStack.uploadProgressMap per message id. The uploads in this
	 * class store total and progress in bytes and read the view to show progress.
	 */
	public static class UploadProgressInfo implements Serializable {

		private static final long serialVersionUID = 1L;
		private int total; // 总长度
		private int progress; // 已上传
		/**
		 * A weak reference, so the record does not keep the view alive. getShowView returns null
		 * when no view was set or the view has been collected.
		 */
		private WeakReference<View> showView = null;

		public UploadProgressInfo() {
			// The default is a total of 100 with nothing uploaded yet.
			this(100, 0);
		}

		public UploadProgressInfo(int total, int progress) {
			this.setTotal(total);
			this.setProgress(progress);
		}

		public int getProgress() {
			return progress;
		}

		/**
		 * 获取用于展示的View
		 * @return View
		 */
		public View getShowView() {
			return showView != null ? showView.get() : null;
		}

		public int getTotal() {
			return total;
		}

		public void setProgress(int progress) {
			this.progress = progress;
		}

		/**
		 * 设置用于展示的View
		 * @param showView
		 */
		public void setShowView(View showView) {
			// Each call replaces the previous reference; passing null still creates a reference
			// whose get() returns null.
			this.showView = new WeakReference<View>(showView);
		}

		public void setTotal(int total) {
			this.total = total;
		}

		@Override
		public String toString() {
			return "UploadProgressInfo [progress=" + getProgress() + ", showView=" + showView + ", total="
					+ getTotal() + "]";
		}

	}
}
