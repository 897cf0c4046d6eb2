/*
 * Callback receiving keyboard errors as a code and message pair, as ErrorReporter delivers them.
 */
package com.mivaro.mobile.mpaas.safekeyboard.callback;

public interface OnReceiveKeyboardError {
    /**
     * 接收键盘错误信息
     */
    void onError(String code, String msg);
}
