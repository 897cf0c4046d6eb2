package com.selterel.streamproxy.stream;

import com.selterel.streamproxy.stream.api.IStreamPushApi;

/**
 * A push as the managers see it: its live api, whether it streams, and a new start to an
 * address.
 */
public interface ILzStream {

    IStreamPushApi getStreamApiProxy();

    boolean isStarted();

    void startStreaming(String url);
}
