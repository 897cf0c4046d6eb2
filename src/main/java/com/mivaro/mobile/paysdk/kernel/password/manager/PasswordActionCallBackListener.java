/*
 * Result callback for password requests: success, or failure with a message to show.
 */
package com.mivaro.mobile.paysdk.kernel.password.manager;

/**
 * 密码操作回调接口
 */
public interface PasswordActionCallBackListener {
    void onSuccess();

    void onFailure(String errMsg);
}
