package com.zalnera.sdk;

/**
 * Which client the player SDK serves; the value is the "sdktype" init parameter.
 */
public enum SDKType {
    PLAYER(1),
    DLNA_DMC(2);

    private final int value;

    SDKType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
