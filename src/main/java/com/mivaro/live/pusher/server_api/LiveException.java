package com.mivaro.live.pusher.server_api;

/**
 * A failed live api call: the server's (or the pusher's own, negative) code, the text shown to
 * the anchor, and the payload that goes with it (e.g. the ban details of code 1002).
 */
public class LiveException extends Exception {

    private int code;
    private String displayMsg;
    private Object data;

    public LiveException() {
    }

    public LiveException(int code, String displayMsg) {
        super(displayMsg);
        this.code = code;
        this.displayMsg = displayMsg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDisplayMsg() {
        return displayMsg;
    }

    public void setDisplayMsg(String displayMsg) {
        this.displayMsg = displayMsg;
    }

    @Override
    public String getMessage() {
        return displayMsg != null ? displayMsg : super.getMessage();
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
