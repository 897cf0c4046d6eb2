/*
 * Sends the user back through Navigator's logout when the login type is anything other than
 * LOGIN_TYPE_ACCOUNT. With that type it does nothing, yet still answers code 8 with "success". The
 * navigation is posted to a Handler, so it runs after invoke has returned.
 */
package com.mivaro.xiaopai.suningpush.logic.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdAction;
import com.selterel.tga.core.router.RouterRequest;
import com.mivaro.xiaopai.suningpush.AppConstant;
import com.mivaro.xiaopai.suningpush.PushApplication;
import com.mivaro.xiaopai.suningpush.navigate.Navigator;

/**
 * Describe:非苏宁账号登录时，退出后直接返回登陆页面
 */

public class LoginOutAction extends MdAction {
    private Handler handler;

    /**
     * The handler is tied to the looper of the thread that builds the action, so posted logouts
     * run on that thread.
     */
    public LoginOutAction() {
        this.handler = new Handler(Looper.myLooper());
    }

    @Override
    public ActionResult invoke(Context context, RouterRequest request) throws Exception {
        Log.e("退出", "invoke");
        return logoutWrapper(context, request);

    }

    private void logout(RouterRequest request) {
        Log.e("退出", "logout");
        handler.post(new Runnable() {
            public void run() {
                Navigator.goLogout(null);
            }
        });
    }

    private ActionResult logoutWrapper(final Context context, RouterRequest request) {
        Log.e("退出", "logoutWrapper");
        //我们账号登录
        if (PushApplication.sLoginType != AppConstant.LOGIN_TYPE_ACCOUNT) {
            // The context is final so the posted runnable can still pass it to goLogout after this
            // method returns.
            handler.post(new Runnable() {
                public void run() {
                    Navigator.goLogout(context);
                }
            });
        }
        return new ActionResult.Builder().code(8).msg("success").build();

    }
}
