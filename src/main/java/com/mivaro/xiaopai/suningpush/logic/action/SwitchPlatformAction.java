/*
 * Performs no action: whatever the context or request, it answers code 8 with no data.
 */
package com.mivaro.xiaopai.suningpush.logic.action;

import android.content.Context;

import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdAction;
import com.selterel.tga.core.router.RouterRequest;

/**
 * Describe:切换平台
 */

public class SwitchPlatformAction extends MdAction {
    @Override
    public ActionResult invoke(final Context context, RouterRequest request) throws Exception {

        return new ActionResult.Builder().code(8).build();
    }

}
