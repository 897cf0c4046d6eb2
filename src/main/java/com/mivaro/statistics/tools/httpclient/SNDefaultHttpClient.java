/*
 * Builds an Apache DefaultHttpClient whose connection manager and redirect handler record into the
 * statistics agent's current HttpInformationEntry. The static init overloads match the three
 * constructors. The base client later calls createClientConnectionManager and
 * createRedirectHandler. Once StatisticsAgent is initialized, these return
 * SNSingleClientConnManager and SNRedirectHandler; before that, they return the library defaults.
 * Apart from the constructors, each method first offers its call to PatchProxy through the shared
 * static changeQuickRedirect, and a supported patch result is returned instead of running the
 * method body.
 */
package com.mivaro.statistics.tools.httpclient;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.statistics.agent.annotation.TraceConstructor;
import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.tools.AgentLogger;
import com.mivaro.statistics.tools.agent.StatisticsAgent;

import org.apache.http.client.RedirectHandler;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ClientConnectionManagerFactory;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

public class SNDefaultHttpClient extends DefaultHttpClient {
    /**
     * Shared by all instances and by the static init methods; PatchProxy reads it to decide
     * whether a patched replacement handles a call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @TraceConstructor
    public static DefaultHttpClient init() {
        // Static entry point, so no receiver is passed and the static flag is true; if a patch
        // handles the call, its result is returned as the client.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 37204, new Class[0],
                DefaultHttpClient.class);
        if (result.isSupported) {
            return (DefaultHttpClient) result.result;
        }
        return new SNDefaultHttpClient();
    }

    @TraceConstructor
    public static DefaultHttpClient init(HttpParams httpParams) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{httpParams}, null, changeQuickRedirect, true, 37205,
                new Class[]{HttpParams.class}, DefaultHttpClient.class);
        if (result.isSupported) {
            return (DefaultHttpClient) result.result;
        }
        return new SNDefaultHttpClient(httpParams);
    }

    @TraceConstructor
    public static DefaultHttpClient init(ClientConnectionManager clientConnectionManager, HttpParams httpParams) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clientConnectionManager, httpParams}, null,
                changeQuickRedirect, true, 37206, new Class[]{ClientConnectionManager.class, HttpParams.class},
                DefaultHttpClient.class);
        if (result.isSupported) {
            return (DefaultHttpClient) result.result;
        }
        return new SNDefaultHttpClient(clientConnectionManager, httpParams);
    }

    /**
     * Passes a null connection manager and null params to the base class, which then builds the
     * manager on demand through createClientConnectionManager.
     */
    public SNDefaultHttpClient() {
        super(null,null);
    }

    public SNDefaultHttpClient(HttpParams httpParams) {
        super(httpParams);
    }

    public SNDefaultHttpClient(ClientConnectionManager clientConnectionManager, HttpParams httpParams) {
        super(clientConnectionManager, httpParams);
    }


    /**
     * Looks up the agent's current entry on every call instead of storing one, so redirect timings
     * land on whichever request the agent is tracking at that moment.
     */
    public HttpInformationEntry getEntry(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37207, new Class[0],
                HttpInformationEntry.class);
        if (result.isSupported) {
            return (HttpInformationEntry) result.result;
        }
        return StatisticsAgent.getInstance().getCurrentEntry();
    }

    @Override
    public ClientConnectionManager createClientConnectionManager() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37208, new Class[0],
                ClientConnectionManager.class);
        if (result.isSupported) {
            return (ClientConnectionManager) result.result;
        }
        // With the agent not yet initialized, the library's own manager is returned unchanged and
        // the fallback is logged.
        if(StatisticsAgent.isNotInitialized()){
            AgentLogger.error("not init ...createClientConnectionManager");
            return super.createClientConnectionManager();
        }

        // Plain sockets serve http on port 80 and the library SSL socket factory serves https on
        // 443; this registry goes to whichever manager is created below.
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(
                new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(
                new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        ClientConnectionManager connManager = null;
        HttpParams params = getParams();


        // Resolution order is a factory object stored in params, then a factory class name, then
        // SNSingleClientConnManager, so any configured factory takes precedence over the
        // instrumented manager.
        ClientConnectionManagerFactory factory = (ClientConnectionManagerFactory) params.getParameter(
                "http.connection-manager.factory-object");

        if (factory == null) {
            String className = (String) params.getParameter(
                    ClientPNames.CONNECTION_MANAGER_FACTORY_CLASS_NAME);
            if (className != null) {
                // Reflective creation needs a public no-argument constructor. A missing class
                // becomes IllegalStateException, while access and instantiation failures become
                // the matching Error types, so none escape as checked exceptions.
                try {
                    Class<?> clazz = Class.forName(className);
                    factory = (ClientConnectionManagerFactory) clazz.newInstance();
                } catch (ClassNotFoundException ex) {
                    throw new IllegalStateException("Invalid class name: " + className);
                } catch (IllegalAccessException ex) {
                    throw new IllegalAccessError(ex.getMessage());
                } catch (InstantiationException ex) {
                    throw new InstantiationError(ex.getMessage());
                }
            }
        }
        if (factory != null) {
            connManager = factory.newInstance(params, registry);
        } else {
            connManager = new SNSingleClientConnManager(getParams(), registry);
        }

        return connManager;
    }

    @Override
    public RedirectHandler createRedirectHandler() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37209, new Class[0],
                RedirectHandler.class);
        if (result.isSupported) {
            return (RedirectHandler) result.result;
        }
        // Same fallback as the connection manager: an uninitialized agent gets the base class's
        // stock redirect handler.
        if(StatisticsAgent.isNotInitialized()){
            AgentLogger.error("not init ...createRedirectHandler");
            return super.createRedirectHandler();
        }

        // The handler keeps this client so it can call getEntry when it resolves a redirect
        // location.
        return new SNRedirectHandler(this);
    }
}
