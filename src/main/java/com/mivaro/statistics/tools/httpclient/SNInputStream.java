/*
 * Counts the bytes actually read or skipped from a wrapped response stream. When the stream is
 * closed, it stamps the HttpInformationEntry with an end time and, if the entry has no usable
 * response length, with the counted size. read() and the three-argument read add to the count;
 * read(byte[]) reaches the three-argument override through InputStream, so it is counted once. The
 * other methods forward to the wrapped stream, each first letting PatchProxy replace it through
 * changeQuickRedirect.
 */
package com.mivaro.statistics.tools.httpclient;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.tools.AgentLogger;
import com.mivaro.statistics.tools.AgentUtils;

import java.io.IOException;
import java.io.InputStream;

public class SNInputStream extends InputStream {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Running total of bytes handed to the caller; end-of-stream results are never added.
     */
    private int size = 0;//获取实际大小的数据
    private InputStream in;
    private HttpInformationEntry infoEntry;

    public SNInputStream(InputStream in,HttpInformationEntry entry) {
        this.in = in;
        infoEntry = entry;
    }

    @Override
    public int read() throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37220, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int i = in.read();
        // A return of -1 marks end of stream and is not counted; any byte value from 0 to 255 adds
        // one.
        if (i >=0){
            size++;
        }
        return  i ;
    }

    @Override
    public int available() throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37221, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return in.available();
    }

    @Override
    public void close() throws IOException {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37222, new Class[0], void.class).isSupported) {
            return;
        }
        in.close();
        // endMetric runs only after the delegate closes, so if in.close throws, the entry gets no
        // end time.
        endMetric();
    }

    private void endMetric() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37223, new Class[0], void.class).isSupported) {
            return;
        }
        AgentLogger.debug("SNInputStream close, set remainingPkgEnd");
        AgentLogger.debug("SNInputStream responseLength = "+infoEntry.getResponseLength());

        // Set on every close, so closing twice moves remainingPkgEnd to the later time.
        infoEntry.remainingPkgEnd = AgentUtils.currentTime();

        //如果响应大小为空、0或者-1,则数据为结束时累加的大小
        if(TextUtils.isEmpty(infoEntry.getResponseLength()) || "0".equalsIgnoreCase(infoEntry.getResponseLength()) || "-1".equalsIgnoreCase(infoEntry.getResponseLength())) {
            infoEntry.setResponseLength("" + size);
            AgentLogger.debug("after close, really read size = "+size);
        }

        endMetricState();
    }

    /**
     * 结束监听
     */
    public void endMetricState(){

    }

    @Override
    public void mark(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 37224,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        in.mark(i);
    }

    @Override
    public boolean markSupported() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37225, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return in.markSupported();
    }

    @Override
    public int read(byte[] b) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{b}, this, changeQuickRedirect, false, 37226,
                new Class[]{byte[].class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // InputStream.read(byte[]) calls read(b, 0, b.length), which is the counting override
        // below, so nothing is added here.
        return super.read(b);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{b, new Integer(off), new Integer(len)}, this,
                changeQuickRedirect, false, 37227, new Class[]{byte[].class, int.class, int.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int l = in.read(b,off,len);
        // A return of -1 at end of stream is ignored, and a return of 0 adds nothing.
        if (l >= 0){
            size = size + l ;
        }
        return l ;
    }

    @Override
    public synchronized void reset () throws IOException{
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37228, new Class[0], void.class).isSupported) {
            return;
        }
        in.reset();
    }

    @Override
    public long skip (long l) throws IOException {
       PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(l)}, this, changeQuickRedirect, false, 37229,
               new Class[]{long.class}, long.class);
       if (result.isSupported) {
           return (Long) result.result;
       }
       // Skipped bytes are counted as received, and the sum is cast back to int.
       long skip = in.skip(l);
       if (skip >= 0L){
           size = (int) (size + skip) ;
       }
       return skip ;
    }
}
