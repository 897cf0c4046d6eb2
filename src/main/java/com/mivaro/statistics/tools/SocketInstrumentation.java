/*
 * Wraps a java.net.Socket so that, when the agent is enabled, connection timing, connect failures
 * and closes are recorded as beans tagged with one session id and buffered in the shared
 * SNInstrumentation.mSocketList. Each constructor decides once, through AgentUtils.isEnabled,
 * whether the instance is instrumented; if not, every method only forwards to the wrapped socket.
 * Instrumented constructors and connect calls mark start and end on a ConnectBean, failures become
 * ErrorBeans through collectException, and close marks a CloseBean; each of these enters the list
 * through syncList, which asks StatisticsService to flush once the list grows past 100. The stream
 * getters hand out wrappers that share the ConnectBean and session id. Every method except the
 * constructors first offers the call to Robust's PatchProxy and returns the patch's result when it
 * handles the call.
 */
package com.mivaro.statistics.tools;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.statistics.agent.annotation.TraceConstructor;
import com.mivaro.statistics.beans.CloseBean;
import com.mivaro.statistics.beans.ConnectBean;
import com.mivaro.statistics.beans.DataBean;
import com.mivaro.statistics.beans.ErrorBean;
import com.mivaro.statistics.tools.stream.InstrumentedInputStream;
import com.mivaro.statistics.tools.stream.InstrumentedOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.channels.SocketChannel;

public class SocketInstrumentation extends Socket {
    /**
     * Robust hook passed to every PatchProxy.proxy call in this class; whenever the returned
     * result reports isSupported, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // Set only when socket monitoring was enabled at construction time.
    private boolean instrumented = false;
    /**
     * The socket every override forwards to; the superclass's own state is never connected, so any
     * Socket method not overridden here acts on that state rather than on this socket.
     */
    protected Socket socket;
    /**
     * One id generated per instrumented socket and stamped on its connect, close and error beans
     * and passed to its stream wrappers, so records from one socket can be matched; it stays null
     * when not instrumented.
     */
    private String sessionId;
    /**
     * Reused for every connect attempt on this socket and handed by reference to each stream
     * wrapper.
     */
    private ConnectBean connectBean;
    /**
     * Marked open at construction and closed in close(); it is buffered only after the underlying
     * close returns without throwing.
     */
    private CloseBean closeBean;

