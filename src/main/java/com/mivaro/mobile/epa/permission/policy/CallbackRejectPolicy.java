package com.mivaro.mobile.epa.permission.policy;

import com.mivaro.mobile.epa.permission.PermissionRequest2;
import com.mivaro.mobile.epa.permission.PermissionResult;
import com.mivaro.mobile.epa.permission.PermissionService;

//用户拒绝授予权限时，通过回调PermissionResult来告知
public class CallbackRejectPolicy implements RejectPolicy {
    /**
     * Without a callback on the request, the denial is dropped silently.
     */
    @Override
    public void onRejected(PermissionService service, PermissionRequest2 request) {
        //callback here
        if(null != request.getCallback()){
            // CODE_REJECTED and CODE_REJECTED_PERMANENTLY are distinct codes so that the callback
            // can tell an ordinary rejection from a permanent one.
            request.getCallback().onPermissionResult(new PermissionResult(
                    PermissionResult.CODE_REJECTED, request.getPermission()));
        }
    }

    @Override
    public void onRejectedPermanently(PermissionService service, PermissionRequest2 request) {
        //callback here
        if(null != request.getCallback()){
            request.getCallback().onPermissionResult(new PermissionResult(
                    PermissionResult.CODE_REJECTED_PERMANENTLY, request.getPermission()));
        }
    }
}
