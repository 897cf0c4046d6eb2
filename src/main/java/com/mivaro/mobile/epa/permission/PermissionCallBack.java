package com.mivaro.mobile.epa.permission;

/**
 * Told the outcome of a permission request.
 */
public interface PermissionCallBack {
    void onPermissionResult(PermissionResult result);
}
