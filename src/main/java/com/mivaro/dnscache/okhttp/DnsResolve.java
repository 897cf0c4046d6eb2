/*
 * Resolves a hostname to InetAddress values for okhttp, preferring DnsCache and falling back to
 * the system lookup in LookupUtils. When the cache is not started or okhttpUsesCache is off, only
 * the system lookup is used. When the cache is ready and the host eligible, a cached answer is
 * returned directly; a miss queues a background resolve. After that the system answer is used, and
 * the cache is read once more only if the system answer is empty and waiting is allowed.
 */
package com.mivaro.dnscache.okhttp;

import com.mivaro.dnscache.DnsCache;
import com.mivaro.dnscache.d.BackgroundResolver;
import com.mivaro.dnscache.f.LookupUtils;
import com.mivaro.dnscache.f.DnsUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class DnsResolve {

    public static InetAddress[] dns(String hostname) throws UnknownHostException {
        try {
            // Any failure other than UnknownHostException is wrapped into one, so callers only
            // ever see that exception type.
            return resolve(hostname);
        } catch (UnknownHostException e) {
            throw e;
        } catch (Throwable e) {
            throw new UnknownHostException("DnsResolve fail: " + e);
        }
    }

    private static InetAddress[] resolve(String hostname) throws UnknownHostException {
        if (hostname == null) throw new UnknownHostException("hostname == null");
        if(!DnsCache.getInstance().started || !DnsCache.getInstance().getConfig().okhttpUsesCache){
            return LookupUtils.lookup(hostname);
        }
        DnsUtils.debug("resolve", "DnsResolve.....%s", hostname);
        if (DnsCache.getInstance().isReady()) {
            // A ready cache with an ineligible host, or with the cache disabled, goes straight to
            // the system lookup, with no second cache read.
            if (DnsCache.getInstance().enabled && (DnsCache.isKnownHost(hostname) || DnsCache.resolvesOnFirstLookup(hostname))) {
                try {
                    InetAddress[] subIps = DnsCache.getInstance().getAddresses(hostname);
                    if (subIps != null) {
                        return subIps;
                    }
                    // After queuing, control falls through to the system lookup below rather than
                    // returning.
                    BackgroundResolver.getInstance().resolveAsync(hostname);
                } catch (Exception ex) {
                    DnsUtils.warn("resolve", "获取httpdns发生异常" + ex);
                }
            } else {

                return LookupUtils.lookup(hostname);
            }
        }

        DnsUtils.debug("resolve", "System localDns parse %s", hostname);

        // Runs both when DnsCache is not ready and after a cache miss.
        InetAddress[] ips = LookupUtils.lookup(hostname);
        try {
            //等待httpDns线程
            if (!LookupUtils.isIpAddress(hostname) && LookupUtils.isEmpty(ips) && DnsUtils.mayWaitForCache(hostname)) {
                InetAddress[] subIps = DnsCache.getInstance().getAddresses(hostname);
                if (subIps != null) {
                    DnsUtils.debug("dns", "After waiting, domain %s get httpdns", hostname);
                    return subIps;
                }
            }
        }catch(Exception ex) {
            DnsUtils.warn("resolve", "获取httpdns发生异常" + ex);
        }
        // This may be the empty system result when the second cache read also misses.
        return ips;
    }

}
