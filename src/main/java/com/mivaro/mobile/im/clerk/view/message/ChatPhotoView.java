/*
 * Draws the avatar beside a chat message. bind stores the message, adapter and friend, works out
 * the sender id, and shows either the account's own head picture through AvatarLoader or the
 * default friend picture. onClick later reads the stored message and friend. Nothing is stored
 * unless both message and friend are non-null, so a call with either one null leaves the previous
 * binding in place.
 */
package com.mivaro.mobile.im.clerk.view.message;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.entity.Friends;
import com.mivaro.mobile.im.clerk.entity.message.Messages;
import com.mivaro.mobile.im.clerk.ui.messages.ChatAdapter;
import com.mivaro.mobile.im.clerk.util.MessageUtils;
import com.mivaro.mobile.imageloader.AvatarLoader;
import com.mivaro.mobile.imageloader.BaseImageLoader;
import com.mivaro.mobile.imageloader.CircleImageView;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.util.Logger;

public class ChatPhotoView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {
	private final static String TAG = ChatPhotoView.class.getSimpleName();
	private Context context;
	private CircleImageView avatarView;
	private ImageView flagView;
	private String fromId;
	@SuppressWarnings("unused")
	private Handler handler;
	private AvatarLoader avatarLoader;
	private Messages message;
	private Friends friend;
	private ChatAdapter adapter;

	public ChatPhotoView(Context context) {
		super(context);
		initView(context);
	}

	public ChatPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void resolveSender() {
		String from = this.message.getFrom();
		Logger.debug(TAG, "from= " + from);
		// Only for chat type 0 is the part from the last '@' cut off, e.g. "abc@host" becomes
		// "abc" and "a@b@c" becomes "a@b"; other chat types, and ids without '@', are kept whole.
		this.fromId = (this.adapter.getChatType() == 0 && from.contains("@")) ? from.substring(0, from.lastIndexOf('@')) : from;
	}

	public void initView(Context context) {
		this.context = context;
		LayoutInflater.from(this.context).inflate(R.layout.view_chat_photo, this, true);
		this.avatarView = (CircleImageView) findViewById(R.id.avatar_l);
		flagView = (ImageView) findViewById(R.id.userflag_l);
		avatarLoader = new AvatarLoader(context);
		avatarLoader.setDefaultImage(R.drawable.avatar_defult_friends);
	}

	/**
	 * @param message 單條消息
	 * @param friend 好友屬性
	 * @param isSelf  是否自己 true：自己 false：好友
	 * **/
	public void bind(ChatAdapter adapter, Messages message, Friends friend, Handler handler, boolean isGroup, Boolean isSelf,
			BaseImageLoader baseImageLoader) {
		// Clearing the listener first means a recycled view keeps no click handler from its
		// previous message.
		avatarView.setOnClickListener(null);
		if (null != message) {
			if (null != friend) {
				this.message = message;
				this.adapter = adapter;
				this.handler = handler;
				this.friend = friend;
				this.resolveSender();
				if (isSelf) {
					// The seller's own head picture address comes from the current account, not
					// from friend.
					avatarLoader.displayImage(avatarView, AccountManager.getAccount().getWdKeeperHeadUrl(), false);
				} else {
					// The address of a contact's head picture (its type and number) has no format in
					// this program: the contact shows the default head picture.
					this.avatarView.setImageResource(R.drawable.avatar_defult_friends);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Acts only on incoming messages, and only when the friend's relation is non-zero, in
		// which case a short toast with the friend's name is shown.
		if (!MessageUtils.isOutgoing(message)) {
			if (friend != null) {
				int relation = friend.getRelation();
				if (relation != 0) {
					Toast.makeText(this.context, friend.getName() + "已经在联系人列表", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Returning true consumes the long press, so no click is delivered after it.
	 */
	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
