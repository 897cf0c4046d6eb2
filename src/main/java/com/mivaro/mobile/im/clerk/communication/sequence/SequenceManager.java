package com.mivaro.mobile.im.clerk.communication.sequence;

import com.mivaro.mobile.im.clerk.communication.packet.PacketIdGenerator;

/** The name under which the chat page numbers a new message: PacketIdGenerator's ids. */
public class SequenceManager {

    public static String nextId() {
        return PacketIdGenerator.nextId();
    }
}
