/*
 * Gson model of a red packet message: the content key maps to packet details and YG_Event to the
 * links a tap opens, while openState has no annotation and is read under its own field name.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.redpacket;

import com.google.gson.annotations.SerializedName;

public class RedPacketEntity {
    @SerializedName("content")
    private PacketContent packetContent;
    @SerializedName("YG_Event")
    private Event packetEvent;

    /**
     * 0未领取，其他已领取
     */
    private int openState;

    public PacketContent getPacketContent() {
        return packetContent;
    }

    public void setPacketContent(PacketContent packetContent) {
        this.packetContent = packetContent;
    }

    public Event getPacketEvent() {
        return packetEvent;
    }

    public void setPacketEvent(Event packetEvent) {
        this.packetEvent = packetEvent;
    }

    public int getOpenState() {
        return openState;
    }

    public void setOpenState(int openState) {
        this.openState = openState;
    }

    public class PacketContent {
        /**
         * Fields are package-private and read directly by the views in this package; senderUserId
         * is filled from the userId key.
         */
        String redPocketId;
        @SerializedName("userId")
        String senderUserId;
        String redPocketDesc;
        String redPocketStatus;
        String sendTime;
    }

    public class Event {
        String type;
        /**
         * openUrl is used while the packet is unopened, and lookUrl for every other state.
         */
        String openUrl;
        String lookUrl;
    }
}
