/*
 * Shows an emoji message as spans in one TextView and may start an EmojiAnimationTask that
 * animates those spans. bind first stops and unregisters any task the adapter holds for the given
 * row view. It then builds spans from the message body when no converted local path exists, or
 * from the converted paths resolved against the icon's remote path, falling back to a failure
 * image. A task starts only while the adapter's image loader is not paused and spans matched, and
 * it is stored in the adapter's view-frame map under the row view so the next bind can stop it. A
 * click zeroes the message's play time and read flag and refreshes the adapter, which rebinds and
 * lets the animation run again.
 */
package com.mivaro.mobile.im.clerk.view.message;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.im.clerk.control.ChatMediaPaths;
import com.mivaro.mobile.im.clerk.control.initial.SpannableEmojiParser;
import com.mivaro.mobile.im.clerk.control.messages.MessagesController;
import com.mivaro.mobile.im.clerk.entity.message.Messages;
import com.mivaro.mobile.im.clerk.db.ChatEnvironment;
import com.mivaro.mobile.im.clerk.ui.emotion.EmojiAnimationTask;
import com.mivaro.mobile.im.clerk.ui.emotion.EmojiPathResolver;
import com.mivaro.mobile.im.clerk.ui.messages.ChatAdapter;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.util.Logger;

/**
 * 聊天表情消息视图
 */
