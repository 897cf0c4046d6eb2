package com.galvedor.lib.inter;

/**
 * Result of GalveDorManager.setPushSwitch.
 */
public interface GalveDorSwitchResult {

    void onSwitchSuccess(String response);

    void onSwitchFailure(String errorMessage);
}
