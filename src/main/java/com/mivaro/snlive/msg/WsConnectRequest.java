package com.mivaro.snlive.msg;

import java.util.HashMap;
import java.util.Map;

/**
 * Where the message connection goes: the dispatcher host, the query parameters it takes (room,
 * app id, token) and whether a dropped connection is opened again.
 */
public class WsConnectRequest {

    public final String host;
    public final Map<String, String> params;
    public final boolean reconnect;

    private WsConnectRequest(Builder builder) {
        host = builder.host;
        params = builder.params;
        reconnect = builder.reconnect;
    }

    public static class Builder {
        private String host;
        private Map<String, String> params = new HashMap<>();
        private boolean reconnect;

        public Builder reconnect(boolean reconnect) {
            this.reconnect = reconnect;
            return this;
        }

        public Builder params(Map<String, String> params) {
            this.params = params != null ? params : new HashMap<String, String>();
            return this;
        }

        public Builder host(String host) {
            this.host = host;
            return this;
        }

        public WsConnectRequest build() {
            return new WsConnectRequest(this);
        }
    }
}
