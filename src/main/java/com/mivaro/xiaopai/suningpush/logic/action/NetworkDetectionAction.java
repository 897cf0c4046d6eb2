/*
 * Opens the network detection screen from the given context and answers code 8 as soon as it is
 * started, without waiting for any detection result.
 */
package com.mivaro.xiaopai.suningpush.logic.action;

import android.content.Context;
import android.content.Intent;

import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdAction;
import com.selterel.tga.core.router.RouterRequest;
import com.mivaro.xiaopai.suningpush.livesetting.NetworkDetectActivity;

/**
 * Describe:网络检测
 */

public class NetworkDetectionAction extends MdAction {
    @Override
    public ActionResult invoke(Context context, RouterRequest request) throws Exception {
        // No request data is read here.
        context.startActivity(new Intent(context, NetworkDetectActivity.class));
        return new ActionResult.Builder().code(8).build();
    }
}
