package com.mivaro.mobile.im.clerk.util;

import android.content.Context;

import com.mivaro.mobile.util.NetworkUtils;

import java.io.File;

/**
 * The clerk screens' network checks (those of com.mivaro.mobile.util.NetworkUtils), and the
 * removal of a recording that was not sent.
 */
public class NetworkUtil extends NetworkUtils {

    public static boolean isAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }
}
