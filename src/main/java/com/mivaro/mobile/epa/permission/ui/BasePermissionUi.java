/*
 * Holds the PermissionService that permission UIs share and builds the listener for a dialog's
 * confirm button. In settings mode a click registers the request through the service's
 * registerResumeListener; otherwise the click asks the service to request the permission.
 */
package com.mivaro.mobile.epa.permission.ui;

import android.view.View;

import com.mivaro.mobile.epa.permission.PermissionRequest2;
import com.mivaro.mobile.epa.permission.PermissionService;

public abstract class BasePermissionUi implements PermissionUi {
    PermissionService service;

    public BasePermissionUi(PermissionService service) {
        this.service = service;
    }

    public View.OnClickListener createClickListener(final PermissionRequest2 request, final boolean settingsMode) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settingsMode) {
                    service.registerResumeListener(request);
                } else {
                    service.requestPermission(request);
                }
            }
        };
    }
}
