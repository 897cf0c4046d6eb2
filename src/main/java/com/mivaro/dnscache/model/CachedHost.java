package com.mivaro.dnscache.model;

import com.mivaro.dnscache.b.AnswerSource;

import java.util.ArrayList;
import java.util.List;

/**
 * One cached host: its IPv4 addresses v4Ips with their name v4Cname, its IPv6 addresses v6Ips with
 * their name v6Cname, the address localDnsIp that the local DNS gave besides (null when there is
 * none), where the answer came from (source), and until when it is valid.
 */
public class CachedHost {

    public List<String> v4Ips = new ArrayList<String>();
    public String v4Cname;
    public String v6Cname;
    public List<String> v6Ips = new ArrayList<String>();
    public String localDnsIp;
    public AnswerSource source;
    public long expireAt;

    public boolean isExpired() {
        return System.currentTimeMillis() >= expireAt;
    }
}
