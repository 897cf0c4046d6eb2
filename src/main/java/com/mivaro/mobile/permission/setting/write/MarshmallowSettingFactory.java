package com.mivaro.mobile.permission.setting.write;

import com.mivaro.mobile.permission.setting.Setting;

/**
 * The implementation for Android 6.0 (API 23) and above.
 */
public class MarshmallowSettingFactory implements Setting.SettingRequestFactory {
}
