package com.mivaro.statistics.model;

import java.util.UUID;

/**
 * The session of the app's process that the collected data belongs to.
 */
public final class SessionInfo {

    private static final String ID = UUID.randomUUID().toString().replace("-", "");

    private SessionInfo() {
    }

    public static String getId() {
        return ID;
    }
}
