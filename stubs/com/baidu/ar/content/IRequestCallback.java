/*
 * Stand-in for the map vendor's AR engine (com.baidu.ar): a small working replacement of its
 * content and HTTP part, written from the embedded callers (ContentPlatformImpl, HttpClientImpl,
 * DeviceInfo2, the resource and feature classes). Only the members they call.
 */
package com.baidu.ar.content;

/** Result of a content request, given on the main thread. */
public interface IRequestCallback<T> {
    void onSuccess(T result);

    void onFail(String message);
}
