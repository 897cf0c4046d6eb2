package com.mivaro.snlive.chat.parse;

/**
 * Receives each parsed live-room message.
 */
public interface MsgCallBack {

    void getMsg(ChatMessage message);
}
