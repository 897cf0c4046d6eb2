package com.mivaro.mobile.epa.riskinfomodule.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The network's state for the risk data: proxy, VPN, DNS servers and the wired address.
 */
public class NetworkStateUtil {

    /** Whether an HTTP proxy is set. */
    public static boolean isProxyEnabled(Context context) {
        String host = System.getProperty("http.proxyHost");
        return !TextUtils.isEmpty(host);
    }

    /** Whether a VPN interface (tun/ppp) is up. */
    public static boolean isVpnActive() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = ni.getName();
                if (ni.isUp() && (name.startsWith("tun") || name.startsWith("ppp") || name.startsWith("pptp"))) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /** The DNS servers of the active network. */
    public static List<String> getDnsServers(Context context) {
        List<String> servers = new ArrayList<String>();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return servers;
        }
        Network network = cm.getActiveNetwork();
        LinkProperties lp = network == null ? null : cm.getLinkProperties(network);
        if (lp != null) {
            for (InetAddress address : lp.getDnsServers()) {
                servers.add(address.getHostAddress());
            }
        }
        return servers;
    }

    /** The IPv4 address of the wired interface eth0, "" without one. */
    public static String getEth0Address(Context context) {
        try {
            NetworkInterface eth0 = NetworkInterface.getByName("eth0");
            if (eth0 != null) {
                for (InetAddress address : Collections.list(eth0.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }
}
