/*
 * Stand-in for the map vendor's AR engine (com.baidu.ar): a small working replacement of its
 * content and HTTP part, written from the embedded callers (ContentPlatformImpl, HttpClientImpl,
 * DeviceInfo2, the resource and feature classes). Only the members they call.
 */
package com.baidu.ar.ihttp;

/** Progress of a transfer: bytes done and the total (-1 when the server gives none). */
public interface IProgressCallback {
    void onProgress(long done, long total);
}
