/*
 * Stand-in for the map vendor's AR engine (com.baidu.ar): a small working replacement of its
 * content and HTTP part, written from the embedded callers (ContentPlatformImpl, HttpClientImpl,
 * DeviceInfo2, the resource and feature classes). Only the members they call.
 */
package com.baidu.ar;

import com.baidu.ar.content.CaseInfo;
import com.baidu.ar.content.CaseLoader;
import com.baidu.ar.ihttp.IProgressCallback;

/** Second step of loading a case: the loader fetches its resource, reporting the progress. */
public class CaseProgressAdapter implements TaskChain.Task<CaseInfo, CaseInfo> {

    private final CaseLoader loader;
    private final IProgressCallback progressCallback;

    public CaseProgressAdapter(CaseLoader loader, IProgressCallback progressCallback) {
        this.loader = loader;
        this.progressCallback = progressCallback;
    }

    @Override
    public CaseInfo run(CaseInfo info) throws Exception {
        loader.load(info, progressCallback);
        return info;
    }
}
