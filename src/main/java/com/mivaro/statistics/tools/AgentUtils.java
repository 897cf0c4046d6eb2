package com.mivaro.statistics.tools;

import com.mivaro.statistics.beans.HttpInformationEntry;

import java.net.InetAddress;

/**
 * Helpers of the instrumentation: the time stamps of the recorded phases and the resolved server
 * address of a request.
 */
public final class AgentUtils {

    private AgentUtils() {
    }

    /** Now in ms, the unit of every phase time of an entry. */
    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /** Keeps the first resolved address as the server IP of the entry. */
    public static void recordDnsAddresses(InetAddress[] addresses, HttpInformationEntry entry) {
        if (entry == null || addresses == null || addresses.length == 0 || addresses[0] == null) {
            return;
        }
        entry.setServerIP(addresses[0].getHostAddress());
    }
}
