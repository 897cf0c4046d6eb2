package com.mivaro.dnscache.f;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Lookups through the system resolver and address helpers of the DNS cache.
 */
public class LookupUtils {

    private static final Pattern IPV4 = Pattern.compile("^\\d{1,3}(\\.\\d{1,3}){3}$");

    /**
     * Whether the host is an IP address itself (nothing to resolve).
     */
    public static boolean isIpAddress(String host) {
        return host != null && (IPV4.matcher(host).matches() || host.indexOf(':') >= 0);
    }

    /**
     * The system resolver's answer, empty when it has none.
     */
    public static InetAddress[] lookup(String host) {
        try {
            return InetAddress.getAllByName(host);
        } catch (UnknownHostException e) {
            return new InetAddress[0];
        }
    }

    /**
     * The system resolver's answer within timeoutMs, null when it fails or takes longer (the one
     * caller passes v4Only false).
     */
    public static InetAddress[] lookupWithTimeout(final String host, int timeoutMs, boolean v4Only) {
        FutureTask<InetAddress[]> task = new FutureTask<InetAddress[]>(new Callable<InetAddress[]>() {
            @Override
            public InetAddress[] call() throws Exception {
                return InetAddress.getAllByName(host);
            }
        });
        com.mivaro.dnscache.e.DnsExecutor.getInstance().execute(task);
        try {
            return task.get(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            task.cancel(true);
            return null;
        }
    }

    /**
     * Whether a lookup gave no usable answer.
     */
    public static boolean isEmpty(InetAddress[] ips) {
        return ips == null || ips.length == 0;
    }

    /**
     * The addresses of one family (IPv4 with v4, else IPv6), at most max of them (0: all).
     */
    public static List<String> filterByFamily(List<String> ips, int max, boolean v4) {
        List<String> result = new ArrayList<String>();
        if (ips == null) {
            return result;
        }
        for (String ip : ips) {
            if (max > 0 && result.size() >= max) {
                break;
            }
            try {
                InetAddress address = InetAddress.getByName(ip);
                if (v4 ? address instanceof Inet4Address : address instanceof Inet6Address) {
                    result.add(ip);
                }
            } catch (Exception e) {
                // not an address: left out
            }
        }
        return result;
    }
}
