package com.mivaro.mobile.im.clerk.ui.messages;

import android.view.View;

import com.mivaro.mobile.im.clerk.view.message.ChatImageView;

/**
 * A picture of the clerk.
 */
class SentImageViewHolder extends ChatViewHolder {

    ChatImageView contentView;

    SentImageViewHolder(ChatAdapter adapter) {
        super(adapter);
    }

    @Override
    protected View createContentView() {
        contentView = new ChatImageView(context);
        return contentView;
    }

    @Override
    protected boolean isOutgoing() {
        return true;
    }
}
