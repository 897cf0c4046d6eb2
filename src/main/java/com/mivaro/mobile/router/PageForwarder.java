package com.mivaro.mobile.router;

import android.content.Context;
import android.os.Bundle;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.service.ebuy.service.base.SuningService;
import com.mivaro.service.ebuy.utils.routerUtil.IPageRouter;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

public class PageForwarder {
    /**
     * 返回首页
     */
    public static void forwardToHome(Context context, String tel) {
        // Only tel is handed to the router utility; context is not used here.
        PageRouterUtils.homeBtnForward(tel);
    }

    /**
     * Opens the page of a page code through the app's router; nothing while no router is built.
     */
    public static void pageRouter(Context context, int source, int pageCode, Bundle bundle) {
        IPageRouter router = PageRouterUtils.getInstance();
        if (router != null) {
            router.route(source, pageCode, "", bundle);
        }
    }

    /**
     * The application's service of this name, null while there is none.
     */
    public static SuningService getService(String name) {
        BaseApplication application = BaseApplication.getInstance();
        return application == null ? null : application.getService(name);
    }
}
