/*
 * Stand-in for the map vendor's AR engine (com.baidu.ar): a small working replacement of its
 * content and HTTP part, written from the embedded callers (ContentPlatformImpl, HttpClientImpl,
 * DeviceInfo2, the resource and feature classes). Only the members they call.
 */
package com.baidu.ar.content;

/** A loaded AR case: its id, version, what it tracks and where its resource lies. */
public interface IARCaseInfo {
    String getCaseId();

    int getVersion();

    boolean isHasMarker();

    boolean isHasMap();

    String getResourceDir();
}
