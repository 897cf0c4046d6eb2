package com.mivaro.mobile.base.router;

import com.mivaro.service.ebuy.utils.routerUtil.IPageRouter;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

/**
 * Access to the app's page router for pages that open links (route(url)).
 */
public class Router {

    private Router() {
    }

    /**
     * The app's page router, null while none is built.
     */
    public static IPageRouter getInstance() {
        return PageRouterUtils.getInstance();
    }

    /**
     * The router that the web and mini program bridges open links through: the same one.
     */
    public static IPageRouter getBridgeInstance() {
        return getInstance();
    }
}
