package com.mivaro.mobile.router;

import android.content.Context;

import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

public class PageForwarder {
    /**
     * 返回首页
     */
    public static void forwardToHome(Context context, String tel) {
        // Only tel is handed to the router utility; context is not used here.
        PageRouterUtils.homeBtnForward(tel);
    }
}
