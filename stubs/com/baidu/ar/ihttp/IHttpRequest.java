/*
 * Stand-in for the map vendor's AR engine (com.baidu.ar): a small working replacement of its
 * content and HTTP part, written from the embedded callers (ContentPlatformImpl, HttpClientImpl,
 * DeviceInfo2, the resource and feature classes). Only the members they call.
 */
package com.baidu.ar.ihttp;

import java.io.File;
import java.io.IOException;

/** An HTTP request: its settings, then execute() for the body text or download() into a file. */
public interface IHttpRequest {
    void setMethod(String method);

    void setUrl(String url);

    void setConnectionTimeout(int timeoutMs);

    void setReadTimeout(int timeoutMs);

    void setUseCache(boolean useCache);

    void setCharset(String charset);

    String execute() throws IOException;

    void download(File target, IProgressCallback progressCallback) throws IOException;
}
