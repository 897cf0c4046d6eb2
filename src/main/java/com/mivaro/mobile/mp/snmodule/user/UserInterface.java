package com.mivaro.mobile.mp.snmodule.user;

import android.app.Activity;
import android.os.Bundle;

import com.mivaro.mobile.mp.snmodule.user.callback.GetUserInfoCallback;
import com.mivaro.mobile.mp.snmodule.user.callback.LoginCallback;

/**
 * Host side of the mini program's user: login state, login, device tokens and user info.
 */
public interface UserInterface {
    boolean isLogin();

    void login(Activity activity, LoginCallback callback);

    void loginWithParams(Activity activity, Bundle bundle, LoginCallback callback);

    String getDfpToken();

    String getDeviceToken();

    String getNewDetect(String sceneCode);

    void getUserInfo(GetUserInfoCallback callback);
}
