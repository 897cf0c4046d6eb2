/*
 * Adds a popup action menu to a chat message row. Subclasses list up to three actions through
 * getMenuItems() using the MenuItemType codes. showMenu inflates the popup, sizes each item from
 * its text width, covers the bubble with a mask view and positions the popup relative to the
 * bubble. A touch-up on an item maps its slot back to a code, onMenuClick runs that action and
 * hides the menu, and onDismiss removes the mask. Copy, delete and recall are implemented here
 * against the clipboard, database, presenter and activity, while the voice and force-delete
 * actions are empty hooks for subclasses.
 */
package com.mivaro.mobile.yunxin.ui.view.message;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.service.im.manager.SendMessageMonitor;
import com.mivaro.mobile.yunxin.ui.utils.ChatUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;

import java.util.List;

/**
 * 显示菜单的聊天消息Base 
 * 
 */
public abstract class BaseMenuMessageView extends BaseMessageView implements PopupWindow.OnDismissListener
{
	/**
	 * Each code maps to a label in getMenuText and to an action in onMenuClick.
	 */
	public interface MenuItemType
	{
		/**复制*/
		int TYPE_COPY = 0;
		/**删除*/
		int TYPE_DELETE = 1;
		/**撤回*/
		int TYPE_CANCEL = 2;
		/**听筒播放*/
		int TYPE_VOICE_EARPIECE = 3;
		/**扬声器播放*/
		int TYPE_VOICE_SPEAKER = 4;
		/**强制删除*/
		int TYPE_FORCE_DELETE = 5;
	}
    /**菜单布局*/
	private PopupWindow mMenu;
	/**菜单控件*/
	private TextView menu0;
	/**
	 * Separator lines after the first and second items; each is hidden whenever the item after it
	 * is hidden.
	 */
	private View menu0Line;
	private TextView menu1;
	private View menu1Line;
	private TextView menu2;
	/**包含文字视图*/
	protected ViewGroup mLayoutView;
	/**长按显示的蒙板View*/
	private View mMaskView;
	
