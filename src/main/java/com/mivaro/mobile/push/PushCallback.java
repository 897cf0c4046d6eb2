package com.mivaro.mobile.push;

import com.mivaro.mobile.push.packet.PushPacket;

/**
 * Told of each packet the push connection receives.
 */
public interface PushCallback {

    void onReceive(PushPacket packet);
}
