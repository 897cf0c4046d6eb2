package com.mivaro.service.ebuy.utils.routerUtil;

/**
 * Told by the page router when a page code can't be opened, to show a default page instead.
 */
public interface PageRouterListener {

    void startDefaultPage();
}
