package com.galvedor.lib.bean;

/**
 * What the app reports about one push message: its id and how it was seen ("1" opened from the
 * notification, "0" shown inside the app).
 */
public class GalveDorInfo {
    private final String msgId;
    private final String clickType;

    public GalveDorInfo(String msgId, String clickType) {
        this.msgId = msgId;
        this.clickType = clickType;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getClickType() {
        return clickType;
    }
}
