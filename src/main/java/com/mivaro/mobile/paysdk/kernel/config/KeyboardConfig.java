package com.mivaro.mobile.paysdk.kernel.config;

/**
 * 密码键盘配置：服务端开关（PaySwitchObserver 写入）决定使用安全键盘还是老的弹窗键盘.
 */
public class KeyboardConfig {

    private static final KeyboardConfig instance = new KeyboardConfig();

    /**
     * 开关请求返回前使用安全键盘.
     */
    private boolean serverSupportsKeyboard = true;

    private KeyboardConfig() {
    }

    public static KeyboardConfig getInstance() {
        return instance;
    }

    public void setServerSupportsKeyboard(boolean supports) {
        serverSupportsKeyboard = supports;
    }

    /**
     * @return true 使用安全键盘（SNSafeEditText）
     */
    public boolean checkKeyboardAvailable() {
        return serverSupportsKeyboard;
    }

    /**
     * @return true 安全键盘被开关关闭，使用老的弹窗键盘
     */
    public boolean isKeyboardDisabledBySetting() {
        return !checkKeyboardAvailable();
    }
}
