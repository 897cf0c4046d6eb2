/*
 * Supplies a pooling connection manager, extending HttpClient's ThreadSafeClientConnManager, whose
 * connections stamp timings into the statistics entry StatisticsAgent reports as current.
 * createConnectionOperator returns an operator that, once the agent is initialized, performs the
 * connect itself, timing DNS lookup, each TCP connect attempt and any TLS layering, and creates
 * connections that time header and body sending. Both operator methods fall back to the plain
 * superclass behaviour while the agent is not initialized. No timing state is held here; every
 * stamp goes through getEntry. Each method first offers the call to PatchProxy and returns its
 * result instead when it is marked supported.
 */
package com.mivaro.statistics.tools.httpclient;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.statistics.agent.annotation.TraceConstructor;
import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.tools.AgentLogger;
import com.mivaro.statistics.tools.AgentUtils;
import com.mivaro.statistics.tools.agent.StatisticsAgent;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.conn.ClientConnectionOperator;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.OperatedClientConnection;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.impl.conn.DefaultClientConnection;
import org.apache.http.impl.conn.DefaultClientConnectionOperator;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

/**
 * Thread-safe connection manager that records DNS, connect, TLS and send
 * timings into the current HttpInformationEntry.
 *
 * @see ThreadSafeClientConnManager
 */
public class SNThreadSafeClientConnManager extends ThreadSafeClientConnManager {
    /**
     * Static hook handed to every PatchProxy.proxy call in this outer class; the anonymous classes
     * below each declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 连接管理对象的构建
     * Creates the manager on top of the superclass.
     *
     * @param params   here is the parameters
     * @param schreg   here is the schreg
     */
    public SNThreadSafeClientConnManager(HttpParams params, SchemeRegistry schreg) {
        super(params, schreg);
    }

