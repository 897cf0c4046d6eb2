/*
 * Stand-in for the map vendor's AR engine (com.baidu.ar): a small working replacement of its
 * content and HTTP part, written from the embedded callers (ContentPlatformImpl, HttpClientImpl,
 * DeviceInfo2, the resource and feature classes). Only the members they call.
 */
package com.baidu.ar.content;

import android.content.Context;

import com.baidu.ar.common.ResourceInfo;
import com.baidu.ar.http.HttpClientImpl;
import com.baidu.ar.ihttp.IHttpRequest;
import com.baidu.ar.ihttp.IProgressCallback;

import java.io.File;
import java.io.IOException;

/**
 * Downloads the resource of a case into files/bdar/&lt;caseId&gt;/&lt;version&gt;/ and records it in the
 * case; a resource already there is not fetched again.
 */
public class CaseLoader {

    private final Context context;

    public CaseLoader(Context context) {
        this.context = context;
    }

    /** Where the resource of this case version is kept. */
    public static File resourceFile(Context context, CaseInfo info) {
        File dir = new File(new File(new File(context.getFilesDir(), "bdar"), info.caseId),
                String.valueOf(info.version));
        return new File(dir, "res.zip");
    }

    public void load(CaseInfo info, IProgressCallback progressCallback) throws IOException {
        File target = resourceFile(context, info);
        if (!target.exists()) {
            HttpClientImpl client = new HttpClientImpl();
            try {
                IHttpRequest request = client.createRequest();
                request.setUrl(info.url);
                File part = new File(target.getPath() + ".part");
                request.download(part, progressCallback);
                if (!part.renameTo(target)) {
                    throw new IOException("cannot keep " + target);
                }
            } finally {
                client.release();
            }
        }
        ResourceInfo resource = new ResourceInfo();
        resource.name = info.caseId;
        resource.path = target.getPath();
        info.resource = resource;
        info.downloaded = true;
    }
}
