package com.mivaro.live.pusher.entity;

/**
 * Answer of the start / stop / push-url calls: {"ok":..,"error":{"code":..,"message":..},
 * "data":{"pushUrl":..,"banEndTime":..}}.
 */
public class LiveInfoBean {

    public boolean ok;

    public ErrorInfo error;

    public DataInfo data;

    public static class ErrorInfo {
        public int code;
        public String message;
    }

    public static class DataInfo {
        /** The address to push the stream to. */
        public String pushUrl;
        /** End of a room ban, "-1" for a ban without end. */
        public String banEndTime;
    }
}