    /**
     * Host-name factory: returns the patch's Socket if a patch handles the call, otherwise a new
     * SocketInstrumentation, so callers hold a plain Socket type either way.
     */
    @TraceConstructor
    public static Socket init(String string2, int n10) throws IOException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{string2, new Integer(n10)}, null, changeQuickRedirect, true, 36942, new Class[]{String.class, Integer.TYPE}, Socket.class);
        if (patchProxyResult.isSupported) {
            return (Socket)patchProxyResult.result;
        }
        return new SocketInstrumentation(string2, n10);
    }

    /**
     * A null local address and port 0 let java.net.Socket pick any local address and an ephemeral
     * port, matching the plain two-argument Socket constructor.
     */
    public SocketInstrumentation(String string2, int n10) throws IOException {
        this(string2, n10, null, 0);
    }

    /**
     * Same factory flow for a remote address that is already an InetAddress.
     */
    @TraceConstructor
    public static Socket init(InetAddress inetAddress, int n10) throws IOException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{inetAddress, new Integer(n10)}, null, changeQuickRedirect, true, 36943, new Class[]{InetAddress.class, Integer.TYPE}, Socket.class);
        if (patchProxyResult.isSupported) {
            return (Socket)patchProxyResult.result;
        }
        return new SocketInstrumentation(inetAddress, n10);
    }

    public SocketInstrumentation(InetAddress inetAddress, int n10) throws IOException {
        this(inetAddress, n10, null, 0);
    }

    /**
     * Factory that also fixes the local bind address and port; all four arguments pass straight to
     * the matching constructor.
     */
    @TraceConstructor
    public static Socket init(String string2, int n10, InetAddress inetAddress, int n11) throws IOException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{string2, new Integer(n10), inetAddress, new Integer(n11)}, null, changeQuickRedirect, true, 36944, new Class[]{String.class, Integer.TYPE, InetAddress.class, Integer.TYPE}, Socket.class);
        if (patchProxyResult.isSupported) {
            return (Socket)patchProxyResult.result;
        }
        return new SocketInstrumentation(string2, n10, inetAddress, n11);
    }

    /**
     * Resolves, binds and connects in one step through the java.net.Socket constructor, timing
     * that step when instrumented. The enabled check happens only here, so switching the agent on
     * or off later does not change how this instance behaves.
     */
    public SocketInstrumentation(String string2, int n10, InetAddress inetAddress, int n11) throws IOException {
        if (!AgentUtils.isEnabled()) {
            this.socket = new Socket(string2, n10, inetAddress, n11);
            return;
        }
        // From here the instance is instrumented: both beans get the same fresh session id before
        // any network work, and the close record is opened even if the connect below fails.
        this.instrumented = true;
        this.sessionId = AgentUtils.newSessionId();
        this.connectBean = new ConnectBean();
        this.closeBean = new CloseBean();
        this.connectBean.setSessionId(this.sessionId);
        this.closeBean.setSessionId(this.sessionId);
        this.closeBean.markOpen();
        // Start is marked immediately before the blocking Socket constructor, so the measured span
        // covers the host-name lookup as well as the TCP handshake.
        this.connectBean.markConnectStart();
        try {
            this.socket = new Socket(string2, n10, inetAddress, n11);
        }
        catch (Exception exception) {
            // The error bean is built before setAddress runs below, so it copies whatever address
            // connectBean holds at this moment.
            SocketInstrumentation.collectException(exception, this.connectBean);
            // An IOException, such as UnknownHostException, is rethrown as it is. Only the message
            // of any other exception is carried over into a new IOException.
            if (exception instanceof IOException) {
                throw (IOException) exception;
            }
            throw new IOException("connect " + this.socket + ", e: " + exception.getMessage());
        }
        // Reached only on success: end is marked, the address is stored as host:port, for example
        // "localhost:8080" for string2 "localhost" and n10 8080, and the bean is buffered.
        this.connectBean.markConnectEnd();
        this.connectBean.setAddress(string2 + ":" + n10);
        SocketInstrumentation.syncList(this.connectBean);
    }

    /**
     * Factory for two InetAddress endpoints, remote first, then the local bind address.
     */
    @TraceConstructor
    public static Socket init(InetAddress inetAddress, int n10, InetAddress inetAddress2, int n11) throws IOException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{inetAddress, new Integer(n10), inetAddress2, new Integer(n11)}, null, changeQuickRedirect, true, 36945, new Class[]{InetAddress.class, Integer.TYPE, InetAddress.class, Integer.TYPE}, Socket.class);
        if (patchProxyResult.isSupported) {
            return (Socket)patchProxyResult.result;
        }
        return new SocketInstrumentation(inetAddress, n10, inetAddress2, n11);
    }

    /**
     * Mirrors the String-host constructor, except that the remote address is already an
     * InetAddress, so the timed span needs no host-name lookup.
     */
    public SocketInstrumentation(InetAddress inetAddress, int n10, InetAddress inetAddress2, int n11) throws IOException {
        if (!AgentUtils.isEnabled()) {
            this.socket = new Socket(inetAddress, n10, inetAddress2, n11);
            return;
        }
        this.instrumented = true;
        this.sessionId = AgentUtils.newSessionId();
        this.connectBean = new ConnectBean();
        this.closeBean = new CloseBean();
        this.connectBean.setSessionId(this.sessionId);
        this.closeBean.setSessionId(this.sessionId);
        this.closeBean.markOpen();
        this.connectBean.markConnectStart();
        try {
            this.socket = new Socket(inetAddress, n10, inetAddress2, n11);
        }
        catch (Exception exception) {
            SocketInstrumentation.collectException(exception, this.connectBean);
            if (exception instanceof IOException) {
                throw (IOException) exception;
            }
            throw new IOException("connect " + this.socket + ", e: " + exception.getMessage());
        }
        this.connectBean.markConnectEnd();
        // InetAddress.toString gives "hostname/IP", with nothing before the slash when no host
        // name is known, so this address has a different shape from the host:port form the String
        // constructor stores.
        this.connectBean.setAddress(inetAddress + ":" + n10);
        SocketInstrumentation.syncList(this.connectBean);
    }

    /**
     * Wraps an existing socket without connecting it; no connect bean is buffered here, and
     * connect timing starts only if connect() is later called on this wrapper.
     */
    public SocketInstrumentation(Socket socket) {
        // Null is refused up front because every forwarding method dereferences this.socket.
        if (socket == null) {
            throw new IllegalArgumentException("socket is not set null");
        }
        if (!AgentUtils.isEnabled()) {
            this.socket = socket;
            return;
        }
        // Unlike the other instrumented constructors, no connect start is marked, since this path
        // performs no connect.
        this.instrumented = true;
        this.socket = socket;
        this.sessionId = AgentUtils.newSessionId();
        this.connectBean = new ConnectBean();
        this.closeBean = new CloseBean();
        this.connectBean.setSessionId(this.sessionId);
        this.closeBean.setSessionId(this.sessionId);
        this.closeBean.markOpen();
    }

    /**
     * When instrumented, the close time is stamped before the wrapped socket closes, and closeBean
     * is buffered only if that close returns without throwing.
     */
    @Override
    public synchronized void close() throws IOException {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36946, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!this.instrumented) {
            this.socket.close();
            return;
        }
        this.closeBean.markClose();
        try {
            this.socket.close();
        }
        catch (Exception exception) {
            // Unlike connect, every failure here, IOException included, is rewrapped in a new
            // IOException that keeps only the original message, and no ErrorBean is recorded.
            throw new IOException("close " + this.socket + ", e: " + exception.getMessage());
        }
        // java.net.Socket.close does not throw on an already closed socket, so a second close() on
        // this wrapper marks and buffers the same closeBean again.
        SocketInstrumentation.syncList(this.closeBean);
    }

    /**
     * Each call builds a new InstrumentedInputStream around the inner stream, so repeated calls
     * yield separate wrappers that share one connectBean and session id.
     */
    @Override
    public InputStream getInputStream() throws IOException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36947, new Class[0], InputStream.class);
        if (patchProxyResult.isSupported) {
            return (InputStream)patchProxyResult.result;
        }
        if (!this.instrumented) {
            return this.socket.getInputStream();
        }
        return new InstrumentedInputStream(this.socket.getInputStream(), this.connectBean, this.sessionId);
    }

    /**
     * Output counterpart of getInputStream, with the same per-call wrapping and the same shared
     * bean.
     */
    @Override
    public OutputStream getOutputStream() throws IOException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36948, new Class[0], OutputStream.class);
        if (patchProxyResult.isSupported) {
            return (OutputStream)patchProxyResult.result;
        }
        if (!this.instrumented) {
            return this.socket.getOutputStream();
        }
        return new InstrumentedOutputStream(this.socket.getOutputStream(), this.connectBean, this.sessionId);
    }

    /**
     * Used for a socket wrapped through the Socket(Socket) constructor or otherwise unconnected;
     * every attempt reuses the same connectBean.
     */
    @Override
    public void connect(SocketAddress socketAddress) throws IOException {
        if (PatchProxy.proxy(new Object[]{socketAddress}, this, changeQuickRedirect, false, 36949, new Class[]{SocketAddress.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!this.instrumented) {
            this.socket.connect(socketAddress);
            return;
        }
        // End and address are set inside the try, so they are recorded only after the inner
        // connect returns.
        this.connectBean.markConnectStart();
        try {
            this.socket.connect(socketAddress);
            this.connectBean.markConnectEnd();
            if (socketAddress != null) {
                this.connectBean.setAddress(socketAddress.toString());
            }
        }
        catch (Exception exception) {
            // Example: connect(null) makes java.net.Socket throw IllegalArgumentException; it is
            // recorded as an ErrorBean and then reaches the caller as an IOException whose message
            // starts with "connect " followed by the inner socket's toString().
            SocketInstrumentation.collectException(exception, this.connectBean);
            if (exception instanceof IOException) {
                throw (IOException) exception;
            }
            throw new IOException("connect " + this.socket + ", e: " + exception.getMessage());
        }
        // Buffered only on success; a failed attempt leaves just the ErrorBean, and only when it
        // is not filtered.
        SocketInstrumentation.syncList(this.connectBean);
    }

    /**
     * Same flow as connect(SocketAddress), with the timeout in milliseconds passed through; 0
     * means no timeout, and a negative value makes java.net.Socket throw IllegalArgumentException,
     * which is recorded and then wrapped in an IOException.
     */
    @Override
    public void connect(SocketAddress socketAddress, int n10) throws IOException {
        if (PatchProxy.proxy(new Object[]{socketAddress, new Integer(n10)}, this, changeQuickRedirect, false, 36950, new Class[]{SocketAddress.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!this.instrumented) {
            this.socket.connect(socketAddress, n10);
            return;
        }
        this.connectBean.markConnectStart();
        try {
            this.socket.connect(socketAddress, n10);
            this.connectBean.markConnectEnd();
            if (socketAddress != null) {
                this.connectBean.setAddress(socketAddress.toString());
            }
        }
        catch (Exception exception) {
            SocketInstrumentation.collectException(exception, this.connectBean);
            if (exception instanceof IOException) {
                throw (IOException) exception;
            }
            throw new IOException("connect " + this.socket + ", e: " + exception.getMessage());
        }
        SocketInstrumentation.syncList(this.connectBean);
    }

    /**
     * This method and the accessors and option setters below only forward to the wrapped socket
     * after the patch check; none of them records a bean, instrumented or not.
     */
    @Override
    public void sendUrgentData(int n10) throws IOException {
        if (PatchProxy.proxy(new Object[]{new Integer(n10)}, this, changeQuickRedirect, false, 36951, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.socket.sendUrgentData(n10);
    }

    @Override
    public InetAddress getInetAddress() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36952, new Class[0], InetAddress.class);
        if (patchProxyResult.isSupported) {
            return (InetAddress)patchProxyResult.result;
        }
        return this.socket.getInetAddress();
    }

    @Override
    public boolean getKeepAlive() throws SocketException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36953, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (Boolean)patchProxyResult.result;
        }
        return this.socket.getKeepAlive();
    }

    @Override
    public InetAddress getLocalAddress() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36954, new Class[0], InetAddress.class);
        if (patchProxyResult.isSupported) {
            return (InetAddress)patchProxyResult.result;
        }
        return this.socket.getLocalAddress();
    }

    @Override
    public int getLocalPort() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36955, new Class[0], Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return (Integer)patchProxyResult.result;
        }
        return this.socket.getLocalPort();
    }

    @Override
    public int getPort() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36956, new Class[0], Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return (Integer)patchProxyResult.result;
        }
        return this.socket.getPort();
    }

    @Override
    public int getSoLinger() throws SocketException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36957, new Class[0], Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return (Integer)patchProxyResult.result;
        }
        return this.socket.getSoLinger();
    }

    /**
     * Synchronized on the wrapper, like the buffer-size and timeout setters and close(), so these
     * calls run one at a time per instance.
     */
    @Override
    public synchronized int getReceiveBufferSize() throws SocketException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36958, new Class[0], Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return (Integer)patchProxyResult.result;
        }
        return this.socket.getReceiveBufferSize();
    }

    @Override
    public synchronized int getSendBufferSize() throws SocketException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36959, new Class[0], Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return (Integer)patchProxyResult.result;
        }
        return this.socket.getSendBufferSize();
    }

    @Override
    public synchronized int getSoTimeout() throws SocketException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36960, new Class[0], Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return (Integer)patchProxyResult.result;
        }
        return this.socket.getSoTimeout();
    }

    @Override
    public boolean getTcpNoDelay() throws SocketException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36961, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (Boolean)patchProxyResult.result;
        }
        return this.socket.getTcpNoDelay();
    }

    /**
     * The boolean is boxed as a Byte of 1 or 0 for the proxy call, while the declared parameter
     * type passed alongside stays Boolean.TYPE.
     */
    @Override
    public void setKeepAlive(boolean bl2) throws SocketException {
        if (PatchProxy.proxy(new Object[]{new Byte(bl2 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36962, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.socket.setKeepAlive(bl2);
    }

    @Override
    public synchronized void setSendBufferSize(int n10) throws SocketException {
        if (PatchProxy.proxy(new Object[]{new Integer(n10)}, this, changeQuickRedirect, false, 36963, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.socket.setSendBufferSize(n10);
    }

    @Override
    public synchronized void setReceiveBufferSize(int n10) throws SocketException {
        if (PatchProxy.proxy(new Object[]{new Integer(n10)}, this, changeQuickRedirect, false, 36964, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.socket.setReceiveBufferSize(n10);
    }

    @Override
    public void setSoLinger(boolean bl2, int n10) throws SocketException {
        if (PatchProxy.proxy(new Object[]{new Byte(bl2 ? (byte) 1 : (byte) 0), new Integer(n10)}, this, changeQuickRedirect, false, 36965, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.socket.setSoLinger(bl2, n10);
    }

    @Override
    public synchronized void setSoTimeout(int n10) throws SocketException {
        if (PatchProxy.proxy(new Object[]{new Integer(n10)}, this, changeQuickRedirect, false, 36966, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.socket.setSoTimeout(n10);
    }

    @Override
    public void setTcpNoDelay(boolean bl2) throws SocketException {
        if (PatchProxy.proxy(new Object[]{new Byte(bl2 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36967, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.socket.setTcpNoDelay(bl2);
    }

    @Override
    public void shutdownInput() throws IOException {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36968, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.socket.shutdownInput();
    }

    @Override
    public void shutdownOutput() throws IOException {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36969, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.socket.shutdownOutput();
    }

    @Override
    public SocketAddress getLocalSocketAddress() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36970, new Class[0], SocketAddress.class);
        if (patchProxyResult.isSupported) {
            return (SocketAddress)patchProxyResult.result;
        }
        return this.socket.getLocalSocketAddress();
    }

    @Override
    public SocketAddress getRemoteSocketAddress() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36971, new Class[0], SocketAddress.class);
        if (patchProxyResult.isSupported) {
            return (SocketAddress)patchProxyResult.result;
        }
        return this.socket.getRemoteSocketAddress();
    }

    @Override
    public boolean isBound() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36972, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (Boolean)patchProxyResult.result;
        }
        return this.socket.isBound();
    }

    @Override
    public boolean isConnected() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36973, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (Boolean)patchProxyResult.result;
        }
        return this.socket.isConnected();
    }

    @Override
    public boolean isClosed() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36974, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (Boolean)patchProxyResult.result;
        }
        return this.socket.isClosed();
    }

    /**
     * Binding goes to the wrapped socket, so the local address and port getters above report the
     * bound values.
     */
    @Override
    public void bind(SocketAddress socketAddress) throws IOException {
        if (PatchProxy.proxy(new Object[]{socketAddress}, this, changeQuickRedirect, false, 36975, new Class[]{SocketAddress.class}, Void.TYPE).isSupported) {
            return;
        }
        this.socket.bind(socketAddress);
    }

    @Override
    public boolean isInputShutdown() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36976, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (Boolean)patchProxyResult.result;
        }
        return this.socket.isInputShutdown();
    }

    @Override
    public boolean isOutputShutdown() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36977, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (Boolean)patchProxyResult.result;
        }
        return this.socket.isOutputShutdown();
    }

    @Override
    public void setReuseAddress(boolean bl2) throws SocketException {
        if (PatchProxy.proxy(new Object[]{new Byte(bl2 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36978, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.socket.setReuseAddress(bl2);
    }

    @Override
    public boolean getReuseAddress() throws SocketException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36979, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (Boolean)patchProxyResult.result;
        }
        return this.socket.getReuseAddress();
    }

    @Override
    public void setOOBInline(boolean bl2) throws SocketException {
        if (PatchProxy.proxy(new Object[]{new Byte(bl2 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36980, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.socket.setOOBInline(bl2);
    }

    @Override
    public boolean getOOBInline() throws SocketException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36981, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (Boolean)patchProxyResult.result;
        }
        return this.socket.getOOBInline();
    }

    @Override
    public void setTrafficClass(int n10) throws SocketException {
        if (PatchProxy.proxy(new Object[]{new Integer(n10)}, this, changeQuickRedirect, false, 36982, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.socket.setTrafficClass(n10);
    }

    @Override
    public int getTrafficClass() throws SocketException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36983, new Class[0], Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return (Integer)patchProxyResult.result;
        }
        return this.socket.getTrafficClass();
    }

    /**
     * java.net.Socket returns null here unless the socket was created from a channel; a
     * channel-backed socket wrapped through Socket(Socket) returns its channel, and I/O through
     * that channel bypasses the instrumented streams.
     */
    @Override
    public SocketChannel getChannel() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36984, new Class[0], SocketChannel.class);
        if (patchProxyResult.isSupported) {
            return (SocketChannel)patchProxyResult.result;
        }
        return this.socket.getChannel();
    }

    @Override
    public void setPerformancePreferences(int n10, int n11, int n12) {
        if (PatchProxy.proxy(new Object[]{new Integer(n10), new Integer(n11), new Integer(n12)}, this, changeQuickRedirect, false, 36985, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.socket.setPerformancePreferences(n10, n11, n12);
    }

    /**
     * Reports the wrapped socket's description, the same text the connect and close error messages
     * embed.
     */
    @Override
    public String toString() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36986, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String)patchProxyResult.result;
        }
        return this.socket.toString();
    }

    /**
     * Turns an exception into an ErrorBean keyed to the given bean's session id and its address at
     * call time, then buffers it through syncList unless AgentUtils.isFiltered rejects it.
     */
    public static void collectException(Exception exception, ConnectBean connectBean) {
        if (PatchProxy.proxy(new Object[]{exception, connectBean}, null, changeQuickRedirect, true, 36987, new Class[]{Exception.class, ConnectBean.class}, Void.TYPE).isSupported) {
            return;
        }
        ErrorBean errorBean = new ErrorBean();
        errorBean.setSessionId(connectBean.getSessionId());
        errorBean.setAddress(connectBean.getAddress());
        errorBean.setTime(AgentUtils.currentTime());
        errorBean.setExceptionDetail(AgentUtils.describeException(exception));
        // Name and message differ: for an UnknownHostException with message "foo", the name is
        // "UnknownHostException" while the message field gets toString(),
        // "java.net.UnknownHostException: foo".
        errorBean.setExceptionName(exception.getClass().getSimpleName());
        errorBean.setExceptionMessage(exception.toString());
        if (!AgentUtils.isFiltered(errorBean)) {
            SocketInstrumentation.syncList(errorBean);
        }
    }

    /**
     * Appends any bean to the shared list and, past the size threshold, asks StatisticsService to
     * flush; the connect, close and error beans in this class all arrive here.
     */
    public static void syncList(DataBean dataBean) {
        if (PatchProxy.proxy(new Object[]{dataBean}, null, changeQuickRedirect, true, 36988, new Class[]{DataBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null bean is dropped without error, so this path never adds nulls to the list.
        if (dataBean == null) {
            return;
        }
        int n10 = 0;
        // The size check and add happen under one lock, so concurrent callers cannot each see the
        // list below the limit.
        synchronized (SNInstrumentation.mSocketList) {
            n10 = SNInstrumentation.mSocketList.size();
            SNInstrumentation.mSocketList.add(dataBean);
            // It counts the bean just added, so n10 holds the list's size after this call.
            ++n10;
        }
        // Logging and the flush request run after the lock is released, so the lock covers only
        // the size read and the add.
        AgentLogger.log("Socket..DataBean...syncList: " + dataBean);
        // Once the buffer passes 100 entries, ask the service to flush it; the service drains the
        // list, so every bean buffered so far is uploaded.
        if (n10 > 100) {
            // Example: with 100 beans already listed, the next add makes n10 101 and sends message
            // code 9; every later add sends it again until the list falls back to 100 or fewer.
            StatisticsService.getInstance().getServiceHandler().sendEmptyMessage(9);
        }
    }
}
