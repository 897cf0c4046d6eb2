package com.mivaro.dnscache.model;

/**
 * Settings of the DNS cache.
 */
public class DnsCacheConfig {

    /** Put the local DNS address among the cached ones (SNDnsProcessor.lookup). */
    public boolean addLocalDnsIp = false;
    /** OkHttp's Dns (DnsResolve) reads the cache. */
    public boolean okhttpUsesCache = true;
    /** SNDnsProcessor.lookup reads the cache. */
    public boolean lookupUsesCache = true;
    /** SNDnsProcessor.lookup2 reads the cache. */
    public boolean lookup2UsesCache = true;
    /** Most IPv4 addresses handed out per host, 0: all. */
    public int maxV4Ips = 0;
    /** Most IPv6 addresses handed out per host, 0: all. */
    public int maxV6Ips = 0;
    /** How long a resolved host stays valid. */
    public long ttlMs = 5 * 60 * 1000L;
    /** How long a host that could not be resolved is not asked again. */
    public long failTtlMs = 30 * 1000L;
}
