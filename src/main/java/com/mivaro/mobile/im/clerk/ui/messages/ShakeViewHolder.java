package com.mivaro.mobile.im.clerk.ui.messages;

import android.view.View;

import com.mivaro.mobile.im.clerk.view.message.ChatPublicAccountView;

/**
 * A public account message (a linked article), shown without a sender.
 */
class ShakeViewHolder extends ChatViewHolder {

    ChatPublicAccountView contentView;

    ShakeViewHolder(ChatAdapter adapter) {
        super(adapter);
    }

    @Override
    protected View createContentView() {
        contentView = new ChatPublicAccountView(context);
        return contentView;
    }

    @Override
    protected boolean hasSender() {
        return false;
    }
}
