package com.mivaro.oneplayer.utils.http;

import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP request as HttpUtils.doHttp runs it: url, headers, method, caching and timeouts (ms).
 */
public class OkHttpWrapperClient {

    String url;
    Map<String, String> headers = new HashMap<>();
    boolean cache = true;
    boolean post;
    int connectTimeout = 10 * 1000;
    int writeTimeout = 10 * 1000;
    int readTimeout = 10 * 1000;

    private OkHttpWrapperClient() {
    }

    public static class Builder {
        private final OkHttpWrapperClient client = new OkHttpWrapperClient();

        public Builder url(String url) {
            client.url = url;
            return this;
        }

        public Builder header(Map<String, String> headers) {
            if (headers != null) {
                client.headers.putAll(headers);
            }
            return this;
        }

        public Builder enableCache(boolean cache) {
            client.cache = cache;
            return this;
        }

        public Builder connectTimeout(int ms) {
            client.connectTimeout = ms;
            return this;
        }

        public Builder writeTimeout(int ms) {
            client.writeTimeout = ms;
            return this;
        }

        public Builder readTimeout(int ms) {
            client.readTimeout = ms;
            return this;
        }

        public Builder get() {
            client.post = false;
            return this;
        }

        public OkHttpWrapperClient build() {
            return client;
        }
    }
}
