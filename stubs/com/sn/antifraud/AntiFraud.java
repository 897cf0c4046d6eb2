/*
 * Stand-in for the device fingerprint SDK (com.sn.antifraud.AntiFraud). The SDK collects device
 * data and registers it with the vendor's cloud, which answers a device id; that service is not
 * rebuilt. This stand-in keeps the options it is given, has no device id, and tells the
 * registered callback that no id could be obtained.
 */
package com.sn.antifraud;

import android.content.Context;

import java.util.Set;

public class AntiFraud {

    /** Error code given to the callback: the fingerprint service can't be reached. */
    public static final int ERROR_NO_SERVICE = -1;

    private static IServerIdCallback sCallback;
    private static Option sOption;

    public interface IServerIdCallback {
        void onSuccess(String serverId);

        void onError(int errorCode);
    }

    public static class Option {
        private boolean checkCrt;
        private String organization;
        private String channel;
        private String url;
        private String confUrl;
        private String traceUrl;
        private boolean usingHttps;
        private String appId;
        private String ainfoKey;
        private String publicKey;
        private Set<String> notCollect;

        public void setCheckCrt(boolean checkCrt) {
            this.checkCrt = checkCrt;
        }

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setConfUrl(String confUrl) {
            this.confUrl = confUrl;
        }

        public void setTraceUrl(String traceUrl) {
            this.traceUrl = traceUrl;
        }

        public void setUsingHttps(boolean usingHttps) {
            this.usingHttps = usingHttps;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setAinfoKey(String ainfoKey) {
            this.ainfoKey = ainfoKey;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setNotCollect(Set<String> notCollect) {
            this.notCollect = notCollect;
        }
    }

    public static synchronized void registerServerIdCallback(IServerIdCallback callback) {
        sCallback = callback;
    }

    public static void create(Context context, Option option) {
        IServerIdCallback callback;
        synchronized (AntiFraud.class) {
            sOption = option;
            callback = sCallback;
        }
        if (callback != null) {
            callback.onError(ERROR_NO_SERVICE);
        }
    }

    /** The device id the service gave; "" as there is none. */
    public static String getDeviceId() {
        return "";
    }
}
