/*
 * Connects a module's user interface to the app's UserService: login state, login through an open
 * screen, user profile data, and device or risk tokens. login and getUserInfo both check isLogin
 * first and answer through the caller's callback. getNewDetect turns a numeric scene code string
 * into a Collector.SCENE before asking MMUtils for a token. getDfpToken and getNewDetect turn a
 * null from their source into the empty string.
 */
package com.mivaro.mobile.microshop.suxiaopu.bridge;

import android.app.Activity;
import android.os.Bundle;

import com.mivaro.mmds.Collector;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.ActivityStack;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.mp.snmodule.user.UserInterface;
import com.mivaro.mobile.mp.snmodule.user.callback.GetUserInfoCallback;
import com.mivaro.mobile.mp.snmodule.user.callback.LoginCallback;
import com.mivaro.service.ebuy.service.user.LoginListener;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.utils.DeviceFpManager;
import com.mivaro.service.ebuy.utils.MMUtils;

import java.util.List;

public class UserBridge implements UserInterface {

    @Override
    public boolean isLogin() {
        return SuningApplication.getInstance().getUserService().isLogin();
    }

    @Override
    public void login(Activity activity, final LoginCallback callback) {
        // When the user is already logged in, status 1 is reported at once and no login screen is
        // opened.
        if (isLogin()) {
            callback.invoke(1);
            return;
        }
        // Log in through the first SuningActivity on the activity stack
        SuningActivity suningActivity = null;
        // The activity list is scanned in its stored order, and the first SuningActivity found
        // hosts the login; the activity argument is not used for this.
        List<Activity> activities = ActivityStack.getInstance().activities;
        if (activities != null && !activities.isEmpty()) {
            for (Activity activity1 :  activities) {
                if (activity1 instanceof SuningActivity) {
                    suningActivity = (SuningActivity) activity1;
                    break;
                }
            }
        }
        if (suningActivity != null) {
            suningActivity.gotoLogin(new LoginListener() {
                @Override
                public void onLoginResult(int status) {
                    // Statuses 1, 2 and 3 are passed straight through to the callback, and any
                    // other value is dropped.
                    switch (status) {
                        case 1:
                            callback.invoke(1);
                            break;
                        case 2:
                            callback.invoke(2);
                            break;
                        case 3:
                            callback.invoke(3);
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void loginWithParams(Activity activity, Bundle bundle, LoginCallback callback) {

    }

    @Override
    public String getDfpToken() {
        String token = DeviceFpManager.getToken();
        // DeviceFpManager may return null, and that null becomes the empty string.
        return token != null ? token : "";
    }

    @Override
    public String getDeviceToken() {
        return null;
    }

    @Override
    public String getNewDetect(String sceneCode) {
        Collector.SCENE scene;
        try {
            // A numeric string such as "3" becomes RUSH. A non-numeric or null string makes
            // parseInt throw NumberFormatException, so "abc" falls back to OTHER.
            scene = toScene(Integer.parseInt(sceneCode));
        } catch (NumberFormatException e) {
            scene = Collector.SCENE.OTHER;
        }
        String mmToken = MMUtils.getMMParam(SuningApplication.getInstance(), scene);
        return mmToken != null ? mmToken : "";
    }

    private Collector.SCENE toScene(int value) {
        // OTHER is the default, so 9 and any value outside 1 to 10, such as 11 or -1, map to
        // OTHER.
        Collector.SCENE scene = Collector.SCENE.OTHER;
        switch (value) {
            case 1:
                scene = Collector.SCENE.LOGIN;
                break;
            case 2:
                scene = Collector.SCENE.VOUCHER;
                break;
            case 3:
                scene = Collector.SCENE.RUSH;
                break;
            case 4:
                scene = Collector.SCENE.VOTE;
                break;
            case 5:
                scene = Collector.SCENE.SIGN;
                break;
            case 6:
                scene = Collector.SCENE.REGISTER;
                break;
            case 7:
                scene = Collector.SCENE.LOGOUT;
                break;
            case 8:
                scene = Collector.SCENE.REDPACK;
                break;
            case 9:
                scene = Collector.SCENE.OTHER;
                break;
            case 10:
                scene = Collector.SCENE.VALIDATE;
                break;
        }
        return scene;
    }

    @Override
    public void getUserInfo(GetUserInfoCallback queryCallback) {
        // When the user is logged out, the callback fails with code -1 and no bundle is built.
        if (!isLogin()) {
            queryCallback.onQueryFail(-1, "未登录");
            return;
        }
        UserService userService = SuningApplication.getInstance().getUserService();
        Bundle bundle = new Bundle();
        // userId is always put. The profile fields below are added only when the service has a
        // user info object, so a caller may get a bundle that holds only userId.
        bundle.putString("userId", userService.getCustNum());
        if (userService.getUserInfo() != null) {
            bundle.putString("userName", userService.getUserInfo().userName);
            bundle.putString("nickName", userService.getUserInfo().nickName);
            bundle.putString("headImageUrl", userService.getUserInfo().headImageUrl);
            bundle.putString("custLevelCN", userService.getUserInfo().custLevelCN);
            bundle.putString("custLevelNum", userService.getUserInfo().custLevelNum);
        }
        queryCallback.onQuerySuccess("userId", bundle);
    }
}
