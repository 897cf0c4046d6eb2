/*
 * Reports two network signals as booleans: whether an interface named tun0 or ppp0 is up and has
 * addresses, and whether an HTTP proxy host and port are configured.
 */
package com.sensetime.liveness.fengkong;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;

public class ProxyVpnDetector {

    public static boolean isVpnActive() {

		boolean isVpnUsed = false;
		try {
			Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
			if (niList != null) {
				boolean found = false;
				for (NetworkInterface intf : Collections.list(niList)) {
					// Skips interfaces that are down or that report an empty address list; a null
					// address list is not skipped.
					if (!intf.isUp() || (intf.getInterfaceAddresses() != null && intf.getInterfaceAddresses().size() == 0)) {
						continue;
					}

					if ("tun0".equals(intf.getName()) || "ppp0".equals(intf.getName())) {
						found = true;
					}
				}
				isVpnUsed = found;
			}
		} catch (Throwable t) {
			// 无法读取网卡信息时视为未使用VPN
		}

		return isVpnUsed;
	}



	public static boolean isProxyActive(Context context) {

		if(context == null){
			return false;
		}else{
			String host;
			int port;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				host = System.getProperty("http.proxyHost");
				String portStr = System.getProperty("http.proxyPort");
				// A missing or blank port becomes -1, and that makes the method return false even
				// when a host is set.
				port = portStr != null && !"".equals(portStr.trim()) ? Integer.parseInt(portStr) : -1;
			} else {
				host = Proxy.getHost(context);
				port = Proxy.getPort(context);
			}
			return !TextUtils.isEmpty(host) && port != -1;
		}
	}
}
