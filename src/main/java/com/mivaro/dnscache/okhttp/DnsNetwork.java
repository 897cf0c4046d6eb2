/*
 * Resolves host names for OkHttp's Network hook by first looking in DnsCacheManager's in-memory
 * cache and using the first cached entry's address, and falls back to the platform resolver when
 * caching is off or nothing usable is cached.
 */
package com.mivaro.dnscache.okhttp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.squareup.okhttp.internal.Network;
import com.mivaro.dnscache.DomainInfo;
import com.mivaro.dnscache.DnsCacheManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class DnsNetwork implements Network {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public InetAddress[] resolveInetAddresses(String host) throws UnknownHostException {
        // When a Robust patch is installed for this method, its returned addresses replace the
        // whole body below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{host}, this, changeQuickRedirect, false, 657,
                new Class[]{String.class}, InetAddress[].class);
        if (result.isSupported) {
            return (InetAddress[]) result.result;
        }
        try {
            if (DnsCacheManager.enabled) {
                DomainInfo domainInfos[] = DnsCacheManager.getInstance().getDomainInfo(host);//get ip from mem cache
                String ip = null;
                // Only element 0 is consulted; a null first entry or an empty url skips the cache
                // even if later entries hold addresses.
                if (domainInfos != null && domainInfos.length > 0) {
                    if (domainInfos[0] != null) {
                        ip = domainInfos[0].url;//get first url
                    }
                    if (ip != null && !ip.equals("")) {
                        // 有缓存
                        return InetAddress.getAllByName(ip);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure on the cache path, including resolving the cached address, ends here
            // with no message or cause and does not fall through to the host lookup below.
            throw new UnknownHostException();
        }
        // 找不到缓存, fall back to the system resolver
        return InetAddress.getAllByName(host);
    }
}
