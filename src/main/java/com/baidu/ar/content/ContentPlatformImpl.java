/*
 * Loads case information by id through a task chain. A CaseInfoQueryTask runs first, and its
 * output passes through a CaseProgressAdapter built from the loader and the progress callback.
 * Results reach the caller's listener through a RequestCallbackAdapter, and load returns the
 * chain's ICancellable.
 */
package com.baidu.ar.content;

import android.content.Context;

import com.baidu.ar.AppInfo2;
import com.baidu.ar.CaseInfoQueryTask;
import com.baidu.ar.CaseProgressAdapter;
import com.baidu.ar.RequestCallbackAdapter;
import com.baidu.ar.TaskChain;
import com.baidu.ar.callback.ICancellable;
import com.baidu.ar.ihttp.IProgressCallback;

/**
 * caseId 案例信息加载操作实现类
 *
 */
public class ContentPlatformImpl implements IContentPlatform {

    private Context context;
    private AppInfo2 appInfo;
    private CaseLoader loader;

    public ContentPlatformImpl(Context context) {
        this(context, null);
    }

    public ContentPlatformImpl(Context context, CaseLoader loader) {
        // Only the application context is kept, so an Activity passed in is not held here.
        this.context = context.getApplicationContext();
        // With no loader supplied, one is built from the application context.
        this.loader = loader != null ? loader : new CaseLoader(this.context);
    }

    @Override
    public ICancellable load(String caseId, IRequestCallback<IARCaseInfo> listener,
            IProgressCallback progressCallback) {
        // The query task receives a two-element array holding the case id, with the second slot
        // null.
        return TaskChain.start(new CaseInfoQueryTask(context, appInfo), new String[]{caseId, null}).then(new CaseProgressAdapter(loader, progressCallback))
                .subscribe(new RequestCallbackAdapter(listener));
    }

    @Override
    public void release() {
        // Drops the references to context, loader and app info.
        this.context = null;
        this.loader = null;
        this.appInfo = null;
    }
}
