package com.mivaro.mobile.microshop.base.version.ui;

import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;

/**
 * Tells the user the outcome of a version check that has no listener.
 */
public class UpdateTipHelper {

    /**
     * The installed version is the newest: said only when the user asked for the check.
     */
    public void showAlreadyNewest(VersionUpdateControl control) {
        if (control.isManualUpdate() && !control.silentMode) {
            SuningToast.showMessage(control.context, R.string.act_setting_lastest_version);
        }
    }

    /**
     * A newer version is offered: go on to the update way its info asks for.
     */
    public void startUpdate(VersionUpdateControl control) {
        control.dispatchUpdate();
    }

    /**
     * The check failed: said only when the user asked for it.
     */
    public void showDownloadError(VersionUpdateControl control) {
        if (control.isManualUpdate() && !control.silentMode) {
            SuningToast.showMessage(control.context, R.string.act_update_download_error);
        }
    }
}
