package com.mivaro.mobile.im.clerk.ui.messages;

import android.view.View;

import com.mivaro.mobile.im.clerk.view.message.ChatOrderView;

/**
 * An order message, shown without a sender.
 */
class SignViewHolder extends ChatViewHolder {

    ChatOrderView contentView;

    SignViewHolder(ChatAdapter adapter) {
        super(adapter);
    }

    @Override
    protected View createContentView() {
        contentView = new ChatOrderView(context);
        return contentView;
    }

    @Override
    protected boolean hasSender() {
        return false;
    }
}
