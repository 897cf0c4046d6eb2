package com.mivaro.mobile.im.clerk.ui.messages;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mobile.ablumloader.ImageInfo;
import com.mivaro.mobile.ablumloader.ImageSelectListener;
import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.communication.entity.InputBody;
import com.mivaro.mobile.im.clerk.communication.packet.PacketIdGenerator;
import com.mivaro.mobile.im.clerk.control.ChatMediaPaths;
import com.mivaro.mobile.im.clerk.control.ClientConfig;
import com.mivaro.mobile.im.clerk.control.friends.FriendManager;
import com.mivaro.mobile.im.clerk.control.initial.SpannableEmojiParser;
import com.mivaro.mobile.im.clerk.control.messages.ChatBackgroundLoader;
import com.mivaro.mobile.im.clerk.control.messages.DraftManager;
import com.mivaro.mobile.im.clerk.control.messages.MessageManager;
import com.mivaro.mobile.im.clerk.control.messages.MessagesController;
import com.mivaro.mobile.im.clerk.control.messages.SendCallback;
import com.mivaro.mobile.im.clerk.control.messages.SessionManager;
import com.mivaro.mobile.im.clerk.control.messages.VoicePlayer;
import com.mivaro.mobile.im.clerk.entity.Friends;
import com.mivaro.mobile.im.clerk.entity.Sessions;
import com.mivaro.mobile.im.clerk.entity.message.Messages;
import com.mivaro.mobile.im.clerk.entity.message.Product;
import com.mivaro.mobile.im.clerk.common.ActivityStack;
import com.mivaro.mobile.im.clerk.imageloader.ListScrollListener;
import com.mivaro.mobile.im.clerk.imageloader.LoadMoreListener;
import com.mivaro.mobile.im.clerk.imageloader.ScrollStateListener;
import com.mivaro.mobile.im.clerk.ui.AsyncLoadDataBaseActivity;
import com.mivaro.mobile.im.clerk.ui.me.AblumRecentActivity;
import com.mivaro.mobile.im.clerk.util.DialogHolder;
import com.mivaro.mobile.im.clerk.util.DialogUtil;
import com.mivaro.mobile.im.clerk.util.JidUtil;
import com.mivaro.mobile.im.clerk.util.MessageUtils;
import com.mivaro.mobile.im.clerk.util.NetworkUtil;
import com.mivaro.mobile.im.clerk.view.ProgressDialog;
import com.mivaro.mobile.im.clerk.view.RecordCallback;
import com.mivaro.mobile.im.clerk.view.RecorderButton;
import com.mivaro.mobile.im.clerk.view.message.ChatFaceView;
import com.mivaro.mobile.im.clerk.view.message.ChatMenuView;
import com.mivaro.mobile.im.clerk.view.message.ChatPanelView;
import com.mivaro.mobile.im.clerk.view.message.RecordingIndicator;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.entity.StoreInfo;
import com.mivaro.mobile.microshop.ui.product.SendProductActivity;
import com.mivaro.mobile.util.CollectionUtil;
import com.mivaro.mobile.util.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 聊天界面Activity
 */
