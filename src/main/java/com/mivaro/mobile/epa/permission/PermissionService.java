package com.mivaro.mobile.epa.permission;

import android.app.Activity;

/**
 * Asks for runtime permissions and follows them through refusals, the explaining dialog and the
 * system settings.
 */
public interface PermissionService {

    /** Tells the callback at once when the permission is held, else asks for it. */
    void checkPermission(PermissionRequest2 request);

    /** Asks the system for the permission. */
    void requestPermission(PermissionRequest2 request);

    /** Opens the app's system settings and checks again when the activity comes back. */
    void registerResumeListener(PermissionRequest2 request);

    /** Shows the dialog that explains the permission; goSetting leads to the settings. */
    void showPermissionDialog(PermissionRequest2 request, boolean goSetting);

    /** The system's answer, handed on by the activity. */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
