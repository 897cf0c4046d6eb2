package com.mivaro.mobile.im.clerk.control.messages;

/**
 * Told about a message the chat screen sends (ChatActivity.sendMessage's callback; the screen
 * passes none: the result comes back through the program's action messages).
 */
public interface SendCallback {
}
