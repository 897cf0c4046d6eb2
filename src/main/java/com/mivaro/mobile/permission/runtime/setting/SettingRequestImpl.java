/*
 * Starts a settings request by handing the stored PermissionCore and the caller's request code to
 * a new SettingWriter on every start call.
 */
package com.mivaro.mobile.permission.runtime.setting;

import com.mivaro.mobile.permission.core.PermissionCore;

/**
 * 权限设置
 */
public class SettingRequestImpl implements SettingRequest {
    private PermissionCore settingHelper;

    public SettingRequestImpl(PermissionCore settingHelper) {
        this.settingHelper = settingHelper;
    }

    @Override
    public void start(int requestCode) {
        new SettingWriter(settingHelper).write(requestCode);
    }

}
