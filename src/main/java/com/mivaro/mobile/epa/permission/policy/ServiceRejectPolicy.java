/*
 * Handles both kinds of rejection by asking the PermissionService to show its permission dialog,
 * passing false for an ordinary rejection and true for a permanent one.
 */
package com.mivaro.mobile.epa.permission.policy;

import com.mivaro.mobile.epa.permission.PermissionRequest2;
import com.mivaro.mobile.epa.permission.PermissionService;

//用户拒绝授予权限时，交由PermissionService弹出权限提示
public class ServiceRejectPolicy implements RejectPolicy {
    @Override
    public void onRejected(PermissionService service, PermissionRequest2 request) {
        service.showPermissionDialog(request,false);
    }

    @Override
    public void onRejectedPermanently(PermissionService service, PermissionRequest2 request) {
        service.showPermissionDialog(request,true);
    }
}
