package com.zalnera.sdk.carrieroperator;

/**
 * Where a play's content comes from, for the carrier check.
 */
public enum SourceType {
    play,
    download,
    local
}
