/*
 * Stand-in for the map vendor's AR engine (com.baidu.ar): a small working replacement of its
 * content and HTTP part, written from the embedded callers (ContentPlatformImpl, HttpClientImpl,
 * DeviceInfo2, the resource and feature classes). Only the members they call.
 */
package com.baidu.ar;

/** The app's identity towards the AR content server; without one, DeviceInfo2's app id is used. */
public class AppInfo2 {
    public String appId;
}
