package com.zalnera.sdk;

/**
 * Stand-in for the media SDK's native engine (the local play proxy that serves a play uri over
 * http or rtsp). The engine is not in this build: no proxy runs, so no protocol has a port (0).
 */
public class MediaSDK {

    /** The local proxy's port for the protocol ("http" or "rtsp"); 0: no proxy. */
    public static int getPort(String protocol) {
        return 0;
    }
}
