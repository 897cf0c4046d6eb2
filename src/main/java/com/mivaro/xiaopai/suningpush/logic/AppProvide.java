package com.mivaro.xiaopai.suningpush.logic;

import android.content.Context;

import com.google.gson.Gson;
import com.selterel.tga.core.MdProvide;
import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdAction;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.data.DataManager;
import com.selterel.tga.data.entity.UserInfoBean;

/**
 * Registered under "AppProvider": what the app tells the module about itself. "userinfo"
 * answers the signed-in user as JSON under "info" (nothing when no account is known).
 */
public class AppProvide extends MdProvide {

    @Override
    public void registerActions() {
        addAction("userinfo", new UserInfoAction());
    }

    static class UserInfoAction extends MdAction {
        @Override
        public ActionResult invoke(Context context, RouterRequest request) throws Exception {
            UserInfoBean account = DataManager.instance().getAccountCache().getUserAccount();
            ActionResult.Builder builder = new ActionResult.Builder().code(ActionResult.CODE_SUCCESS);
            if (account != null) {
                builder.data("info", new Gson().toJson(account));
            }
            return builder.build();
        }
    }
}
