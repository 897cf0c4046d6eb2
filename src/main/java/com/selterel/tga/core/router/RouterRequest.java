package com.selterel.tga.core.router;

import java.util.HashMap;
import java.util.Map;

/**
 * A call through the module router: the provider and action it names (and the domain, the
 * process), with string data and object arguments.
 */
public class RouterRequest {

    private String provider;
    private String domain;
    private String action;
    private final Map<String, String> data = new HashMap<>();
    private final Map<String, Object> objects = new HashMap<>();

    private RouterRequest() {
    }

    public String getProvider() {
        return provider;
    }

    public String getDomain() {
        return domain;
    }

    public String getAction() {
        return action;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Map<String, Object> getObjects() {
        return objects;
    }

    public static class Builder {
        private final RouterRequest request = new RouterRequest();

        public Builder provider(String provider) {
            request.provider = provider;
            return this;
        }

        public Builder domain(String domain) {
            request.domain = domain;
            return this;
        }

        public Builder action(String action) {
            request.action = action;
            return this;
        }

        public Builder data(String key, String value) {
            request.data.put(key, value);
            return this;
        }

        public Builder obj(String key, Object value) {
            request.objects.put(key, value);
            return this;
        }

        public RouterRequest build() {
            return request;
        }
    }
}
