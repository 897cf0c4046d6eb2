/*
 * Inflates the chat input bar and gives callers access to its controls. createInputController
 * hands the send, plus and voice-switch buttons, the bottom tab layout and the input container to
 * a new InputController. updateTypeIcon swaps the input-type icon, and bindClickListeners routes
 * clicks on five controls to one listener.
 */
package com.mivaro.mobile.im.clerk.view.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivaro.mobile.im.clerk.ui.messages.InputController;
import com.mivaro.mobile.im.clerk.view.TabLayout;
import com.mivaro.mobile.microshop.R;

/**
 * 聊天消息菜单栏
 */
public class ChatMenuView extends LinearLayout {

	private static final String TAG = ChatMenuView.class.getSimpleName();

	private Context context;

	private Button sendButton;// 发送按钮

	private Button switchAudioButton;// 文本和语音切换

	/**
	 * Swapped between the voice and keypad icons by updateTypeIcon.
	 */
	private ImageView inputTypeToggle;// 输入类型切换按钮

	private EditText messageInput;// 输入框

	private ImageView emojiToggle;// 表情

	private ImageView plusButton;// 更多跟 + 号

	private TabLayout tabLayout;// 底部的表情和更多弹出界面

	private RelativeLayout inputContainer;// 输入框容器

	public ChatMenuView(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
		initView(context);
	}

	public ChatMenuView(Context context, AttributeSet set) {
		super(context, set);
		initView(context);
	}

	public ChatMenuView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * 初始化视图
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_chat_menu, this, true);
		// 语音文本切换按钮
		switchAudioButton = (Button) findViewById(R.id.iv_switch);
		inputTypeToggle = (ImageView) findViewById(R.id.change_chat_type);
		// 消息输入框
		messageInput = (EditText) findViewById(R.id.msg_to_type);
		// 表情图标
		emojiToggle = (ImageView) findViewById(R.id.bq_imageview);
		// 发送按钮
		sendButton = (Button) findViewById(R.id.send_msg);
		// + 号
		plusButton = (ImageView) findViewById(R.id.send_msg_jiahao);
		// 底部布局
		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		// 输入框布局
		inputContainer = (RelativeLayout) findViewById(R.id.ll_input);
	}

	/**
	 * A new controller is built on each call, each sharing the same widgets; the text field and
	 * the input-type toggle are not passed to it.
	 */
	public InputController createInputController() {
		InputController inputController = new InputController();
		inputController.setSendButton(sendButton);
		inputController.setPlusButton(plusButton);
		inputController.setSwitchButton(switchAudioButton);
		inputController.setTabLayout(tabLayout);
		inputController.setInputLayout(inputContainer);
		return inputController;
	}

	/**
	 * Type 1 shows the voice icon and any other value the keypad icon.
	 */
	public void updateTypeIcon(int inputType) {
		if (inputType == 1) {
			inputTypeToggle.setImageResource(R.drawable.im_msg_inputbox_icon_voice);
		} else {
			inputTypeToggle.setImageResource(R.drawable.im_msg_inputbox_icon_keypad);
		}

	}

	/**
	 * One listener serves all five controls, so it has to tell them apart by view id; when
	 * isShowPlus is false no listener is attached at all.
	 */
	public void bindClickListeners(boolean isShowPlus, OnClickListener mOnClickListener) {
		if (isShowPlus) {
			switchAudioButton.setOnClickListener(mOnClickListener);
			inputTypeToggle.setOnClickListener(mOnClickListener);
			emojiToggle.setOnClickListener(mOnClickListener);
			sendButton.setOnClickListener(mOnClickListener);
			plusButton.setOnClickListener(mOnClickListener);
		}

	}

}
