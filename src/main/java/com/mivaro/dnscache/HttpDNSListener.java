package com.mivaro.dnscache;

/**
 * Told by the DNS cache each time a host's addresses have been resolved anew (empty when the
 * host could not be resolved).
 */
public interface HttpDNSListener {

    void onHttpDnsResult(String host, DomainInfo[] domainInfos);
}
