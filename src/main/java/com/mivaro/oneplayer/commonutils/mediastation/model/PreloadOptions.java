package com.mivaro.oneplayer.commonutils.mediastation.model;

import android.content.Context;

/**
 * How video heads are preloaded: where (cachePath, mediaFileDir, logBackUpDir), through which
 * proxy and DNS, and how much of each video (ms, bytes) and of all of them (maxCacheSize, bytes).
 * A value of 0 or less takes the setting.
 */
public class PreloadOptions {
    public Context context;
    public String cachePath;
    public String mediaFileDir;
    public String logBackUpDir;
    public String httpProxy;
    public boolean enableAsyncDNSResolver;
    public String dnsServers;
    public int cacheDurationMs;
    public int cacheDataSize;
    public int maxCacheSize;
}
