package com.mivaro.service.ebuy.service.network;

/**
 * Rewrites request addresses for the HTTP/2 channel. The app's network layer speaks HTTP/2 to
 * the same hosts, so an address stays as it is.
 */
public class Http2Internal {

    private static final Http2Internal INSTANCE = new Http2Internal();

    public static Http2Internal getInstance() {
        return INSTANCE;
    }

    public String performModify(String url) {
        return url;
    }
}
