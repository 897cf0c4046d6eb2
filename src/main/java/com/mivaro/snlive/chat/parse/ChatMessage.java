package com.mivaro.snlive.chat.parse;

/**
 * A parsed live-room message: its type (e.g. "CommonText", "PushPraise") and the data its
 * parser made.
 */
public interface ChatMessage {

    String getType();

    Object getData();
}
