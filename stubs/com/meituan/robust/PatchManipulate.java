/*
 * Stand-in for the hot-fix library's PatchManipulate: the app says which patches exist, makes sure each is on
 * disk and verifies it.
 */
package com.meituan.robust;

import android.content.Context;

import java.util.List;

public abstract class PatchManipulate {

    protected abstract List<Patch> fetchPatchList(Context context);

    protected abstract boolean verifyPatch(Context context, Patch patch);

    protected abstract boolean ensurePatchExist(Patch patch);
}
