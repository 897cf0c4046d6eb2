/*
 * Declares the two follow-up actions taken after a user rejects a permission request: one for an
 * ordinary rejection, one for a permanent rejection.
 */
package com.mivaro.mobile.epa.permission.policy;

import com.mivaro.mobile.epa.permission.PermissionRequest2;
import com.mivaro.mobile.epa.permission.PermissionService;

//当用户拒绝授予权限时，所进行的后续操作
public interface RejectPolicy {

    void onRejected(PermissionService service, PermissionRequest2 request);

    void onRejectedPermanently(PermissionService service, PermissionRequest2 request);

}
