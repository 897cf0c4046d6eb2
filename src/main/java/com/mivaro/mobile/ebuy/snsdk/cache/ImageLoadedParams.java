package com.mivaro.mobile.ebuy.snsdk.cache;

/**
 * Where a loaded image came from and how long it took: loadTime is the download time in milliseconds, 0 for a
 * memory hit, -1 for a disk hit and -2 for a failure; statusCode is the HTTP status of a download.
 */
public class ImageLoadedParams {
    public final long loadTime;
    public final int statusCode;
    public final String message;

    public ImageLoadedParams(long loadTime) {
        this(loadTime, 0, "");
    }

    public ImageLoadedParams(long loadTime, int statusCode, String message) {
        this.loadTime = loadTime;
        this.statusCode = statusCode;
        this.message = message;
    }
}
