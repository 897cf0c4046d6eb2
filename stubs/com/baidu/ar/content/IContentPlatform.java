/*
 * Stand-in for the map vendor's AR engine (com.baidu.ar): a small working replacement of its
 * content and HTTP part, written from the embedded callers (ContentPlatformImpl, HttpClientImpl,
 * DeviceInfo2, the resource and feature classes). Only the members they call.
 */
package com.baidu.ar.content;

import com.baidu.ar.callback.ICancellable;
import com.baidu.ar.ihttp.IProgressCallback;

/** Loads AR cases by case id. */
public interface IContentPlatform {
    ICancellable load(String caseId, IRequestCallback<IARCaseInfo> listener, IProgressCallback progressCallback);

    void release();
}
