/*
 * Shows an image message inside a chat bubble and opens a full-screen gallery on click. bind picks
 * the bubble background by direction, and for a sending message checks the shared upload-progress
 * map to show or hide the upload overlay. The image is loaded through the ImageCache passed in,
 * from its local file when that exists and otherwise from the message. This view is registered as
 * the load listener so onLoaded can refresh the whole list. A long click opens the message menu.
 */
package com.mivaro.mobile.im.clerk.view.message;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mivaro.mobile.im.clerk.common.ActivityStack;
import com.mivaro.mobile.im.clerk.control.messages.MessagesController;
import com.mivaro.mobile.im.clerk.control.messages.MessagesController.UploadProgressInfo;
import com.mivaro.mobile.im.clerk.entity.message.Messages;
import com.mivaro.mobile.im.clerk.imageloader.IImageInfo;
import com.mivaro.mobile.im.clerk.imageloader.ImageCache;
import com.mivaro.mobile.im.clerk.ui.messages.ChatAdapter;
import com.mivaro.mobile.im.clerk.ui.messages.ChatAdapter.ImageData;
import com.mivaro.mobile.im.clerk.ui.messages.ShowPicActivity;
import com.mivaro.mobile.imageloader.BaseImageLoader;
import com.mivaro.mobile.imageloader.DisplayOptions;
import com.mivaro.mobile.imageloader.ImageLoadListener;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.view.IMRoundRectImageView;
import com.mivaro.mobile.util.CollectionUtil;
import com.mivaro.mobile.util.FileUtils;
import com.mivaro.mobile.util.Logger;

import java.util.ArrayList;

public class ChatImageView extends LinearLayout implements android.view.View.OnClickListener,
		android.view.View.OnLongClickListener, ImageLoadListener {

	private static final String TAG = ChatImageView.class.getSimpleName();

	private RelativeLayout sendOverlay;
	private IMRoundRectImageView imageView;

	private Messages message;
	private ChatAdapter adapter;
	private Context context;

	/**
	 * Set from bind's imageCache argument, not its imageLoader one; onLoaded reads its paused
	 * state.
	 */
	private ImageCache imageLoader;

	public ChatImageView(Context context) {
		super(context);
		initView(context);
	}

	public ChatImageView(Context context, AttributeSet set) {
		super(context, set);
		initView(context);
	}

	/**
	 * 初始化视图
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_chat_image, this, true);
		imageView = (IMRoundRectImageView) findViewById(R.id.receive_img);
		sendOverlay = (RelativeLayout) findViewById(R.id.send_img_over);
	}

	/**
	 * 绑定数据
	 * 
	 * @param msg
	 * @param chatAdapter
	 */
	public void bind(Messages msg, ChatAdapter chatAdapter, boolean isSending, boolean isSetOnclick,
			BaseImageLoader imageLoader, ListView listView, ImageCache imageCache) {
		if (null == msg) {
			return;
		}
		this.imageLoader = imageCache;
		adapter = chatAdapter;

		// 判断图标展示
		if (isSending) {
			// 使用聊天气泡的背景图片
			setBackgroundResource(R.drawable.msg_bg_text2);
			// The map is locked for both the lookup and the handing over of the overlay, keeping
			// the two steps together for any other code that synchronizes on it.
			synchronized (ActivityStack.uploadProgressMap) {
				UploadProgressInfo mUploadProgressInfo = ActivityStack.uploadProgressMap.get(msg.getId());
				if (mUploadProgressInfo != null) {
					sendOverlay.setVisibility(View.VISIBLE);
					// Hands the overlay to the progress entry registered for this message id.
					mUploadProgressInfo.setShowView(sendOverlay);
				} else {
					// Hiding it also clears an overlay left visible by an earlier bind of this
					// view.
					sendOverlay.setVisibility(View.GONE);
				}
			}
		} else {
			// 使用聊天气泡的背景图片
			setBackgroundResource(R.drawable.msg_bg_text_blue2);
		}
		// 设置默认图
		this.imageLoader.setErrorImage(R.drawable.message_chatpop_images_erro);
		// 获得图片信息
		IImageInfo imageInfo = msg.getImageInfo();
		DisplayOptions displayConfig = new DisplayOptions();
		displayConfig.imageView = imageView;
		displayConfig.cacheInMemory = true;
		displayConfig.cacheOnDisk = true;
		displayConfig.setListener(this);
		Logger.debug("json", "fileName2= " + imageInfo.getFileName() + " url2: " + imageInfo.getUrl());
		// A local file named by the image info takes priority; otherwise the message itself is
		// passed for the cache to load.
		if (FileUtils.exists(imageInfo.getFileName())) {
			this.imageLoader.display(imageInfo.getFileName(), displayConfig);
		} else {
			this.imageLoader.display(msg, displayConfig);
		}
		this.message = msg;
		if (isSetOnclick) {
			setOnClickListener(this);
			setOnLongClickListener(this);
		}
	}

	@Override
	public void onLoaded(String url) {
		// While the cache is paused no refresh is triggered; otherwise notifyDataSetChanged
		// rebinds every visible row, not just this one.
		if (!imageLoader.isPaused()) {
			Logger.info(TAG, "notify");
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onProgress(long current, long total, int percent) {

	}

	/**
	 * The gallery opens only if the original file or the cached copy of the URL exists; otherwise
	 * the click does nothing.
	 */
	@Override
	public void onClick(View v) {
		// 展示大图
		if (FileUtils.exists(message.getImageInfo().getFileName())
				|| FileUtils.exists(com.mivaro.mobile.imageloader.ImageCache.getCachedFilePath(message.getImageInfo().getUrl()))) {
			int position = 0;
			ArrayList<Messages> imageList = MessagesController.getInstance().getImageMessages(message.getSession_id());
			// An empty image list also leaves the click with no effect.
			if (!CollectionUtil.isEmpty(imageList)) {
				// Searches from the end of the list with equals; if the message is not found
				// position stays 0, so the gallery opens at the first image.
				for (int index = imageList.size() - 1; index >= 0; index--) {
					Messages tempMessage = imageList.get(index);
					if (tempMessage.equals(message)) {
						position = index;
						break;
					}
				}
				ImageData data = new ImageData(position, imageList);
				Intent intent = new Intent(context, ShowPicActivity.class);
				intent.putExtra("image_list", data);
				intent.putExtra("flag", 4);
				context.startActivity(intent);
			}
		}

	}

	@Override
	public boolean onLongClick(View v) {
		new MessageLongPressMenu(context, message, adapter).show();
		return true;
	}
}
