package com.mivaro.mobile.im.clerk.ui.messages;

import android.view.View;

import com.mivaro.mobile.im.clerk.view.message.ChatEmojiView;

/**
 * An emotion from the customer.
 */
class ReceivedEmotionViewHolder extends ChatViewHolder {

    ChatEmojiView contentView;

    ReceivedEmotionViewHolder(ChatAdapter adapter) {
        super(adapter);
    }

    @Override
    protected View createContentView() {
        contentView = new ChatEmojiView(context);
        return contentView;
    }
}
