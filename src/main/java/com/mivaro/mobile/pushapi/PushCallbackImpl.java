package com.mivaro.mobile.pushapi;

import com.mivaro.mobile.push.PushCallback;
import com.mivaro.mobile.push.packet.PushPacket;

/**
 * Hands each received packet to the service, which passes it to the client or keeps it.
 */
class PushCallbackImpl implements PushCallback {
    private final CoreService service;

    PushCallbackImpl(CoreService service) {
        this.service = service;
    }

    @Override
    public void onReceive(PushPacket packet) {
        service.lastPacket = packet;
        service.dispatchPacket(packet);
    }
}
