package com.mivaro.mobile.ebuy.snsdk.cache.net;

/**
 * The answer to one image download: HTTP status, body bytes, mime type and the time it took in milliseconds.
 */
public class NetResult {
    public final int statusCode;
    public final byte[] data;
    public final String mimeType;
    public final long loadTime;

    public NetResult(int statusCode, byte[] data, String mimeType, long loadTime) {
        this.statusCode = statusCode;
        this.data = data;
        this.mimeType = mimeType;
        this.loadTime = loadTime;
    }

    public boolean isSuccess() {
        return statusCode >= 200 && statusCode < 300 && data != null && data.length > 0;
    }
}
