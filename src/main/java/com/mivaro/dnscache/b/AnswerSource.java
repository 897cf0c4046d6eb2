package com.mivaro.dnscache.b;

/**
 * Where a cached answer came from; flag is what SNDnsProcessor.getHttpDnsFlag reports.
 */
public enum AnswerSource {
    /** The host could not be resolved: the entry only keeps it from being asked again at once. */
    NONE(0),
    /** Resolved by the cache's own lookup. */
    LOOKUP(1);

    public final int flag;

    AnswerSource(int flag) {
        this.flag = flag;
    }
}
