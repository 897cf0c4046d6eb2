/*
 * Stand-in for the hot-fix library's PatchExecutor. It runs the app's PatchManipulate (list, ensure on disk,
 * verify) and reports through the RobustCallBack, but loads no patch code: this host cannot load dex files, so
 * every patch is reported as not applied and the original code keeps running.
 */
package com.meituan.robust;

import android.content.Context;

import java.util.List;

public class PatchExecutor extends Thread {
    protected Context context;
    protected PatchManipulate patchManipulate;
    protected RobustCallBack robustCallBack;

    public PatchExecutor(Context context, PatchManipulate patchManipulate, RobustCallBack robustCallBack) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.patchManipulate = patchManipulate;
        this.robustCallBack = robustCallBack;
    }

    @Override
    public void run() {
        try {
            List<Patch> patches = patchManipulate.fetchPatchList(context);
            robustCallBack.onPatchListFetched(patches != null, false, patches);
            if (patches == null) {
                return;
            }
            for (Patch patch : patches) {
                boolean ready = patchManipulate.ensurePatchExist(patch)
                        && patchManipulate.verifyPatch(context, patch);
                robustCallBack.onPatchFetched(false, false, patch);
                if (ready) {
                    robustCallBack.logNotify("patch code loading is not available", "PatchExecutor");
                }
                robustCallBack.onPatchApplied(false, patch);
            }
        } catch (Throwable t) {
            robustCallBack.exceptionNotify(t, "PatchExecutor.run");
        }
    }
}
