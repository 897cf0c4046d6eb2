package com.mivaro.mobile.im.clerk.ui.messages;

import android.view.View;

import com.mivaro.mobile.im.clerk.view.message.ChatVideoView;

/**
 * A video from the customer.
 */
class ReceivedVideoViewHolder extends ChatViewHolder {

    ChatVideoView contentView;

    ReceivedVideoViewHolder(ChatAdapter adapter) {
        super(adapter);
    }

    @Override
    protected View createContentView() {
        contentView = new ChatVideoView(context);
        contentView.initLayout(0);
        return contentView;
    }
}
