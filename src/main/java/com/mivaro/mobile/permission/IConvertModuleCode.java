package com.mivaro.mobile.permission;

/**
 * Texts of the explanation dialog for a module code (the requestId of a permission request).
 */
public interface IConvertModuleCode {

    /**
     * The module that asks, e.g. "扫一扫".
     */
    String getModuleName(int code);

    /**
     * What the module uses the permission for.
     */
    String getPermissionPurpose(int code);

    /**
     * What the permission gives access to and how to change it.
     */
    String getPermissionDescription(int code);
}
