/*
 * Reads the stored logonCustnum preference, defaulting to an empty string when absent, and passes
 * it to LocationUtil.refreshLocation.
 */
package com.mivaro.mobile.microshop.base.initial;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.microshop.utils.LocationUtil;

public class SwitchSyncHelper {
    public void saveLogonCustnum() {
        LocationUtil.refreshLocation(SuningSP.getInstance().getPreferencesVal("logonCustnum", ""));
    }
}
