package com.mivaro.mobile.pushapi;

import android.os.Binder;

/**
 * What a client gets when it binds CoreService: it registers its receiver here, and the packets
 * kept while there was none are handed to it.
 */
public class ServiceBinder extends Binder {
    private final CoreService service;

    public ServiceBinder(CoreService service) {
        this.service = service;
    }

    public void registerClient(String packageName, ClientCallback callback) {
        service.clientPackageName = packageName;
        service.clientCallback = callback;
        if (callback != null) {
            service.flushQueuedPackets();
        }
    }

    public void unregisterClient() {
        service.clientCallback = null;
    }
}
