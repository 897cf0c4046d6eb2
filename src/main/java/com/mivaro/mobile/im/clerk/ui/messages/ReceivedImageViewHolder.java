package com.mivaro.mobile.im.clerk.ui.messages;

import android.view.View;

import com.mivaro.mobile.im.clerk.view.message.ChatImageView;

/**
 * A picture from the customer.
 */
class ReceivedImageViewHolder extends ChatViewHolder {

    ChatImageView contentView;

    ReceivedImageViewHolder(ChatAdapter adapter) {
        super(adapter);
    }

    @Override
    protected View createContentView() {
        contentView = new ChatImageView(context);
        return contentView;
    }
}
