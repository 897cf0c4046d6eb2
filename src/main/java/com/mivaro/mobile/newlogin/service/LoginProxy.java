/*
 * Picks one login backend when it is constructed and forwards every login call to it unchanged.
 * The choice cannot change for the life of the proxy.
 */
package com.mivaro.mobile.newlogin.service;

import com.mivaro.mobile.newlogin.callback.LoginCallback;
import com.mivaro.mobile.newlogin.callback.LoginServiceCallBack;
import com.mivaro.mobile.newlogin.inter.ILoginInterface;
import com.mivaro.mobile.newlogin.module.LoginRequestModel;
import com.mivaro.service.ebuy.service.user.UserService;

public class LoginProxy implements ILoginInterface {

    private LoginServiceCallBack callback;
    private UserService userService;
    private ILoginInterface delegate;
    public LoginProxy(boolean  beforeInfoClosed, UserService userService, LoginServiceCallBack callBack) {
        this.callback = callBack;
        this.userService = userService;


        // The user-service route is taken only when the pre-login info is open and a service
        // instance exists. Every other combination falls back to the network service, which is the
        // only delegate that receives the callback.
        if((!beforeInfoClosed &&  userService != null)){
            delegate = new UserServiceLoginService(userService);
        }else{
            delegate = new NetLoginService(callback);
        }

    }

    @Override
    public void login(LoginRequestModel loginRequestModel, LoginCallback loginCallback) {
        delegate.login(loginRequestModel, loginCallback);
    }
}