public class ChatEmojiView extends LinearLayout implements android.view.View.OnClickListener,
		android.view.View.OnLongClickListener {

	private Context viewContext;// 视图上下文

	private TextView contentText;// 内容

	private Messages message;
	private ChatAdapter adapter;

	public ChatEmojiView(Context context) {
		super(context);
		initView(context);
	}

	public ChatEmojiView(Context context, AttributeSet set) {
		super(context, set);
		initView(context);
	}

	/**
	 * 初始化视图
	 * 
	 * @param context
	 */
	public void initView(Context context) {
		viewContext = context;
		ChatEnvironment.getInstance();
		LayoutInflater.from(viewContext).inflate(R.layout.view_chat_emotion, this, true);
		contentText = (TextView) findViewById(R.id.emotion);
	}

	/**
	 * 绑定数据
	 * 
	 * @param msg
	 * @param chatAdapter
	 */
	public void bind(Messages msg, ChatAdapter chatAdapter, boolean isShowPlay, View parentView, boolean isSetListener) {
		if (msg == null) {
			return;
		}

		// 移除该视图上正在进行的表情动画
		EmojiAnimationTask animationTask = chatAdapter.getViewFrames().get(parentView);
		// A task left from an earlier bind of this row is stopped and detached from the TextView
		// before reuse, so it can no longer update text that now belongs to another message.
		if (animationTask != null) {
			animationTask.setRunning(false);
			animationTask.setTextView((TextView) null);
			chatAdapter.getViewFrames().remove(parentView);
		}

		// 转换后的颜文字本地路径
		String convertedEmojiPath = msg.getLocalPath();
		// 如果是展示已经播放的消息
		if (isShowPlay) {
			// 判断是否缓存文件，是否转换成功
			if (TextUtils.isEmpty(convertedEmojiPath)) {
				// With no converted file, spans are parsed straight from the message body text.
				CharSequence msgContent = msg.getMsgBody();
				SpannableStringBuilder ssb = new SpannableStringBuilder(msgContent);
				// 设置颜文字
				boolean isMatch = SpannableEmojiParser.getInstance().addEmojiSpans(ssb, msgContent.toString(),
						viewContext.getResources());
				contentText.setText(ssb);
				// 拼接过的动态图片显示
				int playTime = msg.getPlayTime();
				Logger.info("ChatEmojiView", "time= " + playTime + " playTime= " + Messages.playTime);
				// Already-shown messages animate only while their stored play time has not passed
				// the shared limit Messages.playTime; with a limit of 3, play time 2 starts a task
				// and play time 4 leaves the static spans.
				if (!chatAdapter.getImageLoader().isPaused() && isMatch && playTime <= Messages.playTime) {
					EmojiAnimationTask etask = new EmojiAnimationTask(viewContext, chatAdapter.isLoadingMore(),
							chatAdapter.getImageLoader());
					etask.setMessage(msg);
					etask.setTextView(contentText);
					etask.setRunning(true);
					etask.setSource(msgContent.toString());
					etask.setPlayTime(playTime);
					etask.setSpannable(ssb);
					// 设置正在加载中
					chatAdapter.setLoadingMore(true);
					etask.start();
					// 保存发送消息的view，以便获取动态图片时查找更新
					chatAdapter.getViewFrames().put(parentView, etask);
				}
			} else {
				// 图片对应的URL
				String remotePath = msg.getIconRemotePath();
				// 获得第一张转换的颜文字
				String convertedEmojiPath0 = EmojiPathResolver.getFirstPath(convertedEmojiPath, remotePath);
				// 第二张转换的颜文字
				String convertedEmojiPath1 = EmojiPathResolver.getSecondPath(convertedEmojiPath, remotePath);
				// Both converted paths must be present; if either is empty the message is drawn
				// with the failure drawable instead.
				if (!TextUtils.isEmpty(convertedEmojiPath1) && !TextUtils.isEmpty(convertedEmojiPath0)) {
					SpannableStringBuilder ssb = new SpannableStringBuilder(remotePath);
					// 设置颜文字
					boolean isMatch = SpannableEmojiParser.getInstance().addEmojiSpans(ssb, remotePath,
							convertedEmojiPath1, viewContext.getResources());
					contentText.setText(ssb);
					// 拼接过的动态图片显示
					int playTime = msg.getPlayTime();
					if (!chatAdapter.getImageLoader().isPaused() && isMatch && playTime <= Messages.playTime) {
						EmojiAnimationTask etask1 = new EmojiAnimationTask(viewContext, chatAdapter.isLoadingMore(),
								chatAdapter.getImageLoader());
						etask1.setMessage(msg);
						etask1.setTextView(contentText);
						etask1.setRunning(true);
						// Spans are laid out with the second path while the task animates from the
						// first.
						etask1.setSource(convertedEmojiPath0);
						etask1.setPlayTime(playTime);
						etask1.setSpannable(ssb);
						// 设置正在加载中
						chatAdapter.setLoadingMore(true);
						etask1.start();
						// 保存发送消息的view，以便获取动态图片时查找更新
						chatAdapter.getViewFrames().put(parentView, etask1);
					}
				} else {
					// 展示转换失败的颜文字图片
					SpannableStringBuilder ssb1 = new SpannableStringBuilder(remotePath);
					SpannableEmojiParser.getInstance().addFailedEmojiSpan(ssb1, remotePath,
							viewContext.getResources(), R.drawable.image_diable_fail);
					contentText.setText(ssb1);
				}
			}
		} else {
			// 如果是未读消息，判断是否缓存文件，是否转换成功
			if (TextUtils.isEmpty(convertedEmojiPath)) {
				CharSequence msgContent = msg.getMsgBody();
				SpannableStringBuilder ssb = new SpannableStringBuilder(msgContent);
				// 设置颜文字
				boolean isMatch = SpannableEmojiParser.getInstance().addEmojiSpans(ssb, msgContent.toString(),
						viewContext.getResources());
				contentText.setText(ssb);
				// 拼接过的动态图片显示
				int isRead = msg.getIsRead();
				// Unread messages animate only when their read flag is 0, and the task starts from
				// play time 0 rather than the stored value.
				if (!chatAdapter.getImageLoader().isPaused() && isMatch && isRead == 0) {
					EmojiAnimationTask etask = new EmojiAnimationTask(viewContext, chatAdapter.isLoadingMore(),
							chatAdapter.getImageLoader());
					etask.setMessage(msg);
					etask.setTextView(contentText);
					etask.setRunning(true);
					etask.setSource(msgContent.toString());
					etask.setPlayTime(0);
					etask.setSpannable(ssb);
					// 设置正在加载中
					chatAdapter.setLoadingMore(true);
					etask.start();
					// 保存发送消息的view，以便获取动态图片时查找更新
					chatAdapter.getViewFrames().put(parentView, etask);
				}
			} else {
				// 图片对应的URL
				String remotePath = msg.getIconRemotePath();
				// 获得第一张转换的颜文字
				String convertedEmojiPath0 = EmojiPathResolver.getFirstPath(convertedEmojiPath, remotePath);
				// 第二张转换的颜文字
				String convertedEmojiPath1 = EmojiPathResolver.getSecondPath(convertedEmojiPath, remotePath);
				if (!TextUtils.isEmpty(convertedEmojiPath1) && !TextUtils.isEmpty(convertedEmojiPath0)) {
					SpannableStringBuilder ssb = new SpannableStringBuilder(remotePath);
					// 设置颜文字
					boolean isMatch = SpannableEmojiParser.getInstance().addEmojiSpans(ssb, remotePath,
							convertedEmojiPath1, viewContext.getResources());
					contentText.setText(ssb);
					// 拼接过的动态图片显示
					int isRead = msg.getIsRead();
					if (!chatAdapter.getImageLoader().isPaused() && isMatch && isRead == 0) {
						EmojiAnimationTask etask1 = new EmojiAnimationTask(viewContext, chatAdapter.isLoadingMore(),
								chatAdapter.getImageLoader());
						etask1.setMessage(msg);
						etask1.setTextView(contentText);
						etask1.setRunning(true);
						etask1.setSource(convertedEmojiPath0);
						etask1.setPlayTime(0);
						etask1.setSpannable(ssb);
						// 设置正在加载中
						chatAdapter.setLoadingMore(true);
						etask1.start();
						// 保存发送消息的view，以便获取动态图片时查找更新
						chatAdapter.getViewFrames().put(parentView, etask1);
					}
				} else {
					// 展示转换失败的颜文字图片
					SpannableStringBuilder ssb1 = new SpannableStringBuilder(remotePath);
					SpannableEmojiParser.getInstance().addFailedEmojiSpan(ssb1, remotePath,
							viewContext.getResources(), R.drawable.image_diable_fail);
					contentText.setText(ssb1);
				}
			}
			// Only this unread branch sets the gravity; the shown branch leaves whatever gravity
			// the TextView already has.
			contentText.setGravity(Gravity.LEFT);
		}
		// Stored even when listeners are not attached, because both click handlers read these
		// fields.
		this.message = msg;
		this.adapter = chatAdapter;
		// 设置点击事件
		if (isSetListener) {
			// Listeners are only added here, never removed, so a view bound earlier with the flag
			// set keeps responding to clicks.
			setOnLongClickListener(this);
			setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// message stays null until bind has run with a non-null message.
		if (null == message) {
			return;
		}
		String convertedEmojiPath = message.getLocalPath();
		// 图片对应的URL
		String remotePath = message.getIconRemotePath();
		// 获得第一张转换的颜文字
		String convertedEmojiPath0 = EmojiPathResolver.getFirstPath(convertedEmojiPath, remotePath);
		// 第二张转换的颜文字
		String convertedEmojiPath1 = EmojiPathResolver.getSecondPath(convertedEmojiPath, remotePath);
		// If either converted file is missing, caching is requested first; when ChatMediaPaths
		// reports media storage unavailable the click is ignored and nothing is reset.
		if (TextUtils.isEmpty(convertedEmojiPath1) || TextUtils.isEmpty(convertedEmojiPath0)) {
			if (!ChatMediaPaths.isAvailable()) {
				return;
			}
			MessagesController.getInstance().cacheMessageFiles(message);
		}
		// Resetting both values lets the next bind pass its play-time and unread checks, and
		// notifyDataSetChanged triggers that rebind so the animation replays.
		message.setPlayTime(0);
		message.setIsRead(0);
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onLongClick(View v) {
		new MessageLongPressMenu(viewContext, message, adapter).show();
		return true;
	}

}
