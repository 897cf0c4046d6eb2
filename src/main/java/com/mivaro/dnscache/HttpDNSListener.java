package com.mivaro.dnscache;

/**
 * A listener the app may hand to SNDnsProcessor.Init; the cache calls none of its members.
 */
public interface HttpDNSListener {
}