    /**
     * Static factory: returns the patched result when PatchProxy supports the call, else a new
     * instance of this class typed as the superclass, so callers expecting a
     * ThreadSafeClientConnManager use it unchanged.
     */
    @TraceConstructor
    public static ThreadSafeClientConnManager init(HttpParams params, SchemeRegistry schreg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params, schreg}, null, changeQuickRedirect, true, 37237, new Class[]{HttpParams.class, SchemeRegistry.class}, ThreadSafeClientConnManager.class);
        if (result.isSupported) {
            return (ThreadSafeClientConnManager) result.result;
        }
        return new SNThreadSafeClientConnManager(params, schreg);
    }

    /**
     * Nothing is cached: each call asks StatisticsAgent for its current entry, so a stamp goes to
     * whichever entry is current at the moment the step runs.
     */
    public HttpInformationEntry getEntry() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37238, new Class[0], HttpInformationEntry.class);
        if (result.isSupported) {
            return (HttpInformationEntry) result.result;
        }
        return StatisticsAgent.getInstance().getCurrentEntry();
    }

    /**
     * Creates the connection operator that records timings.
     *
     * @param sreg scheme registry
     * @return client connection operator
     */
    @Override
    public ClientConnectionOperator createConnectionOperator(SchemeRegistry sreg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sreg}, this, changeQuickRedirect, false, 37239, new Class[]{SchemeRegistry.class}, ClientConnectionOperator.class);
        if (result.isSupported) {
            return (ClientConnectionOperator) result.result;
        }
        // The operator replaces the superclass connect with a timed copy of its steps and hands
        // out connections that also time request sending.
        return new DefaultClientConnectionOperator(sreg) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public OperatedClientConnection createConnection() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37240, new Class[0], OperatedClientConnection.class);
                if (result.isSupported) {
                    return (OperatedClientConnection) result.result;
                }
                // Before the agent is initialized a plain superclass connection is returned, so no
                // send timings are stamped for it.
                if (StatisticsAgent.isNotInitialized()) {
                    AgentLogger.warn("not init ...SNThreadSafeClientConnManager...createConnection");
                    return super.createConnection();
                }

                return new DefaultClientConnection() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void sendRequestHeader(HttpRequest request) throws HttpException, IOException {
                        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 37242, new Class[]{HttpRequest.class}, void.class).isSupported) {
                            return;
                        }
                        // sendStart is taken before the headers are written and sendEnd after;
                        // firstPkgStart copies sendEnd so waiting for the first response byte is
                        // measured from the end of sending.
                        getEntry().sendStart = AgentUtils.currentTime();
                        AgentLogger.debug("--TSCC--发送请求头----" + request.getRequestLine());
                        super.sendRequestHeader(request);
                        getEntry().sendEnd = AgentUtils.currentTime();
                        getEntry().firstPkgStart = getEntry().sendEnd;
                    }

                    @Override
                    public void sendRequestEntity(HttpEntityEnclosingRequest request) throws HttpException, IOException {
                        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 37243, new Class[]{HttpEntityEnclosingRequest.class}, void.class).isSupported) {
                            return;
                        }
                        AgentLogger.debug("--TSCC--发送请求实体----开始");
                        super.sendRequestEntity(request);
                        AgentLogger.debug("--TSCC--发送请求实体----结束，向流写完数据 ");
                        // For a request with a body these two fields are overwritten after the
                        // entity is written, so the send span covers headers and body; headers
                        // done at 100 and body at 140 leave sendEnd at 140.
                        getEntry().sendEnd = AgentUtils.currentTime();
                        getEntry().firstPkgStart = getEntry().sendEnd;
                    }
                };
            }

            @Override
            public void openConnection(
                    final OperatedClientConnection conn,
                    final HttpHost target,
                    final InetAddress local,
                    final HttpContext context,
                    final HttpParams params) throws IOException {
                if (PatchProxy.proxy(new Object[]{conn, target, local, context, params}, this, changeQuickRedirect, false, 37241, new Class[]{OperatedClientConnection.class, HttpHost.class, InetAddress.class, HttpContext.class, HttpParams.class}, void.class).isSupported) {
                    return;
                }

                // Before the agent is initialized the superclass connects on its own and none of
                // the stamps below are written.
                if (StatisticsAgent.isNotInitialized()) {
                    AgentLogger.warn("not init ...SNThreadSafeClientConnManager...createConnection");
                    super.openConnection(conn, target, local, context, params);
                    return;
                }
                // These argument checks run before any DNS or socket work, so a bad call fails
                // without touching the entry.
                if (conn == null) {
                    throw new IllegalArgumentException
                            ("Connection must not be null.");
                }
                if (target == null) {
                    throw new IllegalArgumentException
                            ("Target host must not be null.");
                }
                // local address may be null
                if (params == null) {
                    throw new IllegalArgumentException
                            ("Parameters must not be null.");
                }
                if (conn.isOpen()) {
                    throw new IllegalArgumentException
                            ("Connection must not be open.");
                }

                final Scheme schm = schemeRegistry.getScheme(target.getSchemeName());

                final SocketFactory sf = schm.getSocketFactory();
                SocketFactory pf = null;
                LayeredSocketFactory lsf = null;

                // For a layered scheme the TCP connect uses a plain factory and the layer is added
                // afterwards, so connect and layering are stamped separately.
                if (sf instanceof LayeredSocketFactory) {
                    lsf = (LayeredSocketFactory) sf;

                    try { //获取DefaultClientConnectionOperator的staticPlainSocketFactory属性
                        // Reads the operator's private static plain socket factory by reflection;
                        // if that fails for any reason a fresh PlainSocketFactory is used so the
                        // connect still proceeds.
                        Field field = DefaultClientConnectionOperator.class.getDeclaredField("staticPlainSocketFactory");
                        field.setAccessible(true);
                        pf = (PlainSocketFactory) field.get(null);
                    } catch (Exception e) {
                        AgentLogger.error("--TSCC--reflect staticPlainSocketFactory field failure, " + e.getMessage());
                        pf = new PlainSocketFactory();
                    }
                } else {
                    // A non-layered factory connects directly and lsf stays null, so no layering
                    // step follows.
                    pf = sf;
                }

                // Try the resolved addresses one at a time
                AgentLogger.debug("--TSCC--DNS解析--开始--, " + target.getHostName());
                // If resolution fails, getAllByName throws UnknownHostException and dnsEnd is not
                // stamped for this call.
                getEntry().dnsStart = AgentUtils.currentTime();
                InetAddress[] addresses = InetAddress.getAllByName(target.getHostName());
                getEntry().dnsEnd = AgentUtils.currentTime();
                AgentUtils.recordDnsAddresses(addresses, getEntry());
                AgentLogger.debug("--TSCC--DNS解析--结束--");
                // Addresses are tried in the order returned; a failed attempt moves on to the next
                // one, and the first success ends the loop.
                for (int i = 0; i < addresses.length; i++) {
                    Socket sock = pf.createSocket();
                    conn.opening(sock, target);
                    try {
                        AgentLogger.debug("--TSCC--建链--开始--，" + addresses[i].getHostAddress());
                        // Reset on every attempt, so after one failed address connectStart holds
                        // the start of the next attempt, not the first.
                        getEntry().connectStart = AgentUtils.currentTime();
                        // Local port 0 lets the system choose the local port.
                        Socket connsock = pf.connectSocket(sock, addresses[i].getHostAddress(), schm.resolvePort(target.getPort()), local, 0, params);
                        // The factory may return a different socket from the one passed in; the
                        // connection is told again so it tracks the socket actually connected.
                        if (sock != connsock) {
                            sock = connsock;
                            conn.opening(sock, target);
                        }
                        // Socket options from params are applied before any layer is built over
                        // the socket.
                        prepareSocket(sock, context, params);
                        if (lsf != null) {
                            AgentLogger.debug("--TSCC--TLS握手--开始--");
                            getEntry().secureConnStart = AgentUtils.currentTime();
                            // The final true makes closing the layered socket also close the plain
                            // socket beneath it; secureConnStart and secureConnEnd bracket only
                            // this call.
                            final Socket layeredsock = lsf.createSocket(sock, target.getHostName(), schm.resolvePort(target.getPort()), true);
                            getEntry().secureConnEnd = AgentUtils.currentTime();
                            AgentLogger.debug("--TSCC--TLS握手--结束--");
                            if (layeredsock != sock) {
                                conn.opening(layeredsock, target);
                            }
                            // Security is judged on the layered socket, since the connection now
                            // uses that one.
                            conn.openCompleted(sf.isSecure(layeredsock), params);
                        } else {
                            conn.openCompleted(sf.isSecure(sock), params);
                        }
                        // Stamped after layering and openCompleted, so the connect span includes
                        // the secure-connection span.
                        getEntry().connectEnd = AgentUtils.currentTime();
                        AgentLogger.debug("--TSCC--建链--结束--");
                        break; // break out of the loop
                    } catch (final SocketException ex) {
                        // Only a failure on the last address escapes; with two addresses, a
                        // SocketException at i=0 moves on, and one at i=1 becomes an
                        // HttpHostConnectException, a plain SocketException first being wrapped in
                        // a ConnectException.
                        if (i == addresses.length - 1) {
                            ConnectException cause = ex instanceof ConnectException ? (ConnectException) ex : new ConnectException(ex.getMessage());
                            throw new HttpHostConnectException(target, cause);
                        }
                    } catch (final ConnectTimeoutException ex) {
                        // A connect timeout is likewise passed over except on the last address,
                        // where it is rethrown unchanged.
                        if (i == addresses.length - 1) {
                            throw ex;
                        }
                    }
                }
            }
        };
    }
}
