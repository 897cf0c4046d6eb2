package com.mivaro.dnscache;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.dnscache.f.LookupUtils;
import com.mivaro.dnscache.f.DnsUtils;
import com.mivaro.dnscache.model.CachedHost;
import com.mivaro.dnscache.net.networktype.NetworkStateReceiver;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The DNS cache: hosts resolved through the system resolver in the background
 * (d.BackgroundResolver) and kept with a time to live; a network change resolves the known hosts
 * anew.
 */
public class DnsCache {

    private static final DnsCache INSTANCE = new DnsCache();

    /** Started (SNDnsProcessor.Init with the service on). */
    public volatile boolean started;
    /** The cache answers (setHttpDnsOn). */
    public volatile boolean enabled;
    public volatile String userId;

    private final com.mivaro.dnscache.model.DnsCacheConfig config = new com.mivaro.dnscache.model.DnsCacheConfig();
    private final ConcurrentHashMap<String, CachedHost> cache = new ConcurrentHashMap<String, CachedHost>();
    private final Set<String> knownHosts = Collections.synchronizedSet(new HashSet<String>());
    private volatile boolean ready = true;
    private volatile int lastNetworkType = -1;
    private Context context;

    public static DnsCache getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the cache holds the host (it was resolved before).
     */
    public static boolean isKnownHost(String host) {
        return host != null && INSTANCE.knownHosts.contains(host);
    }

    /**
     * Whether the host is resolved into the cache on its first lookup (autoTrigger).
     */
    public static boolean resolvesOnFirstLookup(String host) {
        return InitOptions.autoTrigger && !TextUtils.isEmpty(host) && !LookupUtils.isIpAddress(host);
    }

    public synchronized void init(Context context, String key, boolean on, HttpDNSListener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        enabled = on;
        DnsCacheManager.enabled = on;
        if (!started) {
            lastNetworkType = com.mivaro.dnscache.net.networktype.NetworkType.getInstance(this.context).type;
            NetworkStateReceiver.register(this.context);
            started = true;
        }
    }

    public void setEnabled(boolean on) {
        enabled = on;
        DnsCacheManager.enabled = on;
        if (!on) {
            cache.clear();
        }
    }

    public com.mivaro.dnscache.model.DnsCacheConfig getConfig() {
        return config;
    }

    /**
     * Whether the cache may be read at once; false while it is being resolved anew after a
     * network change.
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * The host's valid cached entry, or null.
     */
    public CachedHost getCachedHost(String host) {
        if (host == null) {
            return null;
        }
        CachedHost model = cache.get(host);
        return model == null || model.isExpired() ? null : model;
    }

    /**
     * The host's cached addresses; when it has none that are valid the host is resolved into the
     * cache and null is returned.
     */
    public DomainInfo[] getDomainInfo(String domain) {
        String host = DnsUtils.getHost(domain);
        if (TextUtils.isEmpty(host) || !enabled) {
            return null;
        }
        CachedHost model = getCachedHost(host);
        if (model == null) {
            knownHosts.add(host);
            com.mivaro.dnscache.d.BackgroundResolver.getInstance().resolveAsync(host);
            return null;
        }
        List<String> ips = new ArrayList<String>(model.v4Ips);
        ips.addAll(model.v6Ips);
        if (ips.isEmpty()) {
            return null;
        }
        DomainInfo[] infos = new DomainInfo[ips.size()];
        for (int i = 0; i < infos.length; i++) {
            infos[i] = new DomainInfo(ips.get(i));
        }
        return infos;
    }

    /**
     * The host's cached addresses (IPv4 first), or null.
     */
    public InetAddress[] getAddresses(String host) throws Exception {
        CachedHost model = getCachedHost(host);
        if (model == null) {
            return null;
        }
        List<String> ips = new ArrayList<String>(LookupUtils.filterByFamily(model.v4Ips, config.maxV4Ips, true));
        ips.addAll(LookupUtils.filterByFamily(model.v6Ips, config.maxV6Ips, false));
        if (ips.isEmpty()) {
            return null;
        }
        InetAddress[] addresses = new InetAddress[ips.size()];
        for (int i = 0; i < addresses.length; i++) {
            addresses[i] = InetAddress.getByName(ips.get(i));
        }
        return addresses;
    }

    /**
     * Resolves the host through the system resolver into the cache (on a worker thread).
     *
     * @return whether it has addresses
     */
    public boolean resolve(String host) {
        InetAddress[] ips = LookupUtils.lookup(host);
        CachedHost model = new CachedHost();
        for (InetAddress ip : ips) {
            (ip instanceof Inet4Address ? model.v4Ips : model.v6Ips).add(ip.getHostAddress());
        }
        boolean resolved = !model.v4Ips.isEmpty() || !model.v6Ips.isEmpty();
        model.source = resolved ? com.mivaro.dnscache.b.AnswerSource.LOOKUP : com.mivaro.dnscache.b.AnswerSource.NONE;
        model.v4Cname = model.v4Ips.isEmpty() ? null : host;
        model.v6Cname = model.v6Ips.isEmpty() ? null : host;
        model.expireAt = System.currentTimeMillis() + (resolved ? config.ttlMs : config.failTtlMs);
        CachedHost old = cache.put(host, model);
        knownHosts.add(host);
        if (resolved && old != null && !old.v4Ips.isEmpty()
                && !new HashSet<String>(old.v4Ips).equals(new HashSet<String>(model.v4Ips))) {
            com.mivaro.dnscache.b.DiffHosts.getInstance().add(host);
        }
        DnsUtils.debug("resolve", "%s -> %s %s", host, model.v4Ips, model.v6Ips);
        return resolved;
    }

    /**
     * The network changed: when its type differs, the known hosts are resolved anew.
     */
    public void onNetworkChanged() {
        com.mivaro.dnscache.net.networktype.NetworkType network = com.mivaro.dnscache.net.networktype.NetworkType.getInstance();
        if (network == null || network.type == lastNetworkType) {
            return;
        }
        lastNetworkType = network.type;
        final List<String> hosts;
        synchronized (knownHosts) {
            hosts = new ArrayList<String>(knownHosts);
        }
        cache.clear();
        if (hosts.isEmpty()) {
            return;
        }
        ready = false;
        com.mivaro.dnscache.e.DnsExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    for (String host : hosts) {
                        resolve(host);
                    }
                } finally {
                    ready = true;
                }
            }
        });
    }
}
