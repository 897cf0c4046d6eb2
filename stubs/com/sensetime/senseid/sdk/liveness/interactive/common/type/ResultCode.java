/*
 * Stand-in for the SenseID interactive liveness SDK's result codes (com.sensetime.senseid): the
 * codes the stand-in engine gives.
 */
package com.sensetime.senseid.sdk.liveness.interactive.common.type;

public enum ResultCode {
    OK,
    STID_E_CAPABILITY_NOT_SUPPORTED,
    STID_E_TIMEOUT,
    STID_E_CALL_API_IN_WRONG_STATE
}
