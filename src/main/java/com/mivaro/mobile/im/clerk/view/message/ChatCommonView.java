/*
 * Renders a chat bubble for a "common" message: an icon, an HTML title and an optional HTML
 * description. bindMessage picks the bubble background and parser by direction, fills the views
 * and, for subscribed messages, wires a click handler and a long-press menu. The menu is built
 * from the message and adapter stored during the latest bind.
 */
package com.mivaro.mobile.im.clerk.view.message;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.im.clerk.entity.message.Messages;
import com.mivaro.mobile.im.clerk.ui.messages.ChatAdapter;
import com.mivaro.mobile.im.clerk.ui.messages.CommonItemBean;
import com.mivaro.mobile.imageloader.ImageRequest;
import com.mivaro.mobile.microshop.R;

public class ChatCommonView extends LinearLayout implements View.OnLongClickListener {

	private ImageView icon;
	private TextView contentText;
	private TextView descriptionText;
	private Messages message;
	private ChatAdapter adapter;
	private Context context;

	public ChatCommonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context);
	}

	public ChatCommonView(Context context) {
		super(context);
		this.initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_chat_common, this, true);
		icon = (ImageView) findViewById(R.id.iv_common);
		contentText = (TextView) findViewById(R.id.txt_common);
		descriptionText = (TextView) findViewById(R.id.txt_descri);
	}

	// 绑定消息，并选择通用消息类型
	public void bindMessage(Messages message, ChatAdapter adapter, boolean isSend, boolean isSubscribe, ImageRequest imageRequest) {
		// A null message leaves the view showing whatever it held before.
		if (null == message) {
			return;
		}

		CommonItemBean itemBean;
		if (isSend) {
			// 设置背景
			setBackgroundResource(R.drawable.msg_bg_text2);
			// Sent and received bodies go through different ChatAdapter parsers; both take the
			// body's string form.
			itemBean = ChatAdapter.parseSentCommonMessage(message.getMsgBody().toString());
		} else {
			setBackgroundResource(R.drawable.msg_bg_text_blue2_card);
			itemBean = ChatAdapter.parseReceivedCommonMessage(message.getMsgBody().toString());
		}
		this.message = message;
		this.adapter = adapter;
		// 设置图片
		String iconUrl = itemBean.getIconUrl();
		// The placeholder is set first so a reused view never shows the previous icon while the
		// new one loads, or when the address is empty.
		icon.setImageResource(R.drawable.topic_category_defult_loading);
		if (!TextUtils.isEmpty(iconUrl)) {
			// 加载图片
			imageRequest.loadImage(iconUrl, icon, false);
		}
		// 设置文字标题和描述
		CharSequence contentText = itemBean.getTitle();
		this.contentText.setText(null == contentText ? "" : Html.fromHtml(contentText.toString()));
		CharSequence descri = itemBean.getDescription();
		// An empty or null description hides the line so no blank gap remains.
		if (TextUtils.isEmpty(descri)) {
			// 不需要显示缩略语
			descriptionText.setVisibility(View.GONE);
		} else {
			descriptionText.setVisibility(View.VISIBLE);
			descriptionText.setText(null == descri ? "" : Html.fromHtml(descri.toString()));
		}

		// 是否支持点击和长按
		if (isSubscribe) {
			setOnClickListener(new CommonMessageClickListener(this, itemBean));
			setOnLongClickListener(this);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// 通用消息长按处理
		MessageLongPressMenu handler = new MessageLongPressMenu(context, message, adapter);
		// Returning true consumes the long press, so the click listener does not also fire.
		handler.show();
		return true;
	}
}
