package com.mivaro.mobile.im.clerk.communication.packet;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Ids for packets and for messages made on this device: unique within the process and across
 * restarts (the start time leads the id).
 */
public class PacketIdGenerator {

    private static final String PREFIX = Long.toString(System.currentTimeMillis(), 36) + "-";

    private static final AtomicLong counter = new AtomicLong();

    public static String nextId() {
        return PREFIX + counter.incrementAndGet();
    }
}
