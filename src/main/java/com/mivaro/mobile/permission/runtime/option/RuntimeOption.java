package com.mivaro.mobile.permission.runtime.option;

import com.mivaro.mobile.permission.runtime.PermissionRequest;
import com.mivaro.mobile.permission.runtime.setting.SettingRequest;

/**
 * 动态权限调用工厂接口
 */
public interface RuntimeOption {

    /**
     * 创建配置请求
     */
    SettingRequest setting();

    /**
     * 创建权限获取
     * 
     * @param permissions
     *            权限组
     */
    PermissionRequest permission(String... permissions);
}
