package com.selterel.authority;

/**
 * Outcome of a runtime permission request.
 */
public interface PermissionListener {

    /** Every asked permission was granted. */
    void onGranted();

    /** At least one was refused. */
    void onDenied();

    /** The request could not be made. */
    void onError(Throwable throwable);
}
