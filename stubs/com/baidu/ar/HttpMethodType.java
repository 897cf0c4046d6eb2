/*
 * Stand-in for the map vendor's AR engine (com.baidu.ar): a small working replacement of its
 * content and HTTP part, written from the embedded callers (ContentPlatformImpl, HttpClientImpl,
 * DeviceInfo2, the resource and feature classes). Only the members they call.
 */
package com.baidu.ar;

/** HTTP methods and the defaults of a new request. */
public class HttpMethodType {
    public static final String GET = "GET";
    public static final String POST = "POST";
    public static final String DEFAULT_METHOD = GET;
    public static final String DEFAULT_CHARSET = "UTF-8";
}
