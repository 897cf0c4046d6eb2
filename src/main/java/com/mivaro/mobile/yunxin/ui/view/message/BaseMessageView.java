/*
 * Base FrameLayout for one chat message row. The constructor inflates the subclass layout into the
 * row and calls findView. showMessage later stores the activity, message, conversation, list and
 * position in protected fields that subclasses read. Because getLayoutId and findView run inside
 * this constructor, subclass overrides execute before the subclass's own field initializers. The
 * presenter is supplied separately through setPresenter and is consulted on each bind.
 */
package com.mivaro.mobile.yunxin.ui.view.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YXChatPresenter;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

import java.util.List;

/**
 * 聊天消息项目的Base 
 * 
 *
 */
public abstract class BaseMessageView extends FrameLayout
{
	/**当前类型对应的布局文件Id*/
	protected abstract int getLayoutId();
	/**是否是对方消息*/
	protected abstract boolean isServerMsg();
	
	/**聊天界面*/
	protected SuningBaseActivity mActivity;
	protected Context context;
	/**当前消息对象*/
	protected MsgEntity mMessage;
	/**当前会话对象*/
	protected ConversationEntity mCurConversation;
	/**消息列表数据*/
	protected List<MsgEntity> mMessageList;
	/**消息所在的位置*/
	protected int mPosition;
	/**最后一条消息下方的空白区域*/
	private View mBlankView;
	/**presenter*/
	protected YXChatPresenter mPresenter;
	
	public BaseMessageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		// This constructor context is replaced in showMessage by the activity's that field.
		this.context = context;
		inflate(context, this.getLayoutId(), this);
		findView();
	}
	
	protected void findView() {
		try
		{
			mBlankView = findViewById(R.id.item_blank);
		}
		catch (Exception e)
		{
			
		}
	}
	
	/**
	 * 将数据显示
	 * @param entity
	 */
	protected void showMessage(SuningBaseActivity activity, final MsgEntity entity, ConversationEntity conversationEntity, List<MsgEntity> messageList, int position)
	{
		mActivity = activity;
		// activity must be non-null here, since its field is read before anything else is checked.
		this.context = mActivity.that;
		mMessage = entity;
		mCurConversation = conversationEntity;
		mMessageList = messageList;
		mPosition = position;
		//设置空白区域 mMessageList 可能为空
		if(mBlankView != null){
			// The spacer shows only on the last row: with 10 messages, only position 9 shows it. A
			// null list hides it.
			boolean isLastItem = mMessageList != null && mPosition == mMessageList.size() - 1;
			mBlankView.setVisibility(isLastItem ? View.VISIBLE : View.GONE);
		}
		calculationUnReadMessage(position);
	}

	/**
	 * 是否是点播消息
	 *
	 * @return
	 */
	protected boolean isPointChat() {
		return mMessage != null && "3".equals(mMessage.getChatType());
	}

	public void setPresenter(YXChatPresenter presenter)
	{
		this.mPresenter = presenter;
	}

	/**
	 * 统计当前界面上显示 的接受到的消息
	 */
	protected void calculationUnReadMessage(int position){
		// Only counts when a presenter is set and it reports that read state should be judged, so
		// setPresenter must run before binding for the row to be counted.
		if(mPresenter != null && mPresenter.isJudgeMsgIsRead()){
			mPresenter.calculationUnReadMessage(position);
		}
	}
	
}
