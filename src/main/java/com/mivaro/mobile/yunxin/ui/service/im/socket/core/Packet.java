package com.mivaro.mobile.yunxin.ui.service.im.socket.core;

import java.util.Map;

/**
 * IM 消息包：包头加消息体
 */
public class Packet {

    private final Header head;
    private final Map<String, ?> body;

    public Packet(Header head, Map<String, ?> body) {
        this.head = head;
        this.body = body;
    }

    public Header getHead() {
        return head;
    }

    public Map<String, ?> getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "Packet{head=" + head + ", body=" + body + '}';
    }
}
