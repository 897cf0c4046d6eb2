package com.selterel.streamproxy.linkmic;

/**
 * A link-mic session: the channel the anchor and guests join.
 */
public class LinkMicProfile {

    private final String channelName;

    public LinkMicProfile(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelName() {
        return channelName;
    }

    /** A guest of the channel. */
    public static class User {
        public String userId;
    }
}
