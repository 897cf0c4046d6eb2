package com.mivaro.mobile.push.log;

import com.mivaro.mobile.util.Logger;

/**
 * The log of the push connection (the app's Logger).
 */
public class PushLog extends Logger {

    public static void logException(Object tag, Throwable tr) {
        Logger.error(tag, tr);
    }
}
