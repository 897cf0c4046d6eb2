package com.selterel.streamproxy.stream.weaknet;

import com.selterel.streamproxy.data.StreamAVOptions;
import com.selterel.streamproxy.stream.LzStreamListener;

/**
 * Watches a push's figures for a weak network and reports its begin and end to the listener.
 */
public interface IWeakNetManager {

    boolean isWeakNet();

    void disposeWeakNet(boolean isWeakNet, StreamAVOptions streamAVOptions, LzStreamListener listener);

    void release();
}
