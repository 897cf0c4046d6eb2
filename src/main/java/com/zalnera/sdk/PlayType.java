package com.zalnera.sdk;

/**
 * What a play is: a video on demand or a live stream. The value is the "playType" play parameter.
 */
public enum PlayType {
    VOD(1),
    LIVE(2);

    private final int value;

    PlayType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
