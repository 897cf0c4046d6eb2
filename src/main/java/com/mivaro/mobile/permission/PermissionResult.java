package com.mivaro.mobile.permission;

/**
 * Whether one requested permission is held.
 */
public class PermissionResult {

    private String permission;

    private boolean granted;

    public String getPermission() {
        return permission;
    }

    /**
     * The permission's name, as requested (e.g. android.permission.CAMERA).
     */
    public String getPermissionName() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public boolean isGranted() {
        return granted;
    }

    public void setGranted(boolean granted) {
        this.granted = granted;
    }
}
