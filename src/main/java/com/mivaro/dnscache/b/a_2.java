package com.mivaro.dnscache.b;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Hosts whose addresses changed from one resolution to the next.
 */
public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    private final Set<String> diffHosts = Collections.synchronizedSet(new HashSet<String>());

    public static a_2 a() {
        return INSTANCE;
    }

    public boolean a(String host) {
        return host != null && diffHosts.contains(host);
    }

    public void b(String host) {
        diffHosts.add(host);
    }
}
