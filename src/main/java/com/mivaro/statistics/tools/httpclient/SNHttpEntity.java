/*
 * Wraps a response HttpEntity so that reading its body goes through an SNInputStream tied to an
 * HttpInformationEntry. Only getContent changes behaviour: each call wraps the delegate's stream
 * anew, and closing that wrapper finalizes the entry's end time and length. Every other HttpEntity
 * method forwards to the wrapped entity unchanged. Each method first lets PatchProxy supply a
 * patched result through changeQuickRedirect.
 */
package com.mivaro.statistics.tools.httpclient;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.statistics.beans.HttpInformationEntry;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public class SNHttpEntity implements HttpEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Never null, since the constructor rejects null.
     */
    private HttpEntity entity;
    /**
     * Passed to every stream that getContent returns.
     */
    private HttpInformationEntry infoEntry;

    /**
     * A null entity fails at once with NullPointerException, because every method dereferences it.
     */
    public SNHttpEntity(HttpEntity entity, HttpInformationEntry entry) {
        if(entity == null)
            throw new NullPointerException("entity = null");
        this.entity = entity;
        this.infoEntry = entry;
    }

    @Override
    public void consumeContent() throws IOException {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37211, new Class[0], void.class).isSupported) {
            return;
        }
        // Goes straight to the delegate rather than through an SNInputStream, so bytes drained
        // here are not counted and no end time is stamped on the entry.
        entity.consumeContent();
    }

    @Override
    public InputStream getContent() throws IOException, IllegalStateException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37212, new Class[0],
                InputStream.class);
        if (result.isSupported) {
            return (InputStream) result.result;
        }
        // Each call returns a new wrapper with its own byte count, so bytes read through an
        // earlier wrapper are not included in this one.
        return new SNInputStream(entity.getContent(),infoEntry);
    }

    @Override
    public Header getContentEncoding() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37213, new Class[0],
                Header.class);
        if (result.isSupported) {
            return (Header) result.result;
        }
        return entity.getContentEncoding();
    }

    @Override
    public long getContentLength() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37214, new Class[0],
                long.class);
        if (result.isSupported) {
            // A patch must return a boxed Long for this unboxing cast to hold.
            return (Long) result.result;
        }
        return entity.getContentLength();
    }

    @Override
    public Header getContentType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37215, new Class[0],
                Header.class);
        if (result.isSupported) {
            return (Header) result.result;
        }
        return entity.getContentType();
    }

    @Override
    public boolean isChunked() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37216, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return entity.isChunked();
    }

    @Override
    public boolean isRepeatable() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37217, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return entity.isRepeatable();
    }

    @Override
    public boolean isStreaming() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37218, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return entity.isStreaming();
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        if (PatchProxy.proxy(new Object[]{outputStream}, this, changeQuickRedirect, false, 37219,
                new Class[]{OutputStream.class}, void.class).isSupported) {
            return;
        }
        // Writes straight from the delegate, so bytes written this way bypass SNInputStream and
        // are not counted.
        entity.writeTo(outputStream);
    }
}
