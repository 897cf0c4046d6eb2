package com.mivaro.mobile.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.mivaro.mobile.permission.core.PermissionCore;
import com.mivaro.mobile.permission.runtime.PermissionRequest;
import com.mivaro.mobile.permission.runtime.PermissionRequestImpl;
import com.mivaro.mobile.permission.runtime.option.RuntimeOption;
import com.mivaro.mobile.permission.runtime.setting.SettingRequest;
import com.mivaro.mobile.permission.runtime.setting.SettingRequestImpl;

/**
 * Entry to the runtime permissions: PermissionManager.with(context).runtime() asks for
 * permissions or opens their settings screen.
 */
public class PermissionManager {

    private final PermissionCore core;

    private PermissionManager(Context context) {
        core = new PermissionCore(context);
    }

    public static PermissionManager with(Context context) {
        return new PermissionManager(context);
    }

    public RuntimeOption runtime() {
        return new RuntimeOption() {
            @Override
            public SettingRequest setting() {
                return new SettingRequestImpl(core);
            }

            @Override
            public PermissionRequest permission(String... permissions) {
                return new PermissionRequestImpl(core, permissions);
            }
        };
    }

    public static boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }
}
