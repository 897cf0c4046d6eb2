/*
 * Chooses a SettingRequestFactory once, when the class is first loaded: MarshmallowSettingFactory
 * on API level 23 (M) and above, LegacySettingFactory below, and keeps the choice in a private
 * static field.
 */
package com.mivaro.mobile.permission.setting;

import android.os.Build;

import com.mivaro.mobile.permission.setting.write.LegacySettingFactory;
import com.mivaro.mobile.permission.setting.write.MarshmallowSettingFactory;

/**
 * 权限设置帮助类
 */
public class Setting {

    public interface SettingRequestFactory {
    }

    private static SettingRequestFactory factory;

    // 按系统版本选择实现
    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) factory = new MarshmallowSettingFactory();
        else factory = new LegacySettingFactory();
    }

}