	public BaseMenuMessageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}


	/**
	 * Only ACTION_UP triggers an action, and returning true consumes every touch. The view id
	 * picks a slot index into getMenuItems(), so with {COPY, DELETE} a touch on item_1 runs
	 * delete; getMenuItems() is called again here and must keep the order used when the menu was
	 * built.
	 */
	private OnTouchListener menuClickListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction()==MotionEvent.ACTION_UP){
				if(v.getId()==R.id.item_0){
					onMenuClick(getMenuItems()[0]);
				}
				else if(v.getId()==R.id.item_1){
					onMenuClick(getMenuItems()[1]);
				}
				else if(v.getId()==R.id.item_2){
					onMenuClick(getMenuItems()[2]);
				}	
			}

			return true;
		}
	};

	/**
	 * 点击菜单项
	 * 不同类型的聊天消息菜单有所不同，在这里统一实现了所有的菜单项，
	 * 子类只需要实现需要的菜单项
	 * @param item
	 */
	protected void onMenuClick(int item)
	{
		// Codes outside MenuItemType run no action and only close the menu.
		switch (item)
		{
			case MenuItemType.TYPE_COPY://复制
				copy();
				break;
			case MenuItemType.TYPE_DELETE://删除
				delete();
				break;
			case MenuItemType.TYPE_CANCEL://撤回
				cancel();
				break;
			case MenuItemType.TYPE_VOICE_EARPIECE://听筒播放
				voiceEarpiece();
				break;
			case MenuItemType.TYPE_VOICE_SPEAKER://扬声器播放
				voiceSpeaker();
				break;
			case MenuItemType.TYPE_FORCE_DELETE://强制删除
				forceDelete();
				break;
		}
		
		hideMenu();
	}
	@Override
	protected void findView()
	{
		super.findView();

		try
		{
			// Subclasses can point this at another container by overriding getChatItemId; if the
			// view is missing or is not a ViewGroup, mLayoutView stays null, which turns off both
			// the menu and the mask.
			mLayoutView = (ViewGroup) findViewById(getChatItemId());//查找到显示文字的View
		
		}
		catch (Exception e)
		{

		}
	}

	protected int getChatItemId()
	{
		return R.id.chat_layout;
	}
	@Override
	protected void showMessage(SuningBaseActivity activity, MsgEntity entity, ConversationEntity conversationEntity,
							   List<MsgEntity> messageList, int position)
	{
		super.showMessage(activity, entity, conversationEntity, messageList, position);
		//隐藏菜单
		hideMenu();
	}
	public abstract int[] getMenuItems();
	/**
	 * 复制
	 */
	protected String getMenuCopyText()
	{
		return null;
	}
	protected void showMenu()
	{
		int[] menuItems = getMenuItems();
		// Without items or a bubble to anchor to, neither the mask nor the popup is created.
		if(menuItems == null || mLayoutView == null) {
			return;
		}
		// The mask is added before the popup appears and is removed again in onDismiss.
		setLongClickViewSelect(true);//先设置长按蒙板
		// A new popup and new item views are built on every call; the menu fields must be assigned
		// before getMenuWidth, which measures through them.
		View container = LayoutInflater.from(context).inflate(R.layout.item_chat_menu, null);
		menu0 = (TextView) container.findViewById(R.id.item_0);
		menu0Line = container.findViewById(R.id.item_0_line);
		menu1 = (TextView) container.findViewById(R.id.item_1);
		menu1Line = container.findViewById(R.id.item_1_line);
		menu2 = (TextView) container.findViewById(R.id.item_2);
		View ivTriangle = container.findViewById(R.id.iv_triangle);
		int marginWidth = 0;
		// getMenuWidth also writes each item's layout width as a side effect; the popup height is
		// fixed at 48dp.
		int mWidth = getMenuWidth();
		int mHeight = DimenUtils.dip2px(getContext(),48);
		mMenu = new PopupWindow(container, mWidth, mHeight);
		mMenu.setOnDismissListener(this);
		menu0.setOnTouchListener(menuClickListener);
		menu1.setOnTouchListener(menuClickListener);
		menu2.setOnTouchListener(menuClickListener);

		// More than three codes fall into the last branch and show only the first item; an empty
		// array changes no visibility.
		if (menuItems.length == 3)
		{
			menu0.setText(getMenuText(menuItems[0]));
			menu1.setText(getMenuText(menuItems[1]));
			menu2.setText(getMenuText(menuItems[2]));
			menu0.setVisibility(View.VISIBLE);
			menu0Line.setVisibility(View.VISIBLE);
			menu1.setVisibility(View.VISIBLE);
			menu1Line.setVisibility(View.VISIBLE);
			menu2.setVisibility(View.VISIBLE);
		}
		else if (menuItems.length == 2)
		{
			menu0.setText(getMenuText(menuItems[0]));
			menu1.setText(getMenuText(menuItems[1]));
			menu0.setVisibility(View.VISIBLE);
			menu0Line.setVisibility(View.VISIBLE);
			menu1.setVisibility(View.VISIBLE);
			menu1Line.setVisibility(View.GONE);
			menu2.setVisibility(View.GONE);
		}
		else if (menuItems.length >= 1)
		{
			menu0.setText(getMenuText(menuItems[0]));
			menu0.setVisibility(View.VISIBLE);
			menu0Line.setVisibility(View.GONE);
			menu1.setVisibility(View.GONE);
			menu1Line.setVisibility(View.GONE);
			menu2.setVisibility(View.GONE);
		}
		mMenu.setFocusable(false);
		mMenu.setOutsideTouchable(true);
		// A background drawable is set so that the outside-touch setting above can close the
		// popup.
		mMenu.setBackgroundDrawable(new BitmapDrawable());

		int width = mLayoutView.getWidth();
		int height = mLayoutView.getHeight();
		int menuWidth = mWidth;
		int scrollY = getScrollTop();
		// showAsDropDown places the popup below the bubble, so -height - mHeight puts it just
		// above: a 200px bubble with a 144px menu gives -344. When getScrollTop() ≤ 0, e.g. -50,
		// the offset is -150, so the popup overlaps the bubble instead of going above the top
		// edge.
		int offsetY = scrollY <= 0 ? -(height + scrollY) : -height - mHeight;
		int offsetX = 0;
		// A wider bubble centres the menu: a width of 400 and a menu of 300 give 50. For a 200px
		// bubble, the 100px overhang keeps left edges aligned on incoming rows and shifts the menu
		// left by 100 on own rows, moving the triangle by 50.
		if (width >= menuWidth)
		{
			offsetX = (width - menuWidth) / 2;
		}
		else
		{
			marginWidth = menuWidth - width;
			if (isServerMsg()) {
				offsetX = 0;
			} else {
				offsetX = -marginWidth;
			}
			resetLayoutParams(ivTriangle, marginWidth / 2);
		}

		mMenu.showAsDropDown(mLayoutView,offsetX,offsetY);
	}

	private void resetLayoutParams(View view, int margin) {
		if (view == null) {
			return;
		}

		// The triangle's layout params must be MarginLayoutParams; incoming rows move it from the
		// right edge and own rows from the left.
		MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
		if(isServerMsg()){
			params.rightMargin = margin;
		}else{
			params.leftMargin = margin;
		}
		view.setLayoutParams(params);
	}

	/**
	 * Sums the item widths plus 1dp for each separator between items: widths 100, 120 and 90 at
	 * density 3 give 310 + 2×3 = 316. Items beyond the third are measured with menu2.
	 */
	private int getMenuWidth() {
		int[] menuItems = getMenuItems();
		if (menuItems == null){
			return 0;
		}
		int menuLength = menuItems.length;
		int menuWidth = 0;
		for (int i = 0; i < menuLength; i++) {
			menuWidth += getFontWidth(getMenuText(menuItems[i]),(i==0?menu0:(i==1?menu1:menu2)));
			if (i != 0) {
				menuWidth += DimenUtils.dip2px(context, 1);
			}
		}
		return menuWidth;
	}
	/**
	 * Width is the measured text bounds plus 15dp on each side: 60px of text at density 2 gives 60
	 * + 30×2 = 120. The result is also written into the view's params, so the TextView must sit in
	 * a LinearLayout.
	 */
	public int getFontWidth(String text, TextView textView){

		Rect bounds = new Rect();
		//获得文本宽度
		textView.getPaint().getTextBounds(text, 0,text.length(), bounds);

		// 控制文字距离左右边界各15dp的距离
		int padding = 15;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)textView.getLayoutParams();
		params.width = bounds.width()+DimenUtils.dip2px(context, padding) * 2;
		// 设置宽度
		textView.setLayoutParams(params);
		return params.width;
	}
	/**
	 * 隐藏菜单
	 */
	protected void hideMenu()
	{
		// Does nothing if no menu has been built yet or the menu is already closed.
		if (mMenu != null && mMenu.isShowing())
		{
			mMenu.dismiss();
		}
	}
	
	/**
	 * 根据类型获取菜单的文字
	 * @param type
	 * @return
	 */
	private String getMenuText(int type)
	{
		switch (type)
		{
			case MenuItemType.TYPE_COPY:
				return "复制";
			case MenuItemType.TYPE_DELETE:
				return "删除";
			case MenuItemType.TYPE_CANCEL:
				return "撤回";
			case MenuItemType.TYPE_VOICE_EARPIECE:
				return "听筒播放";
			case MenuItemType.TYPE_VOICE_SPEAKER:
				return "扬声器播放";
			case MenuItemType.TYPE_FORCE_DELETE:
				return "强制删除";
			default:
				break;
		}
		// Unknown codes get an empty label, so their item is only as wide as the padding.
		return "";
	}

	/**
	 * 复制
	 */
	protected void copy()
	{
		// Subclasses supply the text by overriding getMenuCopyText; the base version returns null,
		// which is passed on unchanged.
		String text = getMenuCopyText();
		ChatUtils.copyToClipBoard(context,text);
	}
	
	/**
	 * 删除
	 */
	private void delete()
	{
		// Only the confirm button deletes; the cancel listener does nothing.
		OnClickListener confirm = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				confirmDelete();
			}
		};
		OnClickListener cancel = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		};

		String confirmText = context.getResources().getString(R.string.chat_dialog_confirm_mesage);
		String cancelStr = context.getResources().getString(R.string.chat_dialog_cancel);
		String confirmStr =context.getResources().getString(R.string.chat_dialog_confirm);
		mActivity.displayChatAlertMessage(confirmText, cancelStr, cancel, confirmStr, confirm);
	}


	/**
	 * 确定删除
	 */
	protected void confirmDelete()
	{
		// Stops send tracking for the message, removes it from the database and then asks the
		// presenter to drop it from the list. The index is taken before anything changes and is -1
		// if the message is not in the list.
		if(mMessageList == null)
		{
			return;
		}
		YunXinDepend.getInstance().setClickEvent("1430214");
		YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14306$@$1430600$@$143060001");
		MsgEntity message = mMessage;
		SendMessageMonitor.getInstance().cancelTrack(message.getMsgId());
		
		//从数据库中删除
		int length = mMessageList.size();
		int index = mMessageList.indexOf(message);
		// For type "3", deleting the last shown message rewrites the conversation's last message
		// from the entry before it, because the list still holds the deleted one. With 5 messages
		// at index 4, entry 3 is used; with a single message, lastIndex is -1 and the update falls
		// back to the contact number.
		if ("3".equals(message.getChatType()))
		{
			DataBaseManager.deletePointMessageByMsgId(context, message.getMsgId());
			//会话栏显示的是最后一条聊天记录，需重新获取会话最后一条消息
			if (index == length - 1)
			{
				int lastIndex = length - 2;//获取删除前会话列表最后第二条消息，说明：不是最后一条，因为删除的那条还未从显示列表中删掉，但已删除数据库
				if (lastIndex >= 0 && lastIndex < length)
				{
					MsgEntity messageEntity = mMessageList.get(lastIndex);
					DataBaseManager.updatePointConversationLastMsg(context, messageEntity);
				}
				else
				{
					DataBaseManager.updatePointConversationLastMsg(context, message.getContactNo());
				}
			}
		}
		else
		{
			DataBaseManager.deleteMessageById(context, message.getMsgId());//删除指定信息
		}
		
		if (mPresenter != null)
		{
			mPresenter.deleteMessage(index, message);//删除
		}
	}
	
	/**
	 * 撤回
	 */
	protected void cancel()
	{
		// There are three outcomes: with no network it shows a toast; while MessageUtils still
		// allows a recall, it shows a loading view and the presenter sends the recall; otherwise
		// it shows the time-limit toast. The loading view appears only when a presenter is set.
		YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14306$@$1430600$@$143060005");
		if (!NetworkUtil.isNetworkAvailable(mActivity.that)) {
			if (mActivity != null) {
				mActivity.displayToast("网络连接失败，检查网络");
			}
		} else if (MessageUtils.isShowCancelOption(mMessage)) {
			if(mPresenter != null) {
				if (mActivity != null) {
					mActivity.displayInnerLoadView("消息撤回中...");
				}
				mPresenter.sendCancelMessage(mMessage);//发送撤回消息
			}
		} else {
			if (mActivity != null){
				mActivity.displayToast("撤回消息超过2min");
			}
		}
	}
	
	/**
	 * 以听筒方式播放语音
	 */
	protected void voiceEarpiece()
	{
		
	}
	
	/**
	 * 以扬声器模式播放
	 */
	protected void voiceSpeaker()
	{
		
	}
	/**
	 * 强制删除
	 */
	protected void forceDelete()
	{

	}
	@Override
	public void onDismiss()
	{
		// Outside touches, menu clicks and rebinding all close the popup through this callback, so
		// each of them removes the mask.
		setLongClickViewSelect(false);//消除长按蒙板
	}
	
	/**
	 * 设置长按点击时蒙板的状态
	 * @param isSelected
	 */
	protected void setLongClickViewSelect(boolean isSelected)
	{
		if(mLayoutView == null)
		{
			return;
		}
		
		if(isSelected)
		{
			// The mask is created once per row, and its left or right background is chosen from
			// isServerMsg() at that moment.
			if(mMaskView == null)
			{
				mMaskView = new View(context);
				mMaskView.setBackgroundResource(isServerMsg() ? R.drawable.bg_long_click_mask_left : R.drawable.bg_long_click_mask_right);
			}
			//填充背景
			if(mMaskView.getParent() == null)
			{
				// Each time the mask is attached, it is resized to the bubble's current size and
				// added as the bubble's last child, so it covers the content.
				ViewGroup.LayoutParams params = mMaskView.getLayoutParams();
				if(params == null)
				{
					params = new ViewGroup.LayoutParams(mLayoutView.getWidth(), mLayoutView.getHeight());
					mMaskView.setLayoutParams(params);
				}
				else
				{
					params.width = mLayoutView.getWidth();
					params.height = mLayoutView.getHeight();
				}
				mLayoutView.addView(mMaskView);
			}
		}
		else
		{
			if(mMaskView != null && mMaskView.getParent() != null)
			{
				mLayoutView.removeView(mMaskView);
			}
		}
	}
	
	/**
	 * 获取当前滚动的距离（添加时间视图+蒙板的高度，默认不显示时间）
	 * @return
	 */
	protected int getScrollTop()
	{
		// This is the row's top in its parent plus 20dp minus 1: at density 3, a top of -80 gives
		// -80 + 60 - 1 = -21, which showMenu treats as too close to the top.
		int top = getTop() + DimenUtils.dip2px(getContext(), 20);
		return top - 1;
	}
	
	/**
	 * 当前view所附着的界面是否是猪场聊天界面
	 * @return true 是
	 */
	protected boolean isChatFragment() {
		// This and the two checks below ask the bound activity, and they answer false until
		// showMessage has set it.
		if(mActivity != null) {
			return mActivity.isChatFragment();
		}
		return false;
	}
	/**
	 * 当前view所附着的界面是否是点播service聊天界面
	 * @return true 是
	 */
	protected boolean isPointChatActivity() {
		if(mActivity != null) {
			return mActivity.isPointChatActivity();
		}
		return false;
	}
	
	/**
	 * 当前view所附着的界面是否是猪场群聊界面
	 * @return true 是
	 */
	protected boolean isGroupChatFragment() {
		if(mActivity != null) {
			return mActivity.isGroupChatFragment();
		}
		return false;
	}
	
	/**
	 * 隐藏聊天内容显示视图
	 */
	public void hideChatLayout()
	{
		ViewUtils.setViewsVisibility(View.GONE, mLayoutView);
	}
}
