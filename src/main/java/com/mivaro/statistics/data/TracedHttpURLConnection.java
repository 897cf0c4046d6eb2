/*
 * Wraps an HttpURLConnection so that one HttpInformationEntry captures the request's start time,
 * host, headers, trace id and server IP, along with its status, response headers, length and
 * failure. Every call is forwarded to the delegate. The calls that open the connection or read its
 * response first run recordRequest, which fills the entry only once because it returns early when
 * a request host URL is already set. Failures in those calls, and disconnect, run recordResponse,
 * which returns once the entry reports it has ended and otherwise finishes the entry through
 * NetworkUtils2. The superclass is built only from the delegate's URL, and its own connection
 * state is not used.
 */
package com.mivaro.statistics.data;

import android.os.Build;
import android.text.TextUtils;

import com.mivaro.statistics.MAAService;
import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.db.DbContract;
import com.mivaro.statistics.network.NetworkUtils2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.util.List;
import java.util.Map;

public class TracedHttpURLConnection extends HttpURLConnection {

    public HttpURLConnection delegate;
    public HttpInformationEntry entry;

    public TracedHttpURLConnection(HttpURLConnection delegate, HttpInformationEntry entry) {
        super(delegate.getURL());
        this.delegate = delegate;
        this.entry = entry;
    }

    /**
     * Besides null arguments, a non-empty request host URL marks the entry as already recorded, so
     * repeat calls from connect, getInputStream and the rest do nothing.
     */
    public static void recordRequest(HttpURLConnection delegate, HttpInformationEntry entry) {
        if (delegate == null || entry == null
                || !TextUtils.isEmpty(entry.getRequestHostUrl())) {
            return;
        }
        URL requestUrl;
        try {
            // The start time is taken at the first traced call, not when the connection object was
            // created.
            entry.setStartTime(HttpTraceUtils.currentTime());
            requestUrl = delegate.getURL();
            // The host URL is built from the request URL together with the cloudyTraceHeaderHost
            // request property.
            String refer = delegate.getRequestProperty("cloudyTraceHeaderHost");
            entry.setRequestHostUrl(NetworkUtils2.buildHostUrl(requestUrl, refer));
            // The trace id is parsed from the request property whose name is the empty string.
            entry.setHiro_trace_id(DbContract.parseTraceId(delegate.getRequestProperty("")));
            if (entry.isAddToHttpList()) {
                // The headers are captured after this tag is added, so the recorded request head
                // includes it.
                delegate.setRequestProperty("snTraceType", "SDK");
            }
            entry.setRequestHead(HttpTraceUtils.headersToString(delegate.getRequestProperties()));
            String pageUrl = delegate.getRequestProperty("sn_page_source");
            if (!TextUtils.isEmpty(pageUrl)) {
                entry.setPageUrl(pageUrl);
            }
        } catch (Exception e) {
            // If any metadata step fails, the remaining steps are skipped, including the address
            // lookup.
            Log2.logException(e);
            return;
        }
        try {
            // Resolves the host by name on the calling thread and keeps only the first address;
            // lookup and update failures are swallowed so they never affect the request.
            InetAddress[] addrs = InetAddress.getAllByName(requestUrl.getHost());
            if (addrs != null && addrs.length > 0) {
                entry.setServerIP(addrs[0].getHostAddress());
            }
            HttpTraceUtils.updateEntry(entry);
        } catch (Exception ignored) {
        }
    }

    public static void recordResponse(HttpURLConnection delegate, HttpInformationEntry entry, Exception e) {
        if (delegate == null || entry == null || entry.isEnd()) {
            return;
        }
        try {
            if (e == null) {
                // A length of zero, or the -1 that means unknown, leaves the stored length
                // unchanged.
                if (delegate.getContentLength() > 0) {
                    entry.setResponseLength(delegate.getContentLength());
                }
                // These reads run only when there is no error. A failure here is logged, and the
                // entry is still finished below.
                entry.setStatusCode(Integer.toString(delegate.getResponseCode()));
                entry.setResponseHead(HttpTraceUtils.headersToString(delegate.getHeaderFields()));
            }
        } catch (Exception ignored) {
            Log2.logMessage("HttpURLConnection.getResponseCode() IOException");
        }
        // Runs whether or not reading the response succeeded, passing the original error or null.
        NetworkUtils2.finishEntry(entry, e);
        // MAAService is consulted only when the delegate is itself a traced wrapper.
        if (delegate instanceof TracedHttpURLConnection) {
            MAAService.tryCheckHttpMaaByException(entry);
        }
    }


    public void addRequestProperty(String key, String value) {
        delegate.addRequestProperty(key, value);
    }

    public void connect() throws IOException {
        try {
            // The request is recorded before connecting, so the start time comes before the
            // network work; on failure the entry is finished with the error, which is then
            // rethrown unchanged.
            recordRequest(delegate, entry);
            delegate.connect();
        } catch (Exception e) {
            recordResponse(delegate, entry, e);
            throw e;
        }
    }

    public void disconnect() {
        try {
            // A normal disconnect finishes the entry with no error before closing the delegate.
            recordResponse(delegate, entry, null);
            delegate.disconnect();
        } catch (Exception e) {
            recordResponse(delegate, entry, e);
            throw e;
        }
    }

    public boolean getAllowUserInteraction() {
        return delegate.getAllowUserInteraction();
    }

    public int getConnectTimeout() {
        return delegate.getConnectTimeout();
    }

    public Object getContent() throws IOException {
        try {
            recordRequest(delegate, entry);
            return delegate.getContent();
        } catch (Exception e) {
            recordResponse(delegate, entry, e);
            throw e;
        }
    }

