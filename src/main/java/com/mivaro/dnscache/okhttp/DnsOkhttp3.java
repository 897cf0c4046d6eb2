package com.mivaro.dnscache.okhttp;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

/**
 * OkHttp 3's Dns over the DNS cache (DnsResolve).
 */
public class DnsOkhttp3 implements Dns {

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        InetAddress[] ips = DnsResolve.dns(hostname);
        if (ips == null || ips.length == 0) {
            throw new UnknownHostException(hostname);
        }
        return Arrays.asList(ips);
    }
}
