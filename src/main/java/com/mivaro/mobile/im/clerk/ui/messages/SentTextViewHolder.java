package com.mivaro.mobile.im.clerk.ui.messages;

import android.view.View;

import com.mivaro.mobile.im.clerk.view.message.ChatTextView;

/**
 * A text message of the clerk.
 */
class SentTextViewHolder extends ChatViewHolder {

    ChatTextView contentView;

    SentTextViewHolder(ChatAdapter adapter) {
        super(adapter);
    }

    @Override
    protected View createContentView() {
        contentView = new ChatTextView(context);
        return contentView;
    }

    @Override
    protected boolean isOutgoing() {
        return true;
    }
}
