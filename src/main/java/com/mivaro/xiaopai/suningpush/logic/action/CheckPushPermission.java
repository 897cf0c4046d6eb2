/*
 * Checks that storage write, phone state, camera and microphone permissions are all granted, and
 * answers code 8 with result "1" when they are.
 */
package com.mivaro.xiaopai.suningpush.logic.action;

import android.Manifest;
import android.content.Context;

import com.selterel.authority.utils.PermissionCheck;
import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdAction;
import com.selterel.tga.core.router.RouterRequest;

/**
 * Describe:校验是否拥有推流权限
 */

public class CheckPushPermission extends MdAction {
    @Override
    public ActionResult invoke(Context context, RouterRequest request) throws Exception {
        String[] PERMISSIONS = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        };
        if (!PermissionCheck.checkPermissions(context, PERMISSIONS)) {
            PermissionCheck.startPermissionsActivity(context, PERMISSIONS);
            // When any permission is missing, the request screen is opened and result "0" comes
            // back at once, so the result shows the state before the user answers, not their
            // choice.
            return new ActionResult.Builder().code(1).data("result", "0").build();
        }
        return new ActionResult.Builder().code(8).data("result", "1").build();
    }

}
