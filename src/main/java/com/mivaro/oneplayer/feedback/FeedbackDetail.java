package com.mivaro.oneplayer.feedback;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One feedback report: the user's text and contact, the content played, and the device, channel
 * and error details the app gives.
 */
public class FeedbackDetail {

    private String seq;
    private String vodid;
    private String cid;
    private String context;
    private String contact;
    private Boolean needUploadLog;
    private String identifyCode;
    private String channel;
    private String diskId;
    private String errorCode;
    private String player;
    private String phone;
    private String backUrl;
    private String extra1;
    private String extra2;

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public void setVodid(String vodid) {
        this.vodid = vodid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setNeedUploadLog(Boolean needUploadLog) {
        this.needUploadLog = needUploadLog;
    }

    public void setIdentifyCode(String identifyCode) {
        this.identifyCode = identifyCode;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDiskId(String diskId) {
        this.diskId = diskId;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    /** The key the uploaded logs are filed under: the report's sequence number. */
    public String getPfkw() {
        return seq;
    }

    /** The report as form fields, empty ones left out. */
    Map<String, String> toParams() {
        Map<String, String> params = new LinkedHashMap<>();
        put(params, "seq", seq);
        put(params, "vodid", vodid);
        put(params, "cid", cid);
        put(params, "context", context);
        put(params, "contact", contact);
        put(params, "needuploadlog", needUploadLog == null ? null : String.valueOf(needUploadLog));
        put(params, "identifycode", identifyCode);
        put(params, "channel", channel);
        put(params, "diskid", diskId);
        put(params, "errorcode", errorCode);
        put(params, "player", player);
        put(params, "phone", phone);
        put(params, "backurl", backUrl);
        put(params, "extra1", extra1);
        put(params, "extra2", extra2);
        return params;
    }

    private static void put(Map<String, String> params, String key, String value) {
        if (value != null && !value.isEmpty()) {
            params.put(key, value);
        }
    }
}
