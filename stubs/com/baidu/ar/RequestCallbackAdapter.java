/*
 * Stand-in for the map vendor's AR engine (com.baidu.ar): a small working replacement of its
 * content and HTTP part, written from the embedded callers (ContentPlatformImpl, HttpClientImpl,
 * DeviceInfo2, the resource and feature classes). Only the members they call.
 */
package com.baidu.ar;

import com.baidu.ar.content.IARCaseInfo;
import com.baidu.ar.content.IRequestCallback;

/** Hands the end of a case-loading chain to the caller's request callback. */
public class RequestCallbackAdapter implements TaskChain.Subscriber<IARCaseInfo> {

    private final IRequestCallback<IARCaseInfo> listener;

    public RequestCallbackAdapter(IRequestCallback<IARCaseInfo> listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(IARCaseInfo result) {
        listener.onSuccess(result);
    }

    @Override
    public void onError(Exception e) {
        listener.onFail(e.getMessage());
    }
}
