package com.mivaro.dnscache.b;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Hosts whose addresses changed from one resolution to the next.
 */
public class DiffHosts {

    private static final DiffHosts INSTANCE = new DiffHosts();

    private final Set<String> diffHosts = Collections.synchronizedSet(new HashSet<String>());

    public static DiffHosts getInstance() {
        return INSTANCE;
    }

    public boolean contains(String host) {
        return host != null && diffHosts.contains(host);
    }

    public void add(String host) {
        diffHosts.add(host);
    }
}
