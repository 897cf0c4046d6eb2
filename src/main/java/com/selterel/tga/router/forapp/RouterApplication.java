package com.selterel.tga.router.forapp;

import com.selterel.tga.core.BaseApplicationLogic;
import com.selterel.tga.core.MdRouter;

/**
 * The router's part in the application's start-up and end: the providers register themselves
 * (MdRouter.registerProvider); when the application ends the router drops them.
 */
public class RouterApplication extends BaseApplicationLogic {

    @Override
    public void onTerminate() {
        MdRouter.instance().stopSelf();
    }
}
