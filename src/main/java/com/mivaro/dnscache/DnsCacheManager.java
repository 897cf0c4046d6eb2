package com.mivaro.dnscache;

/**
 * Read access to the in-memory DNS cache for the OkHttp 2 network (DnsNetwork). enabled follows
 * the cache's on/off switch (SNDnsProcessor.Init / setHttpDnsOn).
 */
public class DnsCacheManager {

    public static volatile boolean enabled;

    private static final DnsCacheManager INSTANCE = new DnsCacheManager();

    public static DnsCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * The cached addresses of the host, or null when it has none that are still valid.
     */
    public DomainInfo[] getDomainInfo(String host) {
        return DnsCache.getInstance().getDomainInfo(host);
    }
}
