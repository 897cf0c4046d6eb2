/*
 * Chooses the proxy for each connection by asking MAAService for one and falls back to the
 * platform default selector. It also tells MAAService whether the currently traced request is
 * taking the proxied path.
 */
package com.mivaro.statistics.data;

import com.mivaro.statistics.MAAService;
import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.util.StatUtils;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

public class MaaProxySelector extends ProxySelector {

    /**
     * One shared instance; the selector holds no state of its own.
     */
    public static MaaProxySelector instance = new MaaProxySelector();

    @Override
    public List<Proxy> select(URI uri) {
        if (StatUtils.isProxyDisabled() || uri == null) {
            return ProxySelector.getDefault().select(uri);
        }
        Proxy proxy_server = MAAService.getMaaProxy(uri);
        // Reports only when there is a proxy decision and an entry is being traced; any decision
        // other than NO_PROXY is reported as fast.
        if (proxy_server != null && HttpInformationEntry.hasEntry()) {
            //proxy value not is NO_PROXY,is fast network
            MAAService.setMaaFastByProxy(HttpInformationEntry.getEntry(), proxy_server != Proxy.NO_PROXY);
        }
        // A NO_PROXY decision from the service is not returned as is; like a null decision, it
        // defers to the default selector.
        if (proxy_server != null && proxy_server != Proxy.NO_PROXY) {
            return Collections.singletonList(proxy_server);
        }
        return ProxySelector.getDefault().select(uri);
    }

    @Override
    public void connectFailed(URI uri, SocketAddress socketAddress, IOException e) {
        // Null arguments are rejected; otherwise the failure is neither recorded nor acted on.
        if (uri == null || socketAddress == null || e == null) {
            throw new IllegalArgumentException();
        }
    }
}