@SuppressLint("NewApi")
public class ChatActivity extends AsyncLoadDataBaseActivity implements SensorEventListener, View.OnTouchListener,
		AdapterView.OnItemClickListener, ImageSelectListener, ScrollStateListener {
	private static final String TAG = ChatActivity.class.getSimpleName();
	private static final int ACTION_ADD_PIC = R.drawable.im_pic_selector;
	private static final int ACTION_QUICK_INPUT = R.drawable.im_quick_input_selector;
	private static final int ACTION_SEND_VIDEO = R.drawable.im_video_selector;
	private static final int ACTION_SEND_PRODUCT = R.drawable.im_send_product_selector;
	private static final int REQUEST_QUICK_INPUT = 106;
	private static final int REQUEST_CHOOSE_PRODUCT = 107;
	private static final int REQUEST_SEND_VIDEO = 105;
	private static final int SENSOR_SCAN_MSG = 200;
	private static final int SENSOR_PLAY_MSG = 201;
	static boolean inInputRecording = false;
	private LinearLayout recordActionsLayout;
	TextView switchTipView;// 语音播放提示
	EditText messageInput;// 编辑框
	RelativeLayout inputLayout;
	private ImageView maskImageView;
	RelativeLayout tooShortLayout;// 语音录制时长为0时的提示布局
	TextView receivedMsgCountTip;// 接收到新消息数量提示
	ListView messageList;// 消息列表
	ChatAdapter chatAdapter;// 消息列表适配器
	SimpleDateFormat timeFormat;// 从当前系统获取时间的时间格式
	String recordFilePath;// 录音文件保存路径
	Sessions session;// 会话
	private SensorManager sensorManager;
	private Sensor proximitySensor;
	private ChatFaceView faceView = null;// 表情面板
	private boolean newChat = false;// 是否是新会话
	private ChatClickListener chatTipListener = null;

	private String friendNoteName = "";// 联系人显示名称
	private boolean isNotFriend = false;// 是否不是我的好友

	private boolean paused = false;
	private ProgressDialog addFriendDialog;// 添加好友的加载视图
	private DialogHolder logoffDialog;
	private MessageManager messageManager;// 消息管理器

	private RelativeLayout recorderLayout;// 录音提示布局
	private QuickInputView quickInputView;// 快捷输入面板
	ChatPanelView chatPanelView;// 更多操作面板
	ChatMenuView chatMenuView;// 底部菜单
	private InputController inputController;
	private ImageView chatBackground;// 背景
	private Messages cardMessage;// 名片消息
	private BroadcastReceiver videoReceiver;// 视频广播
	private BroadcastReceiver unreadReceiver;// 未读消息广播
	private BroadcastReceiver netReceiver;
	private android.app.Dialog pendingDialog;

	boolean emojiPending = false;
	int textChangeCount = 0;

	private boolean draftSaved = false;
	RecordingIndicator recorderController;// 录音提示

	int unreadCount2 = 0;// 未读消息数
	private final int addFriendTimeout = 100 * 150;
	private DraftManager draftManager;// 草稿箱
	Messages lastMessage = null;
	int lastVisibleIndex = 0;
	boolean hasUnreadBelow = false;
	boolean loadingHistory;// 是否正在加载更多消息
	boolean publicChat = true;// 是否是公共主界面消息
	private boolean typingState;// 当前消息状态是否处于输入状态
	private boolean skipTitleRefresh = true;
	private boolean returningFromPicker = false;
	boolean loadFromSession = false;// 是否从会话中加载消息

	Handler unreadHandler;// 未读消息数提示
	public Handler uiHandler;

	public ChatActivity() {
		super();
		unreadUIHandlerInit();
		recordActionsShown = Boolean.FALSE;
	}

	private void unreadUIHandlerInit() {
		unreadHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				unreadCount2 = msg.what;
				if (unreadCount2 <= 0) {
					hasUnreadBelow = false;
					receivedMsgCountTip.setVisibility(View.GONE);
				} else {
					receivedMsgCountTip.setVisibility(View.VISIBLE);
					String unreadCount = String.valueOf(unreadCount2);
					unreadCount = unreadCount2 > 99 ? "99+" : unreadCount;
					receivedMsgCountTip.setText(String.valueOf(unreadCount));
				}
			}
		};
		uiHandler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				switch (msg.what) {
				case 100:
					if (inInputRecording) {
						recorderButton.setTextColor(getResources().getColor(R.color.white));
						recorderController.show();
					}
					break;
				case SENSOR_SCAN_MSG:
					switchTipView.setVisibility(View.VISIBLE);
					sendEmptyMessageDelayed(SENSOR_PLAY_MSG, 1500);
					break;
				case SENSOR_PLAY_MSG:
					switchTipView.setVisibility(View.GONE);
					break;
				case 203:// 重发消息
					Messages message = (Messages) msg.obj;
					ChatActivity.this.sendMessage(message, null, publicChat);
					break;
				default:
					chatPanelView.setVisibility(View.VISIBLE);
					inputLayout.setVisibility(View.VISIBLE);
					recorderButton.setVisibility(View.GONE);
					chatMenuView.updateTypeIcon(1);
					messageList.setSelection(messageList.getAdapter().getCount() - 1);
					break;
				}
			}
		};
		netReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null) {
					String action = intent.getAction();
					if ("suning.com.snvcard".equals(action)) {
						long sendDate = intent.getLongExtra("sendDate", System.currentTimeMillis() + MessagesController.getInstance().getTimestamp()); // 信息的时间
						MessagesController.getInstance().addTipMessageAt(session.getSessionId(), getString(R.string.send_friends_card_error_version_old), sendDate, true);
					} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {// 网络状态改变
						if (getChatAdapter() != null) {
							getChatAdapter().notifyDataSetChanged();
						}
					} else if ("com.mivaro.mobile.im.action.FINISH_CHATACTIVITY".equals(action)) {
						finish();
					}
				}
			}
		};
		unreadReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int unreadCount = SessionManager.getInstance().getUnreadCount(session.getSessionId());
				setUnreadCount(unreadCount);
			}
		};
		recordCallback = new RecordCallback() {
			@Override
			public void onStart() {
				String fileName = timeFormat.format(new Date()) + ".amr";
				recordFilePath = ChatMediaPaths.voiceDir + File.separator + fileName;
				recorderButton.startRecording(ChatMediaPaths.voiceDir + File.separator, fileName);
				uiHandler.sendEmptyMessage(100);
			}

			@Override
			public void onTick(int second) {
				String strSecond = "00:";
				if (second < 10) {
					strSecond = strSecond + "0";
				}
				strSecond = strSecond + second;
				recorderController.setTime(strSecond);
			}

			@Override
			public void onFinish(File file, int vocieTime) {
				resetRecordButton();
				if (vocieTime <= 0) {// 录音时长太短
					showTooShortHint();
					if (!TextUtils.isEmpty(recordFilePath)) {
						NetworkUtil.deleteFile(new File(recordFilePath));
					}
				} else {
					Messages message = new Messages();
					message.setContentType(3);
					message.setLocalPath(recordFilePath);
					message.setMediaDuration(vocieTime);
					message.setId(PacketIdGenerator.nextId());
					sendMessage(message, null, publicChat);
					if (vocieTime >= 60) {
						showToastRes(R.string.im_voice_record_max_length);
					}
				}
			}

			@Override
			public void onRecordingChanged(boolean recording) {
				inInputRecording = recording;
			}

			@Override
			public void onTooShort() {
				showTooShortHint();
				resetRecordButton();
			}

			@Override
			public void onCancel(File file, int vocieTime) {
				resetRecordButton();
				if (!TextUtils.isEmpty(recordFilePath)) {
					NetworkUtil.deleteFile(new File(recordFilePath));
				}
			}

			@Override
			public void onMoveOut() {
				recorderController.showCancelState();
			}

			@Override
			public void onMoveIn() {
				recorderController.showRecordingState();
			}

			@Override
			public void onReset() {
				resetRecordButton();
			}

			@Override
			public void onNoSdCard() {
				showToastRes(R.string.im_no_sdcard_alert_2);
			}

			@Override
			public void onPrepare() {
				if (chatAdapter != null) {
					chatAdapter.releaseMessageCache();
				}
			}

			@Override
			public void onEnd() {
			}
		};
		loadListener = new LoadMoreListener() {
			@Override
			public void onLoadMore() {// 加载更多消息
				if (!loadingHistory) {
					getChatAdapter().addLoadingPlaceholder();
					loadHistoryMessages();
				}
			}

			@Override
			public void onItemVisible(int index) {
				if (index == getChatAdapter().getCount() - 1) {// 清除未读数
					unreadHandler.sendEmptyMessage(0);
				}
				Messages lastVisibleMessage = (Messages) getChatAdapter().getItem(index);
				if (lastMessage == null) {
					lastMessage = lastVisibleMessage;
				} else {
					long time2 = lastVisibleMessage.getTime();
					long time1 = lastMessage.getTime();
					if (time2 > time1) {
						lastMessage = lastVisibleMessage;
						int offset = index - lastVisibleIndex;
						if (offset > 0) {
							lastVisibleIndex = index;
						}
						unreadCount2 = unreadCount2 - offset;
						if (unreadCount2 > 0) {
							unreadHandler.sendEmptyMessage(unreadCount2);
						}
					}
				}
			}
		};
		inputWatcher = new TextWatcher() {
			private int previousLength = 0;

			@Override
			public void afterTextChanged(Editable editable) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				previousLength = s.length();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateSendButton(s.toString());
				String text = s.toString();
				int length = text.length();
				int diff = length - previousLength;
				setTypingState(length > 0);
				if (emojiPending) {// 侦测输入法表情
					if (diff >= 2) {
						int position = messageInput.getSelectionStart();
						try {
							messageInput.setText(SpannableEmojiParser.getInstance().parse(text, ChatActivity.this, false));
						} catch (StackOverflowError e) {
							Logger.logException("WD", "异常", e);
						}
						if (position > length) {
							messageInput.setSelection(length);
						} else {
							messageInput.setSelection(position);
						}
						emojiPending = false;
					}
					textChangeCount++;
					if (textChangeCount > 2) {
						emojiPending = false;
					}
				}
			}
		};
		inputLongClick = new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				emojiPending = true;
				textChangeCount = 0;
				hideOtherActions();
				hideFacePanel();
				hideQuickInput();
				return false;
			}
		};
		inputFocusListener = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					hideOtherActions();
					hideFacePanel();
					hideQuickInput();
					hideRecordActions();
					chatMenuView.updateTypeIcon(1);
				}
			}
		};
		inputClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hideOtherActions();
				hideFacePanel();
				hideQuickInput();
				hideRecordActions();
				((ImageView) findViewById(R.id.bq_imageview)).setBackgroundResource(R.drawable.bq_imageview);
				chatMenuView.updateTypeIcon(1);
				recordActionsShown = false;
			}
		};
	}

	final void resetRecordButton() {
		recorderButton.setTextColor(getResources().getColor(R.color.grey));
		recorderController.hide();
	}

	final void showTooShortHint() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					Logger.logException("WD", "Exception", e);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (tooShortLayout != null && tooShortLayout.isShown()) {
					tooShortLayout.setVisibility(View.GONE);
				}
				super.onPostExecute(result);
			}

			@Override
			protected void onPreExecute() {
				if (tooShortLayout != null && !tooShortLayout.isShown()) {
					tooShortLayout.setVisibility(View.VISIBLE);
					tooShortLayout.bringToFront();
				}
				super.onPreExecute();
			}
		}.execute();
	}

	private void updateNotFriendState() {
		if (paused) {
			Friends friend = FriendManager.getInstance().getFriend(session.getSessionId());
			if (friend != null && friend.getRelation() == 1) {
				isNotFriend = false;
			} else {
				isNotFriend = true;
			}
		}
	}

	private void setViewByAction(String msgText) {
		Logger.logDebug(TAG, "setViewByAction");
		if (!publicChat) {
			inputController.getMenuLayout().setVisibility(View.GONE);
			inputController.getInputLayout().setVisibility(View.VISIBLE);
			inputController.getSwitchButton().setVisibility(View.GONE);
		}
	}

	final void toggleRecordActions() {
		recordActionsShown = !recordActionsShown;
		if (recordActionsShown) {
			hideFacePanel();
			hideQuickInput();
			hideOtherActions();
			chatMenuView.updateTypeIcon(2);
			scrollToBottom();
			recordActionsLayout.setVisibility(View.VISIBLE);
			CollectionUtil.hideSoftInput(this);
		} else {
			hideRecordActions();
			chatMenuView.updateTypeIcon(1);
			hideOtherActions();
			hideFacePanel();
			inputLayout.setVisibility(View.VISIBLE);
			messageInput.requestFocus();
			CollectionUtil.showSoftInput(this);
		}
	}

	final void toggleFacePanel() {
		int length = messageInput.getText().length();
		messageInput.setSelection(length);
		messageInput.requestFocus();
		if (faceView.getVisibility() != View.VISIBLE) {
			faceView.bindInput(messageInput, session, true, publicChat);
			hideOtherActions();
			hideRecordActions();
			hideQuickInput();
			faceView.setVisibility(View.VISIBLE);
			faceView.showGeneralEmotions(6);
			scrollToBottom();
			((ImageView) findViewById(R.id.bq_imageview)).setBackgroundResource(R.drawable.im_msg_inputbox_icon_keypad);
		} else {
			hideFacePanel();
			CollectionUtil.showSoftInput(this);
			((ImageView) findViewById(R.id.bq_imageview)).setBackgroundResource(R.drawable.bq_imageview);
		}
	}

	final void sendTextMessage() {
		String text = messageInput.getText().toString();
		if (!TextUtils.isEmpty(text)) {
			Messages message = new Messages();
			message.setMsgBody(text);
			message.setContentType(1);
			sendMessage(message, null, publicChat);
			updateSendButton(text);
			messageInput.setText("");
			scrollToBottom();
		}
	}

	final void toggleOtherActions() {
		if (chatPanelView.getVisibility() == View.GONE) {
			chatPanelView.setVisibility(View.VISIBLE);
			hideRecordActions();
			hideFacePanel();
			hideQuickInput();
			CollectionUtil.hideSoftInput(this);
			scrollToBottom();
		} else {
			chatPanelView.setVisibility(View.GONE);
		}
	}

	private void toggleQuickInput() {
		if (quickInputView.getVisibility() == View.GONE) {
			quickInputView.setVisibility(View.VISIBLE);
			hideRecordActions();
			hideFacePanel();
			hideOtherActions();
			CollectionUtil.hideSoftInput(this);
			scrollToBottom();
		} else {
			quickInputView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onSendClicked(Button button) {
		showAddFriendDialog();
	}

	private void openAlbum() {
		skipTitleRefresh = false;
		returningFromPicker = true;
		Intent intent = new Intent(this, AblumRecentActivity.class);
		intent.putExtra("single_tag", true);
		intent.putExtra("chat_tag", true);
		intent.putExtra("preSessionId", session.getSessionId());
		intent.putExtra("mSessions", session);
		intent.putExtra("public_chat", publicChat);
		startActivity(intent);
		overridePendingTransition(R.anim.silde_in_right, R.anim.slide_out_left);
	}

	private void refreshTitleSafely() {
		try {
			refreshTitle();
		} catch (Exception e) {
			Logger.logException("WD", "异常", e);
		}
	}

	private void refreshTitle() {
		if (session.getSessionType() == 0) {
			Friends friend = FriendManager.getInstance().getFriend(session.getSessionId());
			if (friend != null && !TextUtils.isEmpty(friend.getNoteName())) {
				friendNoteName = friend.getNoteName();
			} else {
				friendNoteName = friend == null ? getIntent().getStringExtra("friendName") : friend.getName();
			}
			if (skipTitleRefresh && !returningFromPicker) {
				setViewByAction("");
			}
			if (!skipTitleRefresh) {
				skipTitleRefresh = true;
			} else {
				returningFromPicker = false;
			}
			if (TextUtils.isEmpty(friendNoteName) || "null".equals(friendNoteName)) {
				friendNoteName = session.getTitle();
			}
			setWeiboTitle(friendNoteName);
		}
	}

	private void notifyAdapterChanged() {
		if (chatAdapter != null) {
			chatAdapter.notifyDataSetChanged();
		}
	}

	final void toggleInputMode() {
		boolean toText = inputController.getMenuLayout().getVisibility() == View.VISIBLE;
		if (toText) {
			inputController.getMenuLayout().setVisibility(View.GONE);
			inputController.getInputLayout().setVisibility(View.VISIBLE);
			inputController.getSwitchButton().setBackgroundResource(R.drawable.btn_list);
		} else {
			inputController.getMenuLayout().setVisibility(View.VISIBLE);
			inputController.getInputLayout().setVisibility(View.GONE);
			chatPanelView.setVisibility(View.GONE);
			faceView.setVisibility(View.GONE);
			quickInputView.setVisibility(View.GONE);
			recordActionsLayout.setVisibility(View.GONE);
			inputController.getSwitchButton().setBackgroundResource(R.drawable.btn_keyboard);
			CollectionUtil.hideSoftInput(this);
		}
	}

	private void registerUnreadReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("unReadUpdate_filter");
		registerReceiver(unreadReceiver, filter);
		setUnreadCount(SessionManager.getInstance().getUnreadCount(session.getSessionId()));
	}

	private void dismissDialog2() {
		if (pendingDialog != null && pendingDialog.isShowing()) {
			pendingDialog.dismiss();
		}
	}

	public void onMenuAction(int keycode) {
		switch (keycode) {
		case ACTION_ADD_PIC:
			openAlbum();
			break;
		case ACTION_QUICK_INPUT:
			toggleQuickInput();
			break;
		case ACTION_SEND_VIDEO:
			skipTitleRefresh = false;
			returningFromPicker = true;
			videoReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String videoPath = intent.getStringExtra("video_path");
					long videoSize = intent.getLongExtra("video_size", 0);
					int duration = intent.getIntExtra("video_time", 0);
					sendVideo(videoPath, duration, videoSize);
				}
			};
			IntentFilter videoFilter = new IntentFilter();
			videoFilter.addAction("video_filter");
			registerReceiver(videoReceiver, videoFilter);
			Intent captureIntent = new Intent(ChatActivity.this, CaptureVideoActivity.class);
			captureIntent.putExtra("sessionid", session.getSessionId());
			startActivity(captureIntent);
			break;
		case ACTION_SEND_PRODUCT:
			Intent intent = new Intent(ChatActivity.this, SendProductActivity.class);
			this.startActivityForResult(intent, REQUEST_CHOOSE_PRODUCT);
			overridePendingTransition(R.anim.silde_in_right, R.anim.slide_out_left);
			break;
		default:
			break;
		}
	}

	final void addFriend() {
		if (!CollectionUtil.isNetworkAvailable(ChatActivity.this)) {
			Toast.makeText(this, "网络异常，请检查是否连接！", Toast.LENGTH_SHORT).show();
		} else {
			addFriendDialog = new ProgressDialog(this, getString(R.string.im_addfriend_verify));
			addFriendDialog.show();
			FriendManager.getInstance().requestAddFriend(session.getSessionId());
			handler.sendEmptyMessageDelayed(798, addFriendTimeout);
		}
	}

	public void dismissAddFriendDialog() {
		if (addFriendDialog != null) {
			addFriendDialog.dismiss();
		}
	}

	final ChatAdapter getChatAdapter() {
		if (chatAdapter == null) {
			chatAdapter = new ChatAdapter(ChatActivity.this, imageCache, imageLoader, messageList);
		}
		return chatAdapter;
	}

	/**
	 * 在加载更多的时候，可能会有重复的数据，要把重复的数据过滤掉
	 * 
	 * @param messagesList
	 */
	private List<Messages> filterDuplicates(List<Messages> messagesList) {
		if (messagesList == null) {
			messagesList = new ArrayList<Messages>();
		} else {
			Map<String, Messages> map = getChatAdapter().getMessageMap();
			if (map != null) {
				for (int i = messagesList.size() - 1; i >= 0; i--) {
					Messages isexist = messagesList.get(i);
					if (map.containsKey(isexist.getId())) {
						messagesList.remove(isexist);
					}
				}
			}
		}
		return messagesList;
	}

	private void unregisterSafely(BroadcastReceiver receiver) {
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	public boolean onMessage(Message message) {
		Logger.logDebug(TAG, "verityCondition");
		if (!(message.obj instanceof Messages) && message.what == 1053) {
			return ((String) message.obj).equals(session.getSessionId());
		}
		return true;
	}

	@Override
	public boolean processMessage(Message msg) {
		skipTitleRefresh = false;
		Logger.logDebug(TAG, "what= " + msg.what);
		switch (msg.what) {
		case 798:// 添加好友超时
			dismissAddFriendDialog();
			Toast.makeText(this, "添加好友失败", Toast.LENGTH_SHORT).show();
			break;
		case 1054:// 会话刷新
			onSessionUpdated(msg);
			break;
		case 1028:
			refreshTitleSafely();
			break;
		case 1031:
			checkSessionInGroup(msg);
			break;
		case 1043:
			onMessageUpdated(msg);
			break;
		case 1042:
			onNewMessage(msg);
			break;
		case 784:
			getChatAdapter().refreshUserInfo();
			getChatAdapter().notifyDataSetChanged();
			break;
		case 1053:// 清空消息
			onClearMessages(msg);
			break;
		case 1063:
			setInputState("0");
			break;
		case 769:
			onAddFriendSuccess(msg);
			break;
		case 770:
			onAddFriendFailed(msg);
			break;
		case 1041:
			onFriendLoaded(msg);
			break;
		case 1058: // 更新进度条的显示
			onUploadProgress(msg);
			break;
		case 1036:
			if (chatAdapter != null) {
				chatAdapter.notifyDataSetChanged();
			}
			break;
		case 1045:
			MessagesController.getInstance().addTipMessage(session.getSessionId(), getString(R.string.im_notice_send_msg_error_for_unfriend2) + " 发送好友验证", true);
			break;
		case 1065:// 鉴权失败
			onAuthFailed();
			break;
		case 1066:
			notifyAdapterChanged();
			break;
		case 777:
			if (msg.obj.equals(session.getSessionId())) {
				getChatAdapter().notifyDataSetChanged();
			}
			break;
		case 1072:
			onInputStatusChanged(msg);
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * 鉴权失败时重置对方输入状态
	 */
	private void onAuthFailed() {
		Logger.log("ChatActivity", "----------ChatActivity收到了鉴权失败通知----------");
		setInputState("0");
	}

	// "1" 表示对方正在输入，其它状态延迟移除输入提示
	private void setInputState(final String inputState) {
		if (inputState.equals("1")) {
			inputStatusHandler.removeCallbacks(inputStatusReset);
			chatAdapter.addTempMessage(session.getSessionId());
			chatAdapter.notifyDataSetChanged();
		} else {
			inputStatusHandler.postDelayed(inputStatusReset, 500);
		}
	}

	private Handler inputStatusHandler = new Handler();
	private Runnable inputStatusReset = new Runnable() {
		@Override
		public void run() {
			if (chatAdapter.removeTempMessage()) {
				chatAdapter.notifyDataSetChanged();
			}
		}
	};

	private void onInputStatusChanged(Message msg) {
		InputBody body = (InputBody) msg.obj;
		if (!JidUtil.toUserId(body.getTo()).equals(session.getSessionId())) {
			if (JidUtil.toUserId(body.getFrom()).equals(session.getSessionId())) {
				String inputState = body.getStatus();
				Logger.logInfo(TAG, "对方输入状态改变:" + inputState);
				setInputState(inputState);
			}
		}
	}

	/**
	 * 发送消息
	 */
	private void sendMessage(final Messages m, SendCallback callback, boolean publicChat) {
		messageManager.sendMessage(m, session, publicChat);
	}

	private void onUploadProgress(Message msg) {
		Messages message = (Messages) msg.obj;
		synchronized (ActivityStack.uploadProgressMap) {
			MessagesController.UploadProgressInfo progInfo = ActivityStack.uploadProgressMap.get(message.getId());
			if (progInfo != null) {
				View showView = progInfo.getShowView();
				if (showView != null) {
					if (message.getContentType() == 9) {
						((ProgressBar) showView).setProgress(msg.arg1);
						Logger.logInfo(TAG, "视频上传进度条:" + msg.arg1);
					} else {
						TextView progView = (TextView) (showView.findViewById(R.id.progress_text));
						progView.setText(msg.arg1 + "%");
						Logger.logInfo(TAG, "图片上传进度条:" + msg.arg1);
					}
				}
			}
		}
	}

	private void sendProduct(StoreInfo.Commodity commodity) {
		Messages message = new Messages();
		message.setContentType(8);
		message.setMsgBody(Product.toJson(new Product(commodity.merchant, commodity.salePrice, commodity.name, commodity.commoditySellingPoint,
				commodity.id + "", commodity.partNumber, commodity.imgUrl)));
		message.setId(PacketIdGenerator.nextId());
		sendMessage(message, null, publicChat);
	}

	private void sendVideo(String videoPath, int duration, long videoSize) {
		Messages message = new Messages();
		message.setContentType(9);
		message.setLocalPath(videoPath);
		message.setMediaDuration(duration);
		message.setFilesize(videoSize + "");
		message.setId(PacketIdGenerator.nextId());
		sendMessage(message, null, publicChat);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		CollectionUtil.hideSoftInput(ChatActivity.this);
		hideOtherActions();
		hideFacePanel();
		hideQuickInput();
		hideRecordActions();
		return false;
	}

	private void registerNetReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("suning.com.snvcard");
		registerReceiver(netReceiver, filter);
	}

	/**
	 * 初始化服务
	 */
	private void initServices() {
		timeFormat = new SimpleDateFormat("HHmmss");
		sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
		proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		draftManager = DraftManager.getInstance();
		messageManager = MessageManager.getInstance();
	}

	private void loadRecentMessages() {
		long time1 = System.currentTimeMillis();
		List<Messages> messages;
		messages = MessagesController.getInstance().getMessagePage(session.getSessionId(), 1, 12);
		long time2 = System.currentTimeMillis() - time1;
		Logger.log(TAG, "size= " + messages.size() + " time2= " + time2);
		if (!CollectionUtil.isEmpty(messages)) {
			getChatAdapter().setMessages(messages);
			getChatAdapter().notifyDataSetChanged();
			scrollToBottom();
		}
	}

	private void initViews() {
		findViews();
		setSendBackground(R.drawable.chat_bar_right);
		setLogoVisible(!ClientConfig.getBoolean(32, "speaker_on", false));
		messageList = (ListView) findViewById(R.id.lv_chat);
		messageList.setOnTouchListener(this);
		messageList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		tooShortLayout = (RelativeLayout) this.findViewById(R.id.tooShortLayout);
		receivedMsgCountTip = (TextView) this.findViewById(R.id.tv_received_msg_count_tip);
		inputLayout = (RelativeLayout) this.findViewById(R.id.input_layout);
		recordActionsLayout = (LinearLayout) this.findViewById(R.id.record_actions);
		composeLayout = (LinearLayout) findViewById(R.id.compose_msg_layout);
		composeLayout.bringToFront();
		recorderButton = (RecorderButton) this.findViewById(R.id.btn_recorder);
		recorderLayout = (RelativeLayout) this.findViewById(R.id.ic_im_recorder);
		recorderController = new RecordingIndicator(ChatActivity.this, recorderLayout, recorderButton);
		messageInput = (EditText) this.findViewById(R.id.msg_to_type);
		faceView = (ChatFaceView) this.findViewById(R.id.chat_face_view);
		quickInputView = (QuickInputView) this.findViewById(R.id.quick_input_view);
		quickInputView.refresh();
		switchTipView = (TextView) findViewById(R.id.switch_tip_tv);
		maskImageView = (ImageView) findViewById(R.id.maskImgView);
		chatBackground = findImageView(R.id.activity_chat_bg);
		chatPanelView = (ChatPanelView) findViewById(R.id.other_actions);
		chatAdapter = new ChatAdapter(ChatActivity.this, imageCache, imageLoader, messageList);
		chatAdapter.setChatType(session.getSessionType());
		chatAdapter.setHandler(uiHandler);
		messageList.setAdapter(chatAdapter);
		chatMenuView = (ChatMenuView) findViewById(R.id.chat_menu_view);
		loadRecentMessages();
		if (publicChat) {
			composeLayout.setVisibility(View.GONE);
		}
	}

	private void initListeners() {
		chatTipListener = new ChatClickListener(ChatActivity.this);
		messageInput.setOnLongClickListener(inputLongClick);
		messageInput.setOnFocusChangeListener(inputFocusListener);
		messageInput.setOnClickListener(inputClickListener);
		ListScrollListener scrollListener = new ListScrollListener(imageCache, null);
		scrollListener.setLoadMoreListener(loadListener);
		scrollListener.setScrollStateListener(this);
		messageList.setOnScrollListener(scrollListener);
		receivedMsgCountTip.setOnClickListener(chatTipListener);
		recorderButton.setup(ChatActivity.this, recordCallback);
		messageInput.addTextChangedListener(inputWatcher);
		chatMenuView.bindClickListeners(true, chatTipListener);
		inputController = chatMenuView.createInputController();
	}

	final void loadHistoryMessages() {
		loadingHistory = true;
		hideOtherActions();
		hideFacePanel();
		hideQuickInput();
		new AsyncTask<Void, Void, List<Messages>>() {
					@Override
					protected List<Messages> doInBackground(Void... params) {
						List<Messages> messages;
						if (loadFromSession) {
							messages = MessagesController.getInstance().getLatestMessages(session.getSessionId(), 12);
							if (messages.isEmpty()) {
								loadFromSession = false;
							}
						} else {
							messages = MessagesController.getInstance().getMessagesBefore(session.getSessionId(),
									getChatAdapter().getFirstMessageTime(), 12);
						}
						return messages;
					}

					@Override
					protected void onPostExecute(List<Messages> result) {
						loadingHistory = false;
						final List<Messages> filteredList = filterDuplicates(result);
						final int newSelectionIndex = filteredList.size();
						if (newSelectionIndex > 0) {
							uiHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									int height = messageList.getChildCount() > 0 ? messageList.getChildAt(0).getHeight() : 0;
									if (loadFromSession) {
										loadFromSession = false;
										getChatAdapter().replaceMessages(filteredList);
									} else {
										getChatAdapter().prependMessages(filteredList);
									}
									messageList.setSelectionFromTop(newSelectionIndex, height);
								}
							}, 300);
						} else {
							uiHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									getChatAdapter().removeLoadingPlaceholder();
									getChatAdapter().notifyDataSetChanged();
								}
							}, 300);
						}
					}
				}.execute();
	}

	final void hideFacePanel() {
		if (faceView.getVisibility() == View.VISIBLE) {
			faceView.setVisibility(View.GONE);
		}
	}

	final void hideOtherActions() {
		if (chatPanelView.getVisibility() == View.VISIBLE) {
			chatPanelView.setVisibility(View.GONE);
		}
	}

	final void hideRecordActions() {
		if (recordActionsLayout.getVisibility() == View.VISIBLE) {
			recordActionsLayout.setVisibility(View.GONE);
		}
	}

	final void hideQuickInput() {
		if (quickInputView.getVisibility() == View.VISIBLE) {
			quickInputView.setVisibility(View.GONE);
		}
	}

	private boolean readIntentExtras(Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			publicChat = bundle.getBoolean("public_chat", false);
			session = (Sessions) bundle.getSerializable("SESSION");
			if (session != null) {
				List<String> serviceAccountList = AccountManager.getServiceAccountIds();
				if ((serviceAccountList != null) && serviceAccountList.contains(JidUtil.toJid(session.getSessionId()))) {
					publicChat = true;
				}
				Friends friend = FriendManager.getInstance().getFriend(session.getSessionId());
				if (friend != null && friend.getRelation() == 1) {
					isNotFriend = false;
				} else {
					isNotFriend = true;
				}
				newChat = bundle.getBoolean("newchat", false);
				cardMessage = (Messages) bundle.getSerializable("cardmessages");
				return true;
			}
		}
		return false;
	}

	private void sendPendingCard() {
		if (cardMessage != null) {
			sendMessage(cardMessage, null, publicChat);
		}
		if (newChat) {
			ClientConfig.putBoolean(16, "newMessageFlag", true);
		}
	}

	private void loadSessionImage() {
		boolean isNewMessage = ClientConfig.getBoolean(16, "newMessageFlag", false);
		String newMessagePath = ClientConfig.getString(16, "newMessageImagePath", "");
		String sessionPath = ClientConfig.getString(32, "sessionImagePath", "");
		if (isNewMessage) {
			if (!TextUtils.isEmpty(newMessagePath)) {
				ChatBackgroundLoader.getInstance().loadSessionBackground(this, session.getSessionId(), chatBackground);
			}
		}
		if (TextUtils.isEmpty(newMessagePath)) {
			if (newChat && !TextUtils.isEmpty(sessionPath)) {
				if (!TextUtils.isEmpty(sessionPath) && !SessionManager.getInstance().containsSession(session.getSessionId())) {
					ChatBackgroundLoader.getInstance().loadBackground(this, chatBackground, sessionPath);
				} else {
					ChatBackgroundLoader.getInstance().loadSessionBackground(this, session.getSessionId(), chatBackground);
				}
			}
		}
	}

	private void onSessionUpdated(Message msg) {
		String sessionId = (String) msg.obj;
		if (session != null && sessionId.equals(session.getSessionId())) {
			loadFromSession = true;
			loadHistoryMessages();
		}
	}

	private void onAddFriendSuccess(Message msg) {
		handler.removeMessages(798);
		if (msg.obj.equals(JidUtil.toJid(session.getSessionId()))) {
			dismissAddFriendDialog();
			Toast.makeText(this, "添加好友成功", Toast.LENGTH_SHORT).show();
			setRightVisibility(View.GONE);
			getChatAdapter().notifyDataSetChanged();
		}
	}

	private void onAddFriendFailed(Message msg) {
		handler.removeMessages(798);
		if (msg.obj.equals(session.getSessionId())) {
			dismissAddFriendDialog();
			Toast.makeText(this, "添加好友失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void onFriendLoaded(Message msg) {
		Friends friend = (Friends) msg.obj;
		if (friend != null) {
			try {
				refreshTitle();
			} catch (Exception e) {
				Logger.logException("WD", "异常", e);
			}
		}
	}

	private void onNewMessage(Message msg) {
		Messages message = (Messages) msg.obj;
		int contentType = message.getContentType();
		if (contentType == 11 || contentType == 12) {
			message.setPlayTime(0);
		}
		if (message.getSession_id().equals(session.getSessionId())) {
			if (!MessageUtils.isFromMe(message.getFrom()) && messageList.getCount() - 1 != messageList.getLastVisiblePosition()
					&& !message.isOffline()) {
				unreadHandler.sendEmptyMessage(++unreadCount2);
			} else {
				unreadHandler.sendEmptyMessage(0);
			}
			getChatAdapter().addMessage(message);
		}
	}

	private void checkSessionInGroup(Message msg) {
		if (!isNotFriend) {
			ArrayList<String> idList = (ArrayList<String>) msg.obj;
			if (idList != null) {
				Iterator<String> iterator = idList.iterator();
				while (iterator.hasNext()) {
					String id = iterator.next();
					if (id.equals(session.getSessionId())) {
						isNotFriend = true;
						return;
					}
				}
			}
		}
	}

	private void onClearMessages(Message msg) {
		String sessionId = (String) msg.obj;
		if (session.getSessionId().equals(sessionId)) {
			getChatAdapter().getMessages().clear();
			getChatAdapter().notifyDataSetChanged();
		}
	}

	/**
	 * 根据输入内容更新发送按钮的显示状态
	 */
	private void updateSendButton(String str) {
		Logger.logDebug(TAG, "text= " + str + " length= " + str.length());
		if (TextUtils.getTrimmedLength(str) != 0) {
			inputController.getSendButton().setEnabled(true);
			inputController.getSendButton().setVisibility(View.VISIBLE);
			inputController.getMoreButton().setVisibility(View.GONE);
		} else {
			inputController.getSendButton().setVisibility(View.GONE);
			inputController.getMoreButton().setVisibility(View.VISIBLE);
		}
	}

	private void onMessageUpdated(Message msg) {
		Messages messages = (Messages) msg.obj;
		if (messages != null) {
			Logger.logDebug(TAG, "消息更新 time:" + messages.getTime());
			Map<String, Messages> messageMap = getChatAdapter().getMessageMap();
			if (messageMap.containsKey(messages.getId())) {
				Messages message = messageMap.get(messages.getId());
				synchronized (ActivityStack.uploadProgressMap) {
					MessagesController.UploadProgressInfo progress = ActivityStack.uploadProgressMap.get(message.getId());
					if (messages.getSendFlag() != -1 && progress != null && progress.getShowView() != null) {
						if (message.getContentType() == 9) {// 视频上传进度条
							ProgressBar progressBar = (ProgressBar) progress.getShowView();
							if (progressBar != null) {
								progressBar.setProgress(0);
								progressBar.setVisibility(View.GONE);
								ActivityStack.uploadProgressMap.remove(message.getId());
								Logger.logInfo(TAG, "视频上传完成,取消进度条");
							}
						} else {// 图片上传进度条
							TextView progressView = (TextView) progress.getShowView().findViewById(R.id.progress_text);
							if (progressView != null) {
								progressView.setText("");
								ActivityStack.uploadProgressMap.remove(message.getId());
							}
						}
					}
				}
				// 只更新会变动的属性，其它属性保持不变
				message.setSendFlag(messages.getSendFlag());
				if (!TextUtils.isEmpty(messages.getLocalPath())) {
					message.setLocalPath(messages.getLocalPath());
				}
				if (!TextUtils.isEmpty(messages.getIconLocalPath())) {
					message.setIconLocalPath(messages.getIconLocalPath());
				}
				if (messages.getTime() != 0) {
					message.setTime(messages.getTime());
					getChatAdapter().updateSessionTime(messages.getId(), messages.getTime());
				}
				if (AccountManager.getAccount().getUserId().equals(messages.getFrom())) {
					messageList.setSelection(getChatAdapter().getCount() + 1);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_SEND_VIDEO:
				String localPath = data.getStringExtra("video_path");
				long videoSize = data.getLongExtra("video_size", 0);
				int duration = data.getIntExtra("video_time", 0);
				sendVideo(localPath, duration, videoSize);
				break;
			case REQUEST_QUICK_INPUT:
				String quickInputString = data.getStringExtra("quickInputString");
				addQuickInput(quickInputString);
				break;
			case REQUEST_CHOOSE_PRODUCT:
				StoreInfo.Commodity selectCommodity = (StoreInfo.Commodity) data.getSerializableExtra("selectCommodity");
				sendProduct(selectCommodity);
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	public void insertFace(String key) {
		SpannableStringBuilder s = SpannableEmojiParser.getInstance().parse(key, this, true);
		messageInput.setText(s);
		messageInput.setSelection(s.length());
		messageInput.requestFocus();
		CollectionUtil.showSoftInput(this);
		hideOtherActions();
		hideFacePanel();
		hideQuickInput();
		hideRecordActions();
		chatMenuView.updateTypeIcon(1);
		recordActionsShown = false;
	}

	@Override
	protected void closeActivity() {
		onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		registerNetReceiver();
		readIntentExtras(getIntent());
		initServices();
		initViews();
		initListeners();
		sendPendingCard();
		registerUnreadReceiver();
		ActivityStack.activities.add(this);
		faceView.bindInput(messageInput, session, true, publicChat);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!draftSaved) {
			DraftManager.getInstance().saveDraft(this, session, messageInput.getText().toString());
			draftSaved = true;
		}
		if (newChat) {
			draftManager.reset();
		}
		getChatAdapter().releaseMessageCache();
		scrollToBottom();
		unregisterSafely(netReceiver);
		unregisterSafely(unreadReceiver);
		VoicePlayer.getInstance().stop();
		quickInputView.saveQuickInfos();
		setInputState("0");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismissDialog2();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (chatPanelView.getVisibility() == View.VISIBLE) {
				hideOtherActions();
				return true;
			}
			if (faceView.getVisibility() == View.VISIBLE) {
				hideFacePanel();
				return true;
			}
			if (quickInputView.getVisibility() == View.VISIBLE) {
				hideQuickInput();
				return true;
			}
			if (recordActionsLayout.getVisibility() == View.VISIBLE) {
				hideRecordActions();
				chatMenuView.updateTypeIcon(1);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		if ((messageList.getCount() - 1) > messageList.getLastVisiblePosition()) {
			hasUnreadBelow = true;
		} else {
			hasUnreadBelow = false;
		}
		ActivityStack.currentSessionId = "";
		paused = true;
		if (!draftSaved) {
			DraftManager.getInstance().saveDraft(this, session, messageInput.getText().toString());
			draftSaved = true;
		}
		sensorManager.unregisterListener(this);
		setTypingState(false);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.logDebug(TAG, "onResume sessionType= " + session.getSessionType());
		sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
		if (ActivityStack.activities.size() > 0) {
			ActivityStack.activities.clear();
		}
		if (hasUnreadBelow == false) {
			scrollToBottom();
		}
		draftSaved = false;
		Friends friend = FriendManager.getInstance().getFriend(session.getSessionId());
		if (friend == null) {
			FriendManager.getInstance().loadFriend(session.getSessionId());
		}
		if (friend != null && friend.getRelation() == 1) {
			setRightVisibility(View.GONE);
		} else {
			setSendBackground(R.drawable.message_more_icon_addfriends);
			setRightVisibility(View.GONE);
		}
		VoicePlayer.getInstance().resume();
		updateNotFriendState();
		try {
			refreshTitle();
		} catch (Exception e) {
			Logger.logException("WD", "异常", e);
		}
		ChatBackgroundLoader.getInstance().loadSessionBackground(this, session.getSessionId(), chatBackground);
		loadSessionImage();
		ActivityStack.currentSessionId = session.getSessionId();
		String draftText = draftManager.getDraft(session.getSessionId());
		if (!TextUtils.isEmpty(draftText) && SessionManager.getInstance().containsSession(session.getSessionId())) {
			messageInput.setText(SpannableEmojiParser.getInstance().parse(draftText, this, false));
			messageInput.setSelection(draftText.length());
			messageInput.requestFocus();
			updateSendButton(draftText);
		}
		chatPanelView.bindSessions(publicChat, session);
		if (videoReceiver != null) {
			unregisterReceiver(videoReceiver);
			videoReceiver = null;
		}
		setTypingState(!TextUtils.isEmpty(messageInput.getText().toString()));
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float distance = event.values[0];
		// 跟据是否有可播放的语音显示蒙板
		if (distance >= proximitySensor.getMaximumRange()) {
			maskImageView.setVisibility(View.GONE);
		} else if (VoicePlayer.getInstance().isPlaying()) {
			maskImageView.setVisibility(View.VISIBLE);
			maskImageView.bringToFront();
		} else {
			maskImageView.setVisibility(View.GONE);
		}
		boolean isSwitchOn = ClientConfig.getBoolean(32, "speaker_on", false);
		if (!isSwitchOn) {
			if (distance >= proximitySensor.getMaximumRange()) {// 扬声器播放
				if (VoicePlayer.getInstance().isPlaying()) {
					uiHandler.sendEmptyMessage(SENSOR_SCAN_MSG);
					int id = VoicePlayer.getInstance().getPlayingIndex();
					VoicePlayer.getInstance().stop();
					ArrayList<VoicePlayItem> playList = VoicePlayer.getInstance().getPlayList();
					if (playList != null && playList.size() > 0) {
						VoicePlayer.getInstance().playFrom(playList, this, R.anim.im_media_play_right, 1, id);
					}
				}
			} else {// 听筒播放
				if (VoicePlayer.getInstance().isPlaying()) {
					VoicePlayer.getInstance().stop();
					ArrayList<VoicePlayItem> playList = VoicePlayer.getInstance().getPlayList();
					if (playList != null && playList.size() > 0) {
						uiHandler.sendEmptyMessage(SENSOR_PLAY_MSG);
						VoicePlayer.getInstance().play(playList, this, R.anim.im_media_play_right, 2);
					}
				}
			}
		}
	}

	final void scrollToBottom() {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				messageList.setSelection(messageList.getAdapter().getCount() - 1);
				unreadHandler.sendEmptyMessage(0);
			}
		});
	}

	@Override
	protected void onStop() {
		if (chatAdapter != null) {
			chatAdapter.releaseMessageCache();
		}
		super.onStop();
	}

	private void setTypingState(boolean typing) {
		if (typing != typingState) {
			typingState = typing;
			Logger.logInfo(TAG, "正在输入:" + typing);
			MessagesController.getInstance().sendSessionRead(session.getSessionId(), typing);
		}
	}

	View.OnClickListener okCallback = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			addFriend();
		}
	};
	View.OnClickListener cancelCallback = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	public int getQuickInputCount() {
		return quickInputView.getQuickInfoCount();
	}

	public void showAddFriendDialog() {
		if (logoffDialog == null || !logoffDialog.isShowing()) {
			logoffDialog = DialogUtil.createDialog(this, okCallback, cancelCallback, null);
			String ok = getResources().getString(R.string.yunxin_set_logoff_confirm);
			String cancle = getResources().getString(R.string.yunxin_set_logoff_cancle);
			String message = String.format("是否添加%s到联系人列表?", friendNoteName);
			DialogUtil.showDialog(this, logoffDialog, getText(R.string.app_name), message, ok, cancle);
		}
	}

	public void addQuickInput(String quickInputString) {
		quickInputView.addQuickInfo(quickInputString);
	}

	@Override
	public void onScrollPosition(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			unreadHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onImageSelected(final boolean result, final ImageInfo.SingleImageInfo singleImageInfo) {

	}

	private RecordCallback recordCallback;// 录音回调
	private LoadMoreListener loadListener;// 滑动变化监听
	boolean recordActionsShown;
	private LinearLayout composeLayout;
	RecorderButton recorderButton;
	private TextWatcher inputWatcher;
	private View.OnLongClickListener inputLongClick;
	private View.OnFocusChangeListener inputFocusListener;
	private View.OnClickListener inputClickListener;
}
