package com.selterel.streamproxy.stream;

import com.selterel.streamproxy.config.StreamState;
import com.selterel.streamproxy.data.StreamAVOptions;

/**
 * Listener of a push: its state changes and its running figures.
 */
public interface ComStreamListener {

    void onStateChanged(StreamState state, StreamAVOptions streamAVOptions);

    void notifyStreamAVStatus(StreamAVOptions streamAVOptions);
}
