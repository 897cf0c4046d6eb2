package com.selterel.streamproxy.stream;

import com.selterel.streamproxy.stream.api.IStreamPushApi;
import com.selterel.streamproxy.stream.preLoad.IPreLoadManager;
import com.selterel.streamproxy.stream.reconnect.IReconnectManager;
import com.selterel.streamproxy.stream.weaknet.IWeakNetManager;

/**
 * What the page plugs into a push: its live api and its pre-load, weak-network and reconnect
 * managers (each may be null).
 */
public interface LzStreamProxy {

    IStreamPushApi createStreamPushApi();

    IWeakNetManager createWeakNetManager();

    IPreLoadManager createPreLoadManager();

    IReconnectManager createReconnectManager();
}
