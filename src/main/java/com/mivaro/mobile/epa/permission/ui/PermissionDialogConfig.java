/*
 * Holds the permission dialog's settings through chainable setters: string resource ids for the
 * tip, the allow-mode text and the settings-mode text, plus whether the dialog can be cancelled.
 * Each id defaults to 0, which the dialog treats as no tip, and cancelable defaults to true.
 */
package com.mivaro.mobile.epa.permission.ui;

public class PermissionDialogConfig {

    private int maxWidth = Integer.MAX_VALUE;
    private boolean cancelable = true;

    private int settingsContent;
    private int allowContent;
    private int tipText;

    public int getMaxWidth() {
        return maxWidth;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public int getTipText() {
        return tipText;
    }

    public PermissionDialogConfig setAllowContent(int allowContent) {
        this.allowContent = allowContent;
        return this;
    }

    public PermissionDialogConfig setTipText(int tipText) {
        this.tipText = tipText;
        return this;
    }

    public PermissionDialogConfig setSettingsContent(int settingsContent) {
        this.settingsContent = settingsContent;
        return this;
    }

    public PermissionDialogConfig setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public int getSettingsContent() {
        return settingsContent;
    }

    public int getAllowContent() {
        return allowContent;
    }
}
