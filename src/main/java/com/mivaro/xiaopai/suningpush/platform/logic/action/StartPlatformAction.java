/*
 * Handles a router request by calling PlatformActivity.stat and reporting, with code 8, whether
 * that call returned true under "is_jump_success".
 */
package com.mivaro.xiaopai.suningpush.platform.logic.action;

import android.content.Context;

import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdAction;
import com.selterel.tga.core.router.RouterRequest;
import com.mivaro.xiaopai.suningpush.platform.PlatformActivity;

import java.util.Map;

public class StartPlatformAction extends MdAction {

    @Override
    public ActionResult invoke(Context context, RouterRequest request) throws Exception {
        Map<String, String> params = request.getData();
        // Only the exact string "true" turns interception on; a missing key, "TRUE" or any other
        // value gives false.
        boolean isIntercept = params.containsKey("is_intercept") &&
                ("true".equals(params.get("is_intercept")));
        boolean result = PlatformActivity.stat(context, isIntercept);
        return new ActionResult.Builder().code(8).data("is_jump_success", String.valueOf(result)).build();
    }
}
