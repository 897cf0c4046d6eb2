package com.mivaro.mobile.permission.setting.write;

import com.mivaro.mobile.permission.setting.Setting;

/**
 * 兼容旧系统的实现
 */
public class LegacySettingFactory implements Setting.SettingRequestFactory {

}
