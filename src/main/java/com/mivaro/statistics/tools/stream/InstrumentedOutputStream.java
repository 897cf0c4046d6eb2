package com.mivaro.statistics.tools.stream;

import com.mivaro.statistics.beans.ConnectBean;
import com.mivaro.statistics.beans.IoBean;
import com.mivaro.statistics.tools.SocketInstrumentation;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The output stream of a monitored socket: counts the bytes written from the first write to the
 * close and then queues them as one write record of the connection.
 */
public class InstrumentedOutputStream extends FilterOutputStream {

    private final IoBean ioBean = new IoBean();
    private boolean started;
    private boolean closed;

    public InstrumentedOutputStream(OutputStream out, ConnectBean connectBean, String sessionId) {
        super(out);
        ioBean.setSessionId(sessionId);
        ioBean.setAddress(connectBean.getAddress());
        ioBean.setOperationType(IoBean.OperationType.WRITE);
    }

    private void start() {
        if (!started) {
            started = true;
            ioBean.recordStartTime();
        }
    }

    @Override
    public void write(int b) throws IOException {
        start();
        out.write(b);
        ioBean.addByteCount(1);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        start();
        out.write(buffer, offset, count);
        ioBean.addByteCount(count);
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
