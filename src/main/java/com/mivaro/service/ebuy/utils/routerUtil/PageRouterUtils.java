package com.mivaro.service.ebuy.utils.routerUtil;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.pageroute.BasePageRouter;

/**
 * Access to the app's page router, the one BasePageRouter built last.
 */
public class PageRouterUtils {

    private static final String TAG = "PageRouterUtils";

    private PageRouterUtils() {
    }

    /**
     * The page router, or null while none is built.
     */
    public static IPageRouter getInstance() {
        return BasePageRouter.getInstance();
    }

    public static void homeBtnForward(String url) {
        IPageRouter router = getInstance();
        if (router == null) {
            SuningLog.e(TAG, "no page router for " + url);
            return;
        }
        router.homeBtnForward(url);
    }

    public static void homeBtnForward(String activity, String url) {
        IPageRouter router = getInstance();
        if (router == null) {
            SuningLog.e(TAG, "no page router for " + url);
            return;
        }
        router.homeBtnForward(activity, url);
    }

    /**
     * On the app's exit: the router forgets the listener of the pages that are gone.
     */
    public static void destory() {
        IPageRouter router = getInstance();
        if (router != null) {
            router.setPageRouterListener(null);
        }
    }
}
