package com.galvedor.lib.inter;

/**
 * Result of GalveDorManager.gatherUserInfo.
 */
public interface YxGatherInfoReceiver {

    void onGatherInfoSuccess(String customerId);

    void onGatherInfoFailure(String msg);
}
