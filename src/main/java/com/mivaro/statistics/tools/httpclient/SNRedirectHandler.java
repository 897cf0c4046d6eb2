/*
 * Extends the library redirect handler so that each resolved redirect location also updates timing
 * on the owning SNDefaultHttpClient's current entry. createRedirectHandler sets the client
 * reference once at construction, and getEntry is asked anew for each field the handler reads or
 * writes.
 */
package com.mivaro.statistics.tools.httpclient;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.statistics.tools.AgentLogger;
import com.mivaro.statistics.tools.AgentUtils;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

/**
 * Records the redirect timing on the client's current entry.
 */
public class SNRedirectHandler extends DefaultRedirectHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SNDefaultHttpClient client;

    SNRedirectHandler(SNDefaultHttpClient client) {
        this.client = client;
    }

    @Override
    public URI getLocationURI(HttpResponse response, HttpContext context) throws ProtocolException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response, context}, this, changeQuickRedirect, false,
                37210, new Class[]{HttpResponse.class, HttpContext.class}, URI.class);
        if (result.isSupported) {
            return (URI) result.result;
        }
        AgentLogger.debug("----打印进入重定向时刻----");
        AgentLogger.debug("mark getLocationURI");
        // The library resolves the location first; if it throws ProtocolException, no timing is
        // written.
        URI uri = super.getLocationURI(response, context);
        AgentLogger.debug("mark uri: " + uri);
        // Overwritten on every redirect, so after a chain of hops it holds the time of the last
        // one.
        client.getEntry().redirectEnd = AgentUtils.currentTime();
        // The start is filled only once, from the entry's start time, when nothing earlier set it;
        // later hops leave it unchanged.
        if (client.getEntry().getRedirectStart() == 0L) {
            client.getEntry().setRedirectStart(client.getEntry().getStartTime());
        }
        return uri;
    }
}
