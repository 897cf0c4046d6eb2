package com.mivaro.mobile.im.clerk.ui.messages;

import android.view.View;

import com.mivaro.mobile.im.clerk.view.message.ChatTextView;

/**
 * The customer's "typing" row.
 */
class TempMessageViewHolder extends ChatViewHolder {

    ChatTextView contentView;

    TempMessageViewHolder(ChatAdapter adapter) {
        super(adapter);
    }

    @Override
    protected View createContentView() {
        contentView = new ChatTextView(context);
        return contentView;
    }
}
