package com.mivaro.mobile.im.clerk.ui.messages;

import android.view.View;

import com.mivaro.mobile.im.clerk.view.message.ChatProductView;

/**
 * A product card from the customer.
 */
class ReceivedProductViewHolder extends ChatViewHolder {

    ChatProductView contentView;

    ReceivedProductViewHolder(ChatAdapter adapter) {
        super(adapter);
    }

    @Override
    protected View createContentView() {
        contentView = new ChatProductView(context);
        return contentView;
    }
}
