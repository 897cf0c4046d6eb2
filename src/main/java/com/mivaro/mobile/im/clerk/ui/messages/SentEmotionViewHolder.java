package com.mivaro.mobile.im.clerk.ui.messages;

import android.view.View;

import com.mivaro.mobile.im.clerk.view.message.ChatEmojiView;

/**
 * An emotion of the clerk.
 */
class SentEmotionViewHolder extends ChatViewHolder {

    ChatEmojiView contentView;

    SentEmotionViewHolder(ChatAdapter adapter) {
        super(adapter);
    }

    @Override
    protected View createContentView() {
        contentView = new ChatEmojiView(context);
        return contentView;
    }

    @Override
    protected boolean isOutgoing() {
        return true;
    }
}
