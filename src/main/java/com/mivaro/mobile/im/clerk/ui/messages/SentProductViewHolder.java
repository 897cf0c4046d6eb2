package com.mivaro.mobile.im.clerk.ui.messages;

import android.view.View;

import com.mivaro.mobile.im.clerk.view.message.ChatProductView;

/**
 * A product card of the clerk.
 */
class SentProductViewHolder extends ChatViewHolder {

    ChatProductView contentView;

    SentProductViewHolder(ChatAdapter adapter) {
        super(adapter);
    }

    @Override
    protected View createContentView() {
        contentView = new ChatProductView(context);
        return contentView;
    }

    @Override
    protected boolean isOutgoing() {
        return true;
    }
}
