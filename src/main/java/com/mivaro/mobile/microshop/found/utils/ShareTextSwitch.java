/*
 * Reads a remote switch that decides whether share text is on, using a separate switch key for PG
 * and non-PG goods.
 */
package com.mivaro.mobile.microshop.found.utils;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

public class ShareTextSwitch {
    public static boolean isShareTextEnabled(Context context, boolean isPG) {
        final String sen = !isPG ? SwitchManager.getInstance(context).getSwitchValue("SNEbuyShareTextSwitch", "1") :
                SwitchManager.getInstance(context).getSwitchValue("PinGouShareTextSwitch", "1");
        // Both keys default to "1", so an unset switch counts as enabled.
        return TextUtils.equals(sen, "1");
    }
}
