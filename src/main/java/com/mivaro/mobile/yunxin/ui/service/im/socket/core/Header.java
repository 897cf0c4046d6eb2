package com.mivaro.mobile.yunxin.ui.service.im.socket.core;

/**
 * IM 消息包头：消息 id、类型、收发方与时间
 */
public class Header {

    private String id;
    private String type;
    private String from;
    private String to;
    private String date;

    public Header(String id, String type, String from, String to, String date) {
        this.id = id;
        this.type = type;
        this.from = from;
        this.to = to;
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    /**
     * 消息时间（毫秒数字符串）
     */
    public String getDate() {
        return date;
    }

    @Override
    public String toString() {
        return "Header{id='" + id + "', type='" + type + "', from='" + from + "', to='" + to + "', date='" + date + "'}";
    }
}
