package com.mivaro.mobile.im.clerk.ui.messages;

import android.view.View;

import com.mivaro.mobile.im.clerk.view.message.ChatVoiceView;

/**
 * A voice message from the customer.
 */
class ReceivedVoiceViewHolder extends ChatViewHolder {

    ChatVoiceView contentView;

    ReceivedVoiceViewHolder(ChatAdapter adapter) {
        super(adapter);
    }

    @Override
    protected View createContentView() {
        contentView = new ChatVoiceView(context);
        contentView.initViews(0);
        return contentView;
    }
}
