package com.mivaro.mobile.permission.runtime.setting;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.mivaro.mobile.permission.core.PermissionCore;

/**
 * Starts the app's details screen in the system settings, where its permissions are changed.
 */
public class SettingWriter {

    private final PermissionCore core;

    public SettingWriter(PermissionCore core) {
        this.core = core;
    }

    public void write(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", core.getContext().getPackageName(), null));
        core.startActivityForResult(intent, requestCode);
    }
}
