package com.mivaro.mobile.epa.permission;

/**
 * The outcome of a permission request: 10010 granted, 10086 refused, 10099 refused for good
 * (the system no longer asks).
 */
public class PermissionResult {

    public static final int CODE_GRANTED = 10010;
    public static final int CODE_REJECTED = 10086;
    public static final int CODE_REJECTED_PERMANENTLY = 10099;

    public final int code;
    public final String permission;

    public PermissionResult(int code, String permission) {
        this.code = code;
        this.permission = permission;
    }
}
