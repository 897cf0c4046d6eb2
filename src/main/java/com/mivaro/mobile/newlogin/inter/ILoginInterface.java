package com.mivaro.mobile.newlogin.inter;

import com.mivaro.mobile.newlogin.callback.LoginCallback;
import com.mivaro.mobile.newlogin.module.LoginRequestModel;

/**
 * 一种登录实现
 */
public interface ILoginInterface {

    void login(LoginRequestModel loginRequestModel, LoginCallback loginCallback);
}
