package com.zalnera.sdk.carrieroperator.status;

/**
 * Result of the carrier (free data plan) check before a play on a mobile network.
 */
public enum ConfirmStatus {
    CONFIRM,
    NOT_CONFIRM,
    FREE,
    NO_NEED
}
