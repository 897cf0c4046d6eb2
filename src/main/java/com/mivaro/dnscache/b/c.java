package com.mivaro.dnscache.b;

/**
 * Where a cached answer came from; e is the flag that SNDnsProcessor.getHttpDnsFlag reports.
 */
public enum c {
    /** The host could not be resolved: the entry only keeps it from being asked again at once. */
    a(0),
    /** Resolved by the cache's own lookup. */
    b(1);

    public final int e;

    c(int e) {
        this.e = e;
    }
}
