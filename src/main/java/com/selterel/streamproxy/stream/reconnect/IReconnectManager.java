package com.selterel.streamproxy.stream.reconnect;

import android.content.Context;

import com.selterel.streamproxy.config.StreamState;
import com.selterel.streamproxy.stream.ILzStream;

/**
 * Restarts a push that broke off, and reports RECONNECT, RECONNECT_SUC or RECONNECT_FAIL.
 */
public interface IReconnectManager {

    interface Callback {
        void result(StreamState state);
    }

    void reconnect(Context context, ILzStream stream, Callback callback);

    void release();
}
