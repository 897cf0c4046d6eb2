package com.mivaro.dnscache.model;

import com.mivaro.dnscache.b.AnswerSource;

import java.util.ArrayList;
import java.util.List;

/**
 * One cached host: its IPv4 addresses d with their name e, its IPv6 addresses g with their name f,
 * the address h that the local DNS gave besides (null when there is none), where the answer came
 * from (j), and until when it is valid.
 */
public class a {

    public List<String> d = new ArrayList<String>();
    public String e;
    public String f;
    public List<String> g = new ArrayList<String>();
    public String h;
    public AnswerSource j;
    public long expireAt;

    public boolean isExpired() {
        return System.currentTimeMillis() >= expireAt;
    }
}
