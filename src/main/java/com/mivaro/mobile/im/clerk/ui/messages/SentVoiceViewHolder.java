package com.mivaro.mobile.im.clerk.ui.messages;

import android.view.View;

import com.mivaro.mobile.im.clerk.view.message.ChatVoiceView;

/**
 * A voice message of the clerk.
 */
class SentVoiceViewHolder extends ChatViewHolder {

    ChatVoiceView contentView;

    SentVoiceViewHolder(ChatAdapter adapter) {
        super(adapter);
    }

    @Override
    protected View createContentView() {
        contentView = new ChatVoiceView(context);
        contentView.initViews(1);
        return contentView;
    }

    @Override
    protected boolean isOutgoing() {
        return true;
    }
}
