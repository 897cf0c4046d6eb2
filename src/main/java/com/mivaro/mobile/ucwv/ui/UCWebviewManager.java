/*
 * Only logs the given user at error level when init is called; nothing else is done.
 */
package com.mivaro.mobile.ucwv.ui;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

public class UCWebviewManager {

    public static void init(Context context, String appKey, String user) {
        SuningLog.e("~~~~~~~~~~~~~~~~~", " openUC " + user);
    }

}
