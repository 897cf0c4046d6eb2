/*
 * Callback that receives either a result object on a successful automatic login or a bare failure
 * signal with no error detail.
 */
package com.mivaro.snlive.login_core.core.callback;

import com.mivaro.snlive.login_core.core.AutoLoginResult;

public interface AutoLoginCallback extends Callback {

    /**
     * 自动登录结果
     *
     * @param loginResult
     */
    public void onAutoLoginSuccess(AutoLoginResult loginResult);

    /**
     * 自动登录失败
     */
    public void onAutoLoginFailed();
}
