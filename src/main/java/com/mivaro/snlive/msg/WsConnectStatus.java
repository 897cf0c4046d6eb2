package com.mivaro.snlive.msg;

import com.mivaro.snlive.chat.LzWsStatus;

/**
 * Told each time the message connection changes state.
 */
public interface WsConnectStatus {

    void onConnectStatusChanged(LzWsStatus lzWsStatus);
}
