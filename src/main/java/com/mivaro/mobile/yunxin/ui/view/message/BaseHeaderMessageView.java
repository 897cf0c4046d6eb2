/*
 * Adds avatar handling to a time-stamped chat message row: findView looks up the optional
 * item_header image and wires its tap and long-press handlers, and each showMessage loads the
 * avatar picture. A tap on a chat type "3" message whose conversation has app code "SNMD" opens
 * the guide detail screen for the contact. Any other tap goes to onAvatarClick and a long press
 * goes to onAvatarLongClick; both are empty hooks here. showMessage loads the avatar only for
 * isServerMsg() rows, and it relies on findView having set mHeaderView during construction.
 */
package com.mivaro.mobile.yunxin.ui.view.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;

import java.util.List;

/**
 * 显示聊天头像的聊天消息Base 
 * 将处理对方头像相关的逻辑
 * 
 */
public abstract class BaseHeaderMessageView extends BaseTimeMessageView
{
	protected ImageView mHeaderView;
	
	public BaseHeaderMessageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void findView()
	{
		super.findView();

		try
		{
			// Layouts without an item_header view leave mHeaderView null, and every later step
			// checks for that and does nothing.
			mHeaderView = (ImageView) findViewById(R.id.item_header);
			if (mHeaderView == null)
			{
				return;
			}
			
			mHeaderView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view)
				{
					if ("3".equals(mMessage.getChatType()) && mCurConversation != null &&
							"SNMD".equals(mCurConversation.getAppcode()))//当为导购消息时，详情需进入导购详情界面
					{
						ActivityJumpUtils.goShoppingGuideDetail(mActivity.that, mCurConversation.getContactId());
					}
					else 
					{
						onAvatarClick();
					}
				}
			});
			// The long-press handler returns true, consuming the event, so a long press on the
			// avatar does not also fire the tap handler.
			addAvatarLongClickListener();
		}
		catch (Exception e)
		{
		
		}
	}
	
	protected void onAvatarClick()
	{
		
	}
	
	protected void onAvatarLongClick()
	{
		
	}
	protected int getDefaultHeaderRes() {
		// Chat type "3" gets the contact placeholder; any other type, and a message not yet bound,
		// gets head01.
		if (mMessage != null && "3".equals(mMessage.getChatType())) {
			return R.drawable.icon_default_contact_head;
		}
		return R.drawable.head01;
	}
	/**
	 * 显示聊天时左右两侧头像的图片
	 */
	protected void showHeaderImageView(SuningBaseActivity activity, MsgEntity entity)
	{
		if(mHeaderView == null) {
			return;
		}
		// The same resource is passed to the image loader alongside the URL and is set directly
		// when no URL or activity is available.
		int iconRes = getDefaultHeaderRes();

		//点播服务消息展示
		if ("3".equals(entity.getChatType())) {
			// Type "3" takes its picture from the conversation's contact URL and type "1" from the
			// message's own header URL; any other chat type leaves the image view as it was.
			if (mCurConversation != null && activity != null) {
				Meteor.with(activity).loadImage(mCurConversation.getContactUrl(), mHeaderView, iconRes);
			} else {
				mHeaderView.setImageResource(iconRes);
			}
		}
		//一般消息展示
		else if ("1".equals(entity.getChatType())) {
			if (!TextUtils.isEmpty(entity.getMsgHeaderUrl()) && activity != null) {
				Meteor.with(activity).loadImage(entity.getMsgHeaderUrl(), mHeaderView, iconRes);
			} else {
				mHeaderView.setImageResource(iconRes);
			}
		}
	}
	
	/**
	 * 长按头像
	 */
	private void addAvatarLongClickListener()
	{
		if(this.mHeaderView == null)
		{
			return;
		}
		OnLongClickListener listener = new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				onAvatarLongClick();
				return true;
			}
		};
		this.mHeaderView.setOnLongClickListener(listener);
	}
	
	/**
	 * 点击头像
	 */
	private void addAvatarClickListener()
	{
		if(this.mHeaderView == null)
		{
			return;
		}
		this.mHeaderView.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				onAvatarClick();
			}
		});
	}
	
	@Override
	protected void showMessage(SuningBaseActivity activity, MsgEntity entity,
			ConversationEntity conversationEntity, List<MsgEntity> messageList, int position)
	{
		super.showMessage(activity, entity, conversationEntity, messageList, position);
		
		// The avatar is filled in only after the base class has stored the message and
		// conversation, because showHeaderImageView reads mCurConversation.
		if (isServerMsg() && mHeaderView != null && entity != null && activity != null)
		{
			showHeaderImageView(activity, entity);
		}
	}
}
