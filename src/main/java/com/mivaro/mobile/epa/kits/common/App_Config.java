package com.mivaro.mobile.epa.kits.common;

/**
 * <p>文件名：App_Config.java</p>
 * <p>功能：应用配置</p>
 */
public final class App_Config {

    /**
     * 自动化测试模式: 输入框不弹安全键盘, 用系统输入法
     */
    public static boolean IS_AUTO_TEST = false;

    private App_Config() {
    }
}
