package com.mivaro.mobile.newlogin.service;

import android.os.Bundle;

import com.mivaro.mobile.newlogin.callback.LoginCallback;
import com.mivaro.mobile.newlogin.inter.ILoginInterface;
import com.mivaro.mobile.newlogin.module.LoginRequestModel;
import com.mivaro.mobile.newlogin.module.LoginResultModel;
import com.mivaro.mobile.newlogin.module.Risk;
import com.mivaro.service.ebuy.service.user.UserService;

/**
 * 通过UserService的账号密码登录，结果转为LoginResultModel交给loginCallback
 */
public class UserServiceLoginService implements ILoginInterface {

    private UserService userService;

    public UserServiceLoginService(UserService userService) {
        this.userService = userService;
    }

    @Override
    public void login(LoginRequestModel loginRequestModel, final LoginCallback loginCallback) {
        Risk risk = loginRequestModel.getmRisk();
        String verifyCode = risk != null && risk.getType() == Risk.Type.IMAGE ? risk.getValue() : "";
        String uuid = risk != null ? risk.getValueUuid() : "";
        userService.login(loginRequestModel.getLoginName(), loginRequestModel.getPassword(), verifyCode, uuid,
                new UserService.LoginCallback() {
                    @Override
                    public void onLoginResult(boolean success, Bundle extra) {
                        LoginResultModel model = new LoginResultModel().setSuccess(success);
                        if (!success && extra != null) {
                            model.setErrorCode(extra.getString("loginFailErrorcode"));
                        }
                        loginCallback.onLoginResult(model);
                    }
                });
    }
}
