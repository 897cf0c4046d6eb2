package com.mivaro.mobile.ebuy.snsdk.cache.net;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.IOException;

/**
 * The plain {@link NetConnector}, with {@link #load(String)} for callers that want no exception: a failed download
 * gives null.
 */
public class DefaultNetConnector extends NetConnector {

    public NetResult load(String url) {
        try {
            return request(url);
        } catch (IOException e) {
            SuningLog.w("DefaultNetConnector", e);
            return null;
        }
    }
}
