package com.mivaro.mobile.microshop.base.version.ui;

/**
 * Receives the result of a version check instead of the update dialogs.
 */
public interface VersionInfoListener {

    /**
     * @param result true when a newer version is offered
     */
    boolean onVersionChecked(VersionUpdateControl control, Boolean result);

    /**
     * The check ended without update info.
     */
    void onVersionInfo(VersionUpdateControl control);
}
