/*
 * Shows a video message as a thumbnail with its duration and file size, and plays the video on
 * tap. The constructors only keep the context, so initLayout must run before bind to inflate the
 * left or right layout and look up the views. For outgoing messages, bind attaches this view's
 * progress bar to any upload entry for the message. A tap opens VideoPlaybackActivity, after a
 * local-file check for outgoing messages of type 9.
 */
package com.mivaro.mobile.im.clerk.view.message;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mobile.ablumloader.DurationFormatter;
import com.mivaro.mobile.im.clerk.common.ActivityStack;
import com.mivaro.mobile.im.clerk.control.messages.MessagesController;
import com.mivaro.mobile.im.clerk.entity.message.Messages;
import com.mivaro.mobile.im.clerk.imageloader.IImageInfo;
import com.mivaro.mobile.im.clerk.ui.messages.ChatAdapter;
import com.mivaro.mobile.im.clerk.ui.messages.VideoPlaybackActivity;
import com.mivaro.mobile.im.clerk.util.MessageUtils;
import com.mivaro.mobile.im.clerk.view.RoundAngleImageView;
import com.mivaro.mobile.imageloader.BaseImageLoader;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.util.Logger;
import com.mivaro.mobile.util.StringUtils;

import java.io.File;
import java.text.DecimalFormat;

public class ChatVideoView extends LinearLayout implements
		android.view.View.OnClickListener, android.view.View.OnLongClickListener {
	private RoundAngleImageView thumbnailView;
	private TextView timeView;
	private TextView sizeView;
	private Context context;
	private Messages message;
	private ChatAdapter adapter;
	private ProgressBar progressBar;

	public ChatVideoView(Context context) {
		super(context);
		this.context = context;
	}

	public ChatVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	 
	/**
	 * Values under 1024 get "KB" as they are; larger ones are divided by 1024 and printed with one
	 * decimal and "MB", e.g. 500 gives "500KB", 1536 gives "1.5MB" and 2048 gives "2.0MB".
	 */
	public static String formatSize(int fileS) {
		String fileSizeString = "";
		if (fileS < 1024) {
			fileSizeString = new StringBuilder(String.valueOf(fileS)).append("KB").toString();
		} else {
			DecimalFormat df = new DecimalFormat("##0.0");
			String s = df.format(fileS / 1024F);
			fileSizeString = new StringBuilder(String.valueOf(s)).append("MB").toString();
		}
		return fileSizeString;
	}

	public void initLayout(int borderType) {
		// borderType must be 0 (left layout) or 1 (right layout) for the views looked up below to
		// exist.
		if (borderType == 0)
			LayoutInflater.from(this.context).inflate(R.layout.view_chat_video_left, this, true);
		else if (borderType == 1)
			LayoutInflater.from(this.context).inflate(R.layout.view_chat_video_right, this, true);
		thumbnailView = (RoundAngleImageView) findViewById(R.id.receive_img);
		timeView = (TextView) findViewById(R.id.chat_msg_video_time);
		sizeView = (TextView) findViewById(R.id.chat_msg_video_size);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
	}

	public void bind(Messages message, ChatAdapter adapter, boolean isOutgoing, boolean canLongClick, BaseImageLoader mImageLoader) {
		if (null != message) {
			if (isOutgoing) {
				thumbnailView.setCornerStyle(2);
				// The lookup and the setShowView hand-off both happen while this code holds the
				// map's monitor.
				synchronized (ActivityStack.uploadProgressMap) {
					MessagesController.UploadProgressInfo uploadProgressInfo = ActivityStack.uploadProgressMap.get(message
							.getId());
					if (null != uploadProgressInfo) {
						progressBar.setVisibility(View.VISIBLE);
						// The upload info receives this progress bar through setShowView; when
						// there is no entry for this message id, the bar is hidden, which also
						// resets a recycled view.
						uploadProgressInfo.setShowView(progressBar);
						Logger.info("", "显示进度条");
					} else {
						progressBar.setVisibility(View.GONE);
					}
				}
			} else {
				thumbnailView.setCornerStyle(1);
			}
			mImageLoader.setErrorImage(R.drawable.message_chatpop_images_erro);
			IImageInfo imageInfo = message.getImageInfo();
			// A file name that is an http URL is loaded directly; otherwise the loader is given
			// the whole message.
			if (StringUtils.isHttpUrl(imageInfo.getFileName())) {
				mImageLoader.load(imageInfo.getFileName(), thumbnailView);
			} else {
				mImageLoader.load(message, thumbnailView);
			}
			timeView.setText(DurationFormatter.format(message.getMediaDuration(), 1));
			int konb;
			try {
				// A missing or non-numeric size throws NumberFormatException, which is logged, and
				// sizeView then keeps whatever text it had before.
				konb = Integer.parseInt(message.getFilesize());
				sizeView.setText(formatSize(konb));
			} catch (NumberFormatException e) {
				Logger.error("WD", "Exception", e);
			}
			this.message = message;
			this.adapter = adapter;

			// Both listeners are set only when canLongClick is true; a false value leaves any
			// existing listeners in place.
			if (canLongClick) {
				setOnClickListener(this);
				setOnLongClickListener(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		boolean isOut = MessageUtils.isOutgoing(this.message);
		boolean exists = false;
		if (isOut) {
			exists = new File(this.message.getLocalPath()).exists();
			// Only an outgoing message of content type 9 whose local file is gone stops with a
			// toast; other outgoing types open playback even without the file.
			if ((!exists) && this.message.getContentType() == 9) {
				Toast.makeText(this.context, "视频文件不存在！", Toast.LENGTH_SHORT).show();
				return;
			}
			intent = VideoPlaybackActivity.newIntent(this.context, this.message, this.message.getLocalPath(), 2);
			context.startActivity(intent);

		} else {
			// Incoming messages open playback with the local path and no file check.
			intent = VideoPlaybackActivity.newIntent(this.context, this.message, this.message.getLocalPath(), 2);
			context.startActivity(intent);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		new MessageLongPressMenu(context, message, adapter).show();
		return true;
	}
}
