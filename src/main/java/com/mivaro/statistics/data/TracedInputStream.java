package com.mivaro.statistics.data;

import com.mivaro.statistics.beans.HttpInformationEntry;

import java.io.IOException;
import java.io.InputStream;

/**
 * Response body of a traced URL connection: counts the bytes read and, on close, notes the end
 * of the body and the length when the server gave none.
 */
public class TracedInputStream extends InputStream {

    private final InputStream in;
    private final HttpInformationEntry entry;
    private long size;

    public TracedInputStream(InputStream in, HttpInformationEntry entry) {
        this.in = in;
        this.entry = entry;
    }

    @Override
    public int read() throws IOException {
        int b = in.read();
        if (b >= 0) {
            size++;
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int n = in.read(b, off, len);
        if (n > 0) {
            size += n;
        }
        return n;
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = in.skip(n);
        if (skipped > 0) {
            size += skipped;
        }
        return skipped;
    }

    @Override
    public int available() throws IOException {
        return in.available();
    }

    @Override
    public void close() throws IOException {
        in.close();
        entry.remainingPkgEnd = HttpTraceUtils.currentTime();
        String length = entry.getResponseLength();
        if (length == null || length.isEmpty() || "0".equals(length) || "-1".equals(length)) {
            entry.setResponseLength(String.valueOf(size));
        }
    }
}
