package com.mivaro.mobile.permission;

import java.util.List;

/**
 * Answer of a PermissionRequester request: one result per permission, and whether the user
 * agreed to the explanation dialog shown before the system request.
 */
public interface SNPermissionCallBack {

    void onPermissionResult(List<PermissionResult> results);

    default void onDialogAgreeResult(boolean agree) {
    }
}
