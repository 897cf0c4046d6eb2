package com.mivaro.mobile.newlogin.callback;

import com.mivaro.mobile.newlogin.module.LoginResultModel;

/**
 * 登录结果回调
 */
public interface LoginCallback {

    void onLoginResult(LoginResultModel model);
}
