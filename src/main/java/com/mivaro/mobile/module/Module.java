package com.mivaro.mobile.module;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.service.ebuy.utils.routerUtil.IPageRouter;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

/**
 * What an embedded module may use of the app: the application and its page router.
 */
public class Module {

    private Module() {
    }

    public static Application getApplication() {
        return BaseApplication.getInstance();
    }

    /**
     * Opens the page of a page code through the app's router; nothing while no router is built.
     */
    public static void pageRouter(Context context, int source, String pageCode, Bundle bundle) {
        IPageRouter router = PageRouterUtils.getInstance();
        if (router != null) {
            router.route(source, pageCode, "", bundle);
        }
    }
}
