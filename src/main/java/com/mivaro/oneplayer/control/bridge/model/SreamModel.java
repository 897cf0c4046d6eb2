package com.mivaro.oneplayer.control.bridge.model;

/**
 * Streaming data reported to the app while a stream plays.
 */
public class SreamModel {

    /**
     * The stream now played: content id, definition, its url and the stream's duration.
     */
    public static class BaseStreamData {
        public String vid;
        public int ft;
        public String url;
        public long duration;
        public boolean isLive;
    }
}
