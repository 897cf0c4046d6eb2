package com.mivaro.mobile.im.clerk.ui.me;

import com.google.gson.Gson;
import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.control.ClerkRequest;
import com.mivaro.mobile.im.clerk.entity.ActiveIndicatorBean;

/**
 * The clerk's praise counts for the "me" page: 786 with the ActiveIndicatorBean (787 when the server
 * fails, which the page ignores).
 */
class UserInfoTask extends ClerkRequest {

    UserInfoTask(MeActivity activity) {
        // path not in the tree: guessed from the class name and the bean it reads (the clerk's activity counts)
        super(shopguide("queryActiveIndicator.do"), METHOD_GET, 786, 787);
        setHandler(activity.attachLoadingView());
        param("userId", AccountManager.getAccount().getUserId());
    }

    @Override
    protected Object parse(Object data) {
        return data == null ? new ActiveIndicatorBean() : new Gson().fromJson(data.toString(), ActiveIndicatorBean.class);
    }
}
