package com.selterel.streamproxy.stream.preLoad;

import android.content.Context;

import com.selterel.streamproxy.data.StreamSource;

/**
 * Prepares what a push needs (files, filters, the log) before its page opens.
 */
public interface IPreLoadManager {

    interface Callback {
        void result(boolean isSuccess, StreamSource.Builder builder);
    }

    void preloadAll(Context context, StreamSource.Builder builder, Callback callback);

    void release();
}
