/*
 * Shows or hides the horn dialog through Navigator, as the request's "show" value asks, and always
 * answers code 8.
 */
package com.mivaro.xiaopai.suningpush.logic.action;

import android.content.Context;

import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdAction;
import com.selterel.tga.core.router.RouterRequest;
import com.mivaro.xiaopai.suningpush.navigate.Navigator;

/**
 * Describe:显示或关闭小号的弹框
 */

public class CreateHornAction extends MdAction {
    @Override
    public ActionResult invoke(Context context, RouterRequest request) throws Exception {
        // A request with no data, no "show" key, or a value other than exactly "1" or "true" (so
        // "TRUE" or "yes" too) dismisses the dialog.
        boolean isShow = false;
        if (request != null && request.getData() != null && request.getData().containsKey("show")) {
            String show = request.getData().get("show");
            if ("1".equals(show) || "true".equals(show)) {
                isShow = true;
            }
        }

        Navigator.showOrDismissHornDialog(context, isShow);
        return new ActionResult.Builder().code(8).build();
    }
}
