package com.mivaro.mobile.im.clerk.control.app;

import android.app.Activity;

import com.mivaro.mobile.im.clerk.application.IMPlusApplication;
import com.mivaro.mobile.im.clerk.control.session.SessionManager;
import com.mivaro.mobile.im.clerk.core.ActivityRegistry;

/**
 * Ends the clerk program's session or the program itself.
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    /** Logs the clerk out of the chat session and forgets the stored login. */
    public void logout() {
        SessionManager.getInstance().logout(IMPlusApplication.getInstance());
    }

    /** Closes every open screen of the program, the given one included. */
    public void exitApp(Activity current) {
        for (Activity activity : ActivityRegistry.getInstance().getActivities(null)) {
            activity.finish();
        }
        if (current != null) {
            current.finish();
        }
    }
}
