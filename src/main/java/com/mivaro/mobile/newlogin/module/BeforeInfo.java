/*
 * Holds two boolean flags, both false until set; each setter returns this, so several settings can
 * be chained in one expression.
 */
package com.mivaro.mobile.newlogin.module;

public class BeforeInfo {
    private boolean isOpen;
    private boolean isDeleteRolloutLdc;

    public boolean isDeleteRolloutLdc() {
        return isDeleteRolloutLdc;
    }

    public BeforeInfo setDeleteRolloutLdc(boolean deleteRolloutLdc) {
        isDeleteRolloutLdc = deleteRolloutLdc;
        return this;
    }

    public BeforeInfo setOpen(boolean open) {
        isOpen = open;
        return this;
    }

    public boolean isOpen() {
        return isOpen;
    }
}
