/*
 * Wraps another OkHttp Dns resolver and reorders its results so that all IPv4 addresses come
 * before IPv6 ones. Each group keeps its original order, so OkHttp tries IPv4 addresses first. A
 * lookup throws UnknownHostException when no delegate was given. With logging on, the host name
 * and every returned address are logged.
 */
package com.mivaro.mobile.mp.http;

import com.mivaro.mobile.mp.util.SMPLog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

/**
 * Description : 自定义DNS解析，优先使用IPV4地址访问网络资源
 */
public class SmpDns implements Dns {
    private static final String TAG = "SmpDns";
    /**
     * Delegate resolver; OkhttpNetUtil passes Dns.SYSTEM.
     */
    private Dns dns;

    public SmpDns(Dns pDns) {
        dns = pDns;
    }

    @Override
    public List<InetAddress> lookup(String pHostName) throws UnknownHostException {
        //优先使用IPV4
        if (SMPLog.logEnabled) {
            SMPLog.e(TAG, "look up hostname = " + pHostName);
        }
        if (dns != null) {
            List<InetAddress> inetAddressList = dns.lookup(pHostName);
            return getInetAddressList(inetAddressList);
        }
        throw new UnknownHostException("dns is null");
    }

    private List<InetAddress> getInetAddressList(List<InetAddress> pList) {

        // For example, [v6a, v4a, v6b, v4b] becomes [v4a, v4b, v6a, v6b]. A null or empty input
        // yields an empty list rather than an exception.
        List<InetAddress> result = new ArrayList<>();

        List<InetAddress> ipv4Address = new ArrayList<>();
        List<InetAddress> ipv6Address = new ArrayList<>();

        if ((pList) != null && ((!pList.isEmpty()))) {
            for (InetAddress address : pList) {
                if (address instanceof Inet4Address){
                    ipv4Address.add(address);
                }else{
                    ipv6Address.add(address);
                }
            }
            result.addAll(ipv4Address);
            result.addAll(ipv6Address);
        }

        if (SMPLog.logEnabled) {
            for (InetAddress inetAddress : result) {
                if (inetAddress instanceof Inet4Address) {
                    SMPLog.e(TAG,"ipv4 = "+ inetAddress.toString());
                } else {
                    SMPLog.e(TAG,"ipv6 = "+ inetAddress.toString());
                }
            }
        }

        return result;
    }

}
