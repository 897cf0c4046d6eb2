/*
 * Declares how a rejection prompt is shown; goSetting selects the settings-mode version.
 */
package com.mivaro.mobile.epa.permission.ui;

import com.mivaro.mobile.epa.permission.PermissionRequest2;

public interface PermissionUi {
    void showDialog(PermissionRequest2 request, boolean goSetting);
}
