package com.mivaro.mobile.im.clerk.ui.messages;

import android.view.View;

import com.mivaro.mobile.im.clerk.view.message.ChatVideoView;

/**
 * A video of the clerk.
 */
class SentVideoViewHolder extends ChatViewHolder {

    ChatVideoView contentView;

    SentVideoViewHolder(ChatAdapter adapter) {
        super(adapter);
    }

    @Override
    protected View createContentView() {
        contentView = new ChatVideoView(context);
        contentView.initLayout(1);
        return contentView;
    }

    @Override
    protected boolean isOutgoing() {
        return true;
    }
}
