/*
 * Copies the tradeMA cookie into app preferences under tradeMACookie whenever an ids_r_me cookie
 * is present.
 */
package com.mivaro.mobile.microshop.utils;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;

public class TradeMaCookieHelper {

    public static void syncTradeMaCookie() {
        String ids_r_me = SuningCaller.getInstance().getCookieValue("ids_r_me");
        String tradeMA = SuningCaller.getInstance().getCookieValue("tradeMA");
        // The guard tests ids_r_me and not tradeMA, so an empty tradeMA can still be stored.
        if (!TextUtils.isEmpty(ids_r_me)) {
            SuningSP.getInstance().putPreferencesVal("tradeMACookie", tradeMA);
        }
    }
}
