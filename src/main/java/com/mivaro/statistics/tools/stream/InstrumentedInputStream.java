package com.mivaro.statistics.tools.stream;

import com.mivaro.statistics.beans.ConnectBean;
import com.mivaro.statistics.beans.IoBean;
import com.mivaro.statistics.tools.SocketInstrumentation;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The input stream of a monitored socket: counts the bytes read from the first read to the close
 * and then queues them as one read record of the connection.
 */
public class InstrumentedInputStream extends FilterInputStream {

    private final IoBean ioBean = new IoBean();
    private boolean started;
    private boolean closed;

    public InstrumentedInputStream(InputStream in, ConnectBean connectBean, String sessionId) {
        super(in);
        ioBean.setSessionId(sessionId);
        ioBean.setAddress(connectBean.getAddress());
        ioBean.setOperationType(IoBean.OperationType.READ);
    }

    private void start() {
        if (!started) {
            started = true;
            ioBean.recordStartTime();
        }
    }

    @Override
    public int read() throws IOException {
        start();
        int b = super.read();
        if (b >= 0) {
            ioBean.addByteCount(1);
        }
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        start();
        int n = super.read(buffer, offset, count);
        ioBean.addByteCount(n);
        return n;
    }

    @Override
    public void close() throws IOException {
        super.close();
        if (!closed && started) {
            closed = true;
            ioBean.recordEndTime();
            SocketInstrumentation.syncList(ioBean);
        }
    }
}
