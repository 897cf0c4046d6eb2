package com.mivaro.dnscache;

/**
 * One address of a cached host: url is the IP (v4 or v6) that the host resolved to.
 */
public class DomainInfo {

    public String url;

    public DomainInfo(String url) {
        this.url = url;
    }
}
