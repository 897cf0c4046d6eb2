/*
 * Opens the log upload screen from the given context and answers code 8 once the activity is
 * started, ignoring the request.
 */
package com.mivaro.xiaopai.suningpush.logic.action;

import android.content.Context;
import android.content.Intent;

import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdAction;
import com.selterel.tga.core.router.RouterRequest;
import com.mivaro.xiaopai.suningpush.livepush.log.UploadLogActivity;

/**
 * Describe:上报日志
 */

public class UploadLogAction extends MdAction {
    @Override
    public ActionResult invoke(Context context, RouterRequest request) throws Exception {
        context.startActivity(new Intent(context, UploadLogActivity.class));

        return new ActionResult.Builder().code(8).build();
    }
}
