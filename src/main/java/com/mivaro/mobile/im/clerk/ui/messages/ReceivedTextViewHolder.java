package com.mivaro.mobile.im.clerk.ui.messages;

import android.view.View;

import com.mivaro.mobile.im.clerk.view.message.ChatTextView;

/**
 * A text message from the customer.
 */
class ReceivedTextViewHolder extends ChatViewHolder {

    ChatTextView contentView;

    ReceivedTextViewHolder(ChatAdapter adapter) {
        super(adapter);
    }

    @Override
    protected View createContentView() {
        contentView = new ChatTextView(context);
        return contentView;
    }
}
