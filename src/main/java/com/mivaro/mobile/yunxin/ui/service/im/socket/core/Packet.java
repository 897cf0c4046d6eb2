package com.mivaro.mobile.yunxin.ui.service.im.socket.core;

/**
 * IM 消息包：包头加消息体（业务包的消息体一般为 Map）
 */
public class Packet<T> {

    private final Header head;
    private final T body;

    public Packet(Header head, T body) {
        this.head = head;
        this.body = body;
    }

    public Header getHead() {
        return head;
    }

    public T getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "Packet{head=" + head + ", body=" + body + '}';
    }
}
