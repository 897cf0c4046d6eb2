package com.mivaro.mobile.permission.runtime.setting;

/**
 * Opens the system screen where the user grants the app's permissions.
 */
public interface SettingRequest {

    /**
     * @param requestCode the code the settings screen is started for, as with
     *                    startActivityForResult
     */
    void start(int requestCode);
}
