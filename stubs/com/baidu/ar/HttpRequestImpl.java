/*
 * Stand-in for the map vendor's AR engine (com.baidu.ar): a small working replacement of its
 * content and HTTP part, written from the embedded callers (ContentPlatformImpl, HttpClientImpl,
 * DeviceInfo2, the resource and feature classes). Only the members they call.
 */
package com.baidu.ar;

import com.baidu.ar.http.HttpClientImpl;
import com.baidu.ar.ihttp.IHttpRequest;
import com.baidu.ar.ihttp.IProgressCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** One HTTP request over HttpURLConnection, run on the caller's thread. */
public class HttpRequestImpl implements IHttpRequest {

    /** The client that made this request. */
    private final HttpClientImpl client;
    private String method = HttpMethodType.DEFAULT_METHOD;
    private String url;
    private String charset = HttpMethodType.DEFAULT_CHARSET;
    private int connectionTimeout;
    private int readTimeout;
    private boolean useCache;

    public HttpRequestImpl(HttpClientImpl client) {
        this.client = client;
    }

    @Override
    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void setConnectionTimeout(int timeoutMs) {
        this.connectionTimeout = timeoutMs;
    }

    @Override
    public void setReadTimeout(int timeoutMs) {
        this.readTimeout = timeoutMs;
    }

    @Override
    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    @Override
    public void setCharset(String charset) {
        this.charset = charset;
    }

    @Override
    public String execute() throws IOException {
        HttpURLConnection connection = open();
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            copy(connection.getInputStream(), body, -1, null);
            return body.toString(charset);
        } finally {
            connection.disconnect();
        }
    }

    @Override
    public void download(File target, IProgressCallback progressCallback) throws IOException {
        HttpURLConnection connection = open();
        try {
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            OutputStream out = new FileOutputStream(target);
            try {
                copy(connection.getInputStream(), out, connection.getContentLength(), progressCallback);
            } finally {
                out.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Opens the connection and fails on an HTTP status other than 2xx. */
    private HttpURLConnection open() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(connectionTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setUseCaches(useCache);
        connection.setRequestProperty("Accept-Charset", charset);
        int code = connection.getResponseCode();
        if (code < 200 || code >= 300) {
            connection.disconnect();
            throw new IOException("HTTP " + code + " for " + url);
        }
        return connection;
    }

    private static void copy(InputStream in, OutputStream out, long total, IProgressCallback progressCallback)
            throws IOException {
        try {
            byte[] buffer = new byte[8192];
            long done = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (progressCallback != null) {
                    progressCallback.onProgress(done, total);
                }
            }
        } finally {
            in.close();
        }
    }
}
