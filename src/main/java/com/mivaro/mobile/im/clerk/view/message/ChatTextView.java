/*
 * Renders a text message bubble, with emoji parsed into the text and a typing animation for
 * incoming messages. bind sets the colours and background by direction, parses the text, adds
 * extra styling for content type 1, wires or clears the long-press listeners and resets the
 * animation. The stored message and adapter feed the long-press menu. A long press on the text
 * itself rebinds the same message with long press turned off before showing the menu.
 */
package com.mivaro.mobile.im.clerk.view.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.im.clerk.control.initial.SpannableEmojiParser;
import com.mivaro.mobile.im.clerk.entity.message.Messages;
import com.mivaro.mobile.im.clerk.ui.messages.ChatAdapter;
import com.mivaro.mobile.im.clerk.util.MessageUtils;
import com.mivaro.mobile.im.clerk.view.MegafonURLSpan;
import com.mivaro.mobile.im.clerk.view.TextStyler;
import com.mivaro.mobile.microshop.R;

public class ChatTextView extends LinearLayout implements View.OnLongClickListener {
    private Context context;
    private TextView contentView;
    private RelativeLayout typingLayout;
    private ImageView typingIcon;
    private Messages message;
    private ChatAdapter adapter;
    private Handler handler = new Handler();
    //对方正在输入动画效果实现
    AnimationDrawable typingAnimation;

    public ChatTextView(Context context) {
        super(context);
        initView(context);
    }

    public ChatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.view_chat_text, this, true);
        contentView = (TextView) findViewById(R.id.msg_bubble);
        typingLayout = (RelativeLayout) findViewById(R.id.inputing_layout);
        typingIcon = (ImageView) findViewById(R.id.inputing_image);
        typingAnimation = (AnimationDrawable) typingIcon.getBackground();
        // Looping is forced here, so the animation repeats until bind stops it.
        typingAnimation.setOneShot(false);
    }

    public void bind(Messages message, ChatAdapter adapter, boolean isOutgoing, boolean canLongClick) {
        if (null != message) {
            //设置气泡背景
            if (isOutgoing) {
                this.setBackgroundResource(R.drawable.msg_bg_text2);
                contentView.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                this.setBackgroundResource(R.drawable.msg_bg_text_blue2);
                contentView.setTextColor(Color.parseColor("#333333"));
            }
            
            SpannableStringBuilder content = SpannableEmojiParser.getInstance().parse(message.getMsgBody().toString(), context, false);
            contentView.setText(content);

            switch (message.getContentType()) {
                case 1:
                    // TextStyler is applied for content type 1 only, with white for outgoing and
                    // blue for incoming, to match the bubbles chosen above.
                    TextStyler.apply(contentView, 5, true, isOutgoing ? Color.parseColor("#ffffff") : Color.parseColor("#2e8ae6"));
                    break;
            }

            this.message = message;
            this.adapter = adapter;

            // The bubble and the text view both get this listener, so a press on either one opens
            // the menu; when canLongClick is false, both are cleared, which matters for recycled
            // views.
            if (canLongClick) {
            	setOnLongClickListener(this);
            	contentView.setOnLongClickListener(this);
            } else {
            	setOnLongClickListener(null);
            	contentView.setOnLongClickListener(null);
            }

            this.setClickable(false);

            // 设置动画显示
            if (typingAnimation.isRunning()) {
                typingAnimation.stop();
            }
            // The typing indicator shows only for incoming messages of content type 0; an outgoing
            // message, or an incoming type 1, hides both views.
            if (isOutgoing || message.getContentType() != 0) {
                typingLayout.setVisibility(View.GONE);
                typingIcon.setVisibility(View.GONE);
            } else {
                typingIcon.setVisibility(View.VISIBLE);
                typingLayout.setVisibility(View.VISIBLE);
                // Start is posted through the handler with a 1 ms delay instead of being called
                // directly, so it runs after bind returns.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        typingAnimation.start();
                    }
                }, 1);
            }

        }
    }

    @Override
    public boolean onLongClick(View v) {
    	// Only for the text view itself: clickBlocked is set on MegafonURLSpan, and the message is
    	// rebound with canLongClick false, which clears both long-press listeners until the next
    	// bind.
    	if (v.getId() == R.id.msg_bubble) {
    		MegafonURLSpan.clickBlocked = true;
    		bind(message, adapter, MessageUtils.isOutgoing(message), false);
    	}
        new MessageLongPressMenu(context, message, adapter).show();
        return true;
    }
}
