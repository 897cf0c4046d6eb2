package com.mivaro.mobile.newlogin.callback;

/**
 * 登录服务在登录成功时的通知
 */
public interface LoginServiceCallBack {

    void onLoginSuccess(boolean retry);
}
