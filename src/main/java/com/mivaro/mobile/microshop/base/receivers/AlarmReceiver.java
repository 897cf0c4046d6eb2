/*
 * Clears the stored "dmId" preference by writing an empty string when it receives the
 * "action_clear_dm_id" broadcast. Any other action is ignored.
 */
package com.mivaro.mobile.microshop.base.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;

public class AlarmReceiver extends BroadcastReceiver {

    public static boolean enabled = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        // With a null context the call ends before the intent is read.
        if (context == null) {
            return;
        }
        String action = intent.getAction();
        if ("action_clear_dm_id".equals(action)) {
            SuningSP.getInstance().putPreferencesVal("dmId", "");
        }
    }
}