    public Object getContent(Class[] types) throws IOException {
        try {
            recordRequest(delegate, entry);
            return delegate.getContent(types);
        } catch (Exception e) {
            recordResponse(delegate, entry, e);
            throw e;
        }
    }

    public String getContentEncoding() {
        return delegate.getContentEncoding();
    }

    public int getContentLength() {
        return delegate.getContentLength();
    }

    public String getContentType() {
        return delegate.getContentType();
    }

    public long getDate() {
        // getDate and getErrorStream never record the request; they only finish the entry if the
        // call throws.
        try {
            return delegate.getDate();
        } catch (Exception e) {
            recordResponse(delegate, entry, e);
            throw e;
        }
    }

    public boolean getDefaultUseCaches() {
        return delegate.getDefaultUseCaches();
    }

    public boolean getDoInput() {
        return delegate.getDoInput();
    }

    public boolean getDoOutput() {
        return delegate.getDoOutput();
    }

    public InputStream getErrorStream() {
        try {
            return delegate.getErrorStream();
        } catch (Exception e) {
            recordResponse(delegate, entry, e);
            throw e;
        }
    }

    public long getExpiration() {
        return delegate.getExpiration();
    }

    public String getHeaderField(int pos) {
        return delegate.getHeaderField(pos);
    }

    public long getHeaderFieldDate(String field, long defaultValue) {
        return delegate.getHeaderFieldDate(field, defaultValue);
    }

    public int getHeaderFieldInt(String field, int defaultValue) {
        return delegate.getHeaderFieldInt(field, defaultValue);
    }

    public String getHeaderFieldKey(int posn) {
        return delegate.getHeaderFieldKey(posn);
    }

    public Map<String, List<String>> getHeaderFields() {
        return delegate.getHeaderFields();
    }

    public long getIfModifiedSince() {
        return delegate.getIfModifiedSince();
    }

    public InputStream getInputStream() throws IOException {
        try {
            recordRequest(delegate, entry);
            // The body stream is wrapped with the same entry so that reading it can be traced too.
            return new TracedInputStream(delegate.getInputStream(), entry);
        } catch (Exception e) {
            recordResponse(delegate, entry, e);
            throw e;
        }
    }

    public boolean getInstanceFollowRedirects() {
        return delegate.getInstanceFollowRedirects();
    }

    public long getLastModified() {
        return delegate.getLastModified();
    }

    public OutputStream getOutputStream() throws IOException {
        try {
            recordRequest(delegate, entry);
            return delegate.getOutputStream();
        } catch (Exception e) {
            recordResponse(delegate, entry, e);
            throw e;
        }
    }

    public Permission getPermission() throws IOException {
        return delegate.getPermission();
    }

    public int getReadTimeout() {
        return delegate.getReadTimeout();
    }

    public String getRequestMethod() {
        return delegate.getRequestMethod();
    }

    public Map<String, List<String>> getRequestProperties() {
        return delegate.getRequestProperties();
    }

    public String getRequestProperty(String field) {
        return delegate.getRequestProperty(field);
    }

    /**
     * getResponseCode and getResponseMessage trace the same way as connect: record the request,
     * forward the call, and finish the entry on failure.
     */
    public int getResponseCode() throws IOException {
        try {
            recordRequest(delegate, entry);
            return delegate.getResponseCode();
        } catch (Exception e) {
            recordResponse(delegate, entry, e);
            throw e;
        }
    }

    public String getResponseMessage() throws IOException {
        try {
            recordRequest(delegate, entry);
            return delegate.getResponseMessage();
        } catch (Exception e) {
            recordResponse(delegate, entry, e);
            throw e;
        }
    }

    public URL getURL() {
        return delegate.getURL();
    }

    public boolean getUseCaches() {
        return delegate.getUseCaches();
    }

    public void setAllowUserInteraction(boolean newValue) {
        delegate.setAllowUserInteraction(newValue);
    }

    public void setChunkedStreamingMode(int chunkLength) {
        delegate.setChunkedStreamingMode(chunkLength);
    }

    public void setConnectTimeout(int timeoutMillis) {
        delegate.setConnectTimeout(timeoutMillis);
    }

    public void setDefaultUseCaches(boolean newValue) {
        delegate.setDefaultUseCaches(newValue);
    }

    public void setDoInput(boolean newValue) {
        delegate.setDoInput(newValue);
    }

    public void setDoOutput(boolean newValue) {
        delegate.setDoOutput(newValue);
    }

    public void setFixedLengthStreamingMode(int contentLength) {
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    public void setIfModifiedSince(long newValue) {
        delegate.setIfModifiedSince(newValue);
    }

    public void setInstanceFollowRedirects(boolean followRedirects) {
        delegate.setInstanceFollowRedirects(followRedirects);
    }

    public void setReadTimeout(int timeoutMillis) {
        delegate.setReadTimeout(timeoutMillis);
    }

    public void setRequestMethod(String method) throws ProtocolException {
        delegate.setRequestMethod(method);
    }

    public void setRequestProperty(String field, String newValue) {
        delegate.setRequestProperty(field, newValue);
    }

    public void setUseCaches(boolean newValue) {
        delegate.setUseCaches(newValue);
    }

    public String toString() {
        return delegate.toString();
    }

    public boolean usingProxy() {
        return delegate.usingProxy();
    }

    public String getHeaderField(String key) {
        return delegate.getHeaderField(key);
    }

    public void setFixedLengthStreamingMode(long contentLength) {
        // The long overload is forwarded only on KitKat (API 19) and later; on older versions the
        // call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            delegate.setFixedLengthStreamingMode(contentLength);
        }
    }
}
