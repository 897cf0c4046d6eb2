/*
 * Wraps SocketChannel connect, finishConnect, read, write and close calls and reports timing and
 * error data for each channel. connect is the only method that stores a ChannelState holding a new
 * trace id. It keys the state by channel in a synchronized WeakHashMap, so entries do not keep
 * channels alive. The other wrappers look the state up and record only when an entry exists, so a
 * channel never connected through connect passes straight through. Every static method first
 * offers the call to PatchProxy, and all beans leave through reportData to
 * SocketInstrumentation.syncList.
 */
package com.mivaro.statistics.tools;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.statistics.agent.annotation.ReplaceCallSite;
import com.mivaro.statistics.beans.CloseBean;
import com.mivaro.statistics.beans.ConnectBean;
import com.mivaro.statistics.beans.DataBean;
import com.mivaro.statistics.beans.ErrorBean;
import com.mivaro.statistics.beans.IoBean;

import java.io.IOException;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 替换SocketChannel的建链、读写和关闭调用，采集相应数据
 */
public class SocketChannelInstrumentation {
    /**
     * Public so that a patch can be set from outside; each method hands it to PatchProxy.proxy to
     * decide whether a patch replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //记录每个SocketChannel的连接状态
    private static final Map<SocketChannel, ChannelState> connectionStates =
            Collections.synchronizedMap(new WeakHashMap<SocketChannel, ChannelState>());

    /**
     * Reports the duration of a non-blocking connect the first time finishConnect returns true
     * after connect recorded a start time. Example: connect at 1000 ms stores connectStartTime
     * 1000. A finishConnect returning false reports nothing, and the next one returning true
     * reports start 1000 and end now.
     */
    @ReplaceCallSite
    public static boolean finishConnect(SocketChannel socketChannel) throws IOException {
        // If a patch in changeQuickRedirect handles this method, PatchProxy returns isSupported
        // true, and the patch's result is returned unboxed in place of everything below.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{socketChannel}, null, changeQuickRedirect, true, 36933,
                new Class[]{SocketChannel.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        // 阻塞建链，等待连接建立之后返回
        if (socketChannel.isBlocking()) {
            // Blocking connects already report their duration inside connect, so nothing is
            // recorded here.
            return socketChannel.finishConnect();
        }

        //非阻塞模式返回是否连接建立
        if (!connectionStates.containsKey(socketChannel)) {
            AgentLogger.log("SocketChannel信息已不存在，无需采集finishConnect");
            return socketChannel.finishConnect();
        }

        // The real finishConnect runs before the state is read, so the end time falls after the
        // handshake. A false result leaves connectStartTime in place for the next call.
        boolean result = socketChannel.finishConnect();
        // 连接建立成功时，非阻塞传输建链结束时间
        if (result) {
            ChannelState state = connectionStates.get(socketChannel);
            // The null check covers an entry removed after containsKey. connectStartTime is 0 for
            // blocking connects and after one report, which keeps this to a single ConnectBean.
            if (state != null && state.connectStartTime > 0) {
                AgentLogger.log("SocketChannel为非阻塞模式，建链非阻塞，记录建链结束时间");
                ConnectBean bean = new ConnectBean();
                bean.setTraceId(state.traceId);
                bean.setRemoteAddress(state.summary);

                // 非阻塞建链需要设置建链开始时间和结束时间
                bean.setStartTime(state.connectStartTime);
                bean.recordEndTime();
                // 重置建链开始时间，防止被重复应用
                state.connectStartTime = 0;
                reportData(bean);
            }
        }
        return result;
    }

    /**
     * Starts a new trace for each connect, dropping any earlier state of the channel, so later
     * reads, writes and close use the new trace id. When the master switch is off, no state is
     * stored, and every other wrapper then skips this channel.
     */
    @ReplaceCallSite
    public static boolean connect(SocketChannel socketChannel, SocketAddress remoteAddr) throws IOException {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{socketChannel, remoteAddr}, null, changeQuickRedirect, true,
                36934, new Class[]{SocketChannel.class, SocketAddress.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        // 判断总开关
        if (!AgentUtils.isEnabled()) {
            return socketChannel.connect(remoteAddr);
        }
        // 先移除掉之前的连接
        if (connectionStates.containsKey(socketChannel)) {
            connectionStates.remove(socketChannel);
        }
        // 创建ConnectBean，整理建链信息
        ConnectBean parent = new ConnectBean();
        // Without a remote address, the bean keeps its default address, and ChannelState takes
        // that same value as its summary.
        if (remoteAddr != null) {
            parent.setRemoteAddress(remoteAddr.toString());
        }
        String trace;
        ChannelState channelState;
        // Puts into and removes from the state map for the same channel are serialized by locking
        // the channel object, which close() also does; the map itself is synchronized, as channels
        // of other threads use it at the same time.
        synchronized (socketChannel) {
            trace = AgentUtils.createTraceId();
            channelState = new ChannelState(trace, parent.getRemoteAddress());
            // 记录非阻塞建链的开始时间，待finishConnect的时候再回传
            if (!socketChannel.isBlocking()) {
                AgentLogger.log("SocketChannel为非阻塞模式，建链非阻塞，记录建链开始时间");
                // The start time lives in the state rather than the bean because a non-blocking
                // connect returns before the handshake ends and this bean is not reported.
                channelState.connectStartTime = AgentUtils.currentTimeMillis();
            }
            connectionStates.put(socketChannel, channelState);
        }
        // 记录时序
        parent.setTraceId(trace);
        // The start time is taken after the state is stored, so a blocking connect's duration
        // covers only the connect call itself.
        parent.recordStartTime();
        boolean connect;
        try {
            connect = socketChannel.connect(remoteAddr);
        } catch (Exception e) {
            // The state stays in the map after a failed connect. The original exception is
            // reported, then rethrown as it is, such as UnresolvedAddressException.
            reportError(e, channelState, "connect");
            throw e;
        }
        // trace时序结束打点，socket建链结束打点只针对阻塞模式进行
        if (socketChannel.isBlocking()) {
            // In blocking mode connect returns only once connected or after throwing, so this end
            // time closes the interval.
            parent.recordEndTime();
            reportData(parent);
        }
        // 返回socket连接连接是否建立或拒绝
        return connect;
    }

    /**
     * Reports a CloseBean whose open time is the moment connect created the state, then drops the
     * state so later calls on this channel pass straight through.
     */
    @ReplaceCallSite(scope = "java.nio.channels.SocketChannel")
    public static void close(SocketChannel socketChannel) throws IOException {
        if (PatchProxy.proxy(new Object[]{socketChannel}, null, changeQuickRedirect, true, 36935,
                new Class[]{SocketChannel.class}, void.class).isSupported) {
            return;
        }
        // 没有记录连接建立信息则直接关闭
        if (!(connectionStates.containsKey(socketChannel))) {
            socketChannel.close();
            AgentLogger.log("SocketChannel信息已不存在，无需采集此close方法");
            return;
        }
        // 记录socket关闭信息
        ChannelState state = connectionStates.get(socketChannel);
        // Open time and trace id are copied before close, while the state is still in the map.
        CloseBean closeInfo = new CloseBean();
        closeInfo.setOpenTime(state.openTime);
        closeInfo.setTraceId(state.traceId);
        try {
            socketChannel.close();
        } catch (Exception e) {
            reportError(e, state, "close");
            // The entry is removed on failure too, so a channel whose close threw is not traced
            // further.
            synchronized (socketChannel) {
                connectionStates.remove(socketChannel);
            }
            // Callers get an IOException whose message carries the channel and the original
            // message, whatever type was thrown.
            throw new IOException("close " + socketChannel + ", e: " + e.getMessage());
        }
        // 上报socket关闭信息
        closeInfo.recordCloseTime();
        reportData(closeInfo);
        synchronized (socketChannel) {
            connectionStates.remove(socketChannel);
        }
    }

    /**
     * Times one read and reports the returned count as it is: -1 at end of stream, or 0 when a
     * non-blocking channel has no data.
     */
    @ReplaceCallSite
    public static int read(SocketChannel socketChannel, ByteBuffer byteBuffer) throws IOException {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{socketChannel, byteBuffer}, null, changeQuickRedirect, true,
                36936, new Class[]{SocketChannel.class, ByteBuffer.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        // socketChannel已被移除，无需trace
        if (!connectionStates.containsKey(socketChannel)) {
            AgentLogger.log("SocketChannel信息已不存在，无需采集此read(|)方法");
            return socketChannel.read(byteBuffer);
        }
        ChannelState channelState = connectionStates.get(socketChannel);
        IoBean ioBean = new IoBean();
        ioBean.setTraceId(channelState.traceId);
        ioBean.setOperationType(IoBean.OperationType.READ);
        ioBean.recordStartTime();
        // 执行read方法并回填返回字节的数量
        int count;
        try {
            count = socketChannel.read(byteBuffer);
            ioBean.setByteCount(count);
        } catch (Exception e) {
            reportError(e, channelState, "read");
            // Any exception, runtime ones included, is reported first and then becomes an
            // IOException with the channel and the original message.
            throw new IOException("read " + socketChannel + ", e: " + e.getMessage());
        }
        ioBean.recordEndTime();
        reportData(ioBean);
        return count;
    }

    /**
     * Same flow as the single-buffer read, for scattering reads. The long count totals the bytes
     * placed into dsts[offset] through dsts[offset+length-1], e.g. dsts[1] and dsts[2] for offset
     * 1, length 2.
     */
    @ReplaceCallSite
    public static long read(SocketChannel socketChannel, ByteBuffer[] dsts, int offset, int length) throws IOException {
        // The int arguments are boxed for the Object array, while the Class array keeps int.class
        // to describe the primitive signature.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{socketChannel, dsts, new Integer(offset), new Integer(length)},
                null, changeQuickRedirect, true, 36937,
                new Class[]{SocketChannel.class, ByteBuffer[].class, int.class, int.class}, long.class);
        if (patchResult.isSupported) {
            return (Long) patchResult.result;
        }
        // socketChannel已被移除，无需trace
        if (!connectionStates.containsKey(socketChannel)) {
            AgentLogger.log("SocketChannel信息不存在，无需采集此read(|,|,|)方法");
            return socketChannel.read(dsts, offset, length);
        }
        ChannelState channelState = connectionStates.get(socketChannel);
        IoBean ioBean = new IoBean();
        ioBean.setTraceId(channelState.traceId);
        ioBean.setOperationType(IoBean.OperationType.READ);
        ioBean.recordStartTime();

        long count;
        try {
            count = socketChannel.read(dsts, offset, length);
            ioBean.setByteCount(count);
        } catch (Exception e) {
            reportError(e, channelState, "read");
            throw new IOException("read " + socketChannel + ", e: " + e.getMessage());
        }

        ioBean.recordEndTime();
        reportData(ioBean);
        return count;
    }

    /**
     * Times one write and reports its count. On a non-blocking channel this can be fewer bytes
     * than remain in the buffer, even 0.
     */
    @ReplaceCallSite
    public static int write(SocketChannel socketChannel, ByteBuffer byteBuffer) throws IOException {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{socketChannel, byteBuffer}, null, changeQuickRedirect, true,
                36938, new Class[]{SocketChannel.class, ByteBuffer.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        // socketChannel已被移除，无需trace
        if (!connectionStates.containsKey(socketChannel)) {
            AgentLogger.log("SocketChannel信息已不存在，无需采集此write(|)方法");
            return socketChannel.write(byteBuffer);
        }
        ChannelState channelState = connectionStates.get(socketChannel);
        IoBean ioBean = new IoBean();
        ioBean.setTraceId(channelState.traceId);
        ioBean.setOperationType(IoBean.OperationType.WRITE);
        ioBean.recordStartTime();
        // 执行写操作
        int count;
        try {
            // The bean records the bytes actually written, not the buffer's remaining size.
            count = socketChannel.write(byteBuffer);
            ioBean.setByteCount(count);
        } catch (Exception e) {
            reportError(e, channelState, "write");
            throw new IOException("write " + socketChannel + ", e: " + e.getMessage());
        }
        ioBean.recordEndTime();
        reportData(ioBean);
        return count;
    }

    /**
     * Gathering variant of write. The count totals the bytes taken from srcs[offset] through
     * srcs[offset+length-1].
     */
    @ReplaceCallSite
    public static long write(SocketChannel socketChannel, ByteBuffer[] srcs, int offset, int length) throws IOException {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{socketChannel, srcs, new Integer(offset), new Integer(length)},
                null, changeQuickRedirect, true, 36939,
                new Class[]{SocketChannel.class, ByteBuffer[].class, int.class, int.class}, long.class);
        if (patchResult.isSupported) {
            return (Long) patchResult.result;
        }
        // socketChannel已被移除，无需trace
        if (!connectionStates.containsKey(socketChannel)) {
            AgentLogger.log("SocketChannel信息已先丢失，无需采集此write(|,|,|)方法");
            return socketChannel.write(srcs, offset, length);
        }
        // 记录写操作的trace
        ChannelState channelState = connectionStates.get(socketChannel);
        IoBean ioBean = new IoBean();
        ioBean.setTraceId(channelState.traceId);
        ioBean.setOperationType(IoBean.OperationType.WRITE);
        ioBean.recordStartTime();
        // 执行写操作并回填写出字节的数量
        long count;
        try {
            count = socketChannel.write(srcs, offset, length);
            ioBean.setByteCount(count);
        } catch (Exception e) {
            reportError(e, channelState, "write");
            throw new IOException("write " + socketChannel + ", e: " + e.getMessage());
        }
        ioBean.recordEndTime();
        reportData(ioBean);
        return count;
    }

    /**
     * Builds an ErrorBean from the exception and the channel's trace id and remote address,
     * appending the operation in brackets. For example, an IOException with message "reset" during
     * read gives "java.io.IOException: reset[read]". Beans matched by AgentUtils.isFiltered are
     * not reported.
     */
    private static void reportError(Exception e, ChannelState state, String operation) {
        if (PatchProxy.proxy(new Object[]{e, state, operation}, null, changeQuickRedirect, true, 36940,
                new Class[]{Exception.class, ChannelState.class, String.class}, void.class).isSupported) {
            return;
        }
        ErrorBean error = new ErrorBean();
        error.setTimestamp(AgentUtils.getTimestamp());
        error.setTraceId(state.traceId);
        error.setRemoteAddress(state.summary);
        error.setErrorCode(AgentUtils.getErrorCode(e));
        error.setErrorType(e.getClass().getSimpleName());
        error.setErrorMessage(e.toString() + "[" + operation + "]");
        if (!AgentUtils.isFiltered(error)) {
            reportData(error);
        }
    }

    /**
     * Single exit for every bean built in this class: each is logged at debug level and then
     * handed to SocketInstrumentation.syncList.
     */
    private static void reportData(DataBean parent) {
        if (PatchProxy.proxy(new Object[]{parent}, null, changeQuickRedirect, true, 36941,
                new Class[]{DataBean.class}, void.class).isSupported) {
            return;
        }
        AgentLogger.debug("SocketChannel..DataBean...syncList: " + parent);
        SocketInstrumentation.syncList(parent);
    }

    /**
     * Per-channel trace state created by connect. Its fields are mutable because finishConnect
     * resets connectStartTime in place, and openTime is set at creation and later reported by
     * close.
     */
    final static class ChannelState {
        ChannelState(String traceId, String summary) {
            this.traceId = traceId;
            this.summary = summary;
            openTime = AgentUtils.currentTimeMillis();
        }

        public String traceId;
        public long openTime;
        /**
         * The remote address string taken from the connect bean.
         */
        public String summary;
        /**
         * Zero means no pending non-blocking connect to report; connect sets it and finishConnect
         * clears it after reporting.
         */
        public long connectStartTime;
    }

}
