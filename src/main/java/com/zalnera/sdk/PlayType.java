package com.zalnera.sdk;

/**
 * What a play is: a video on demand, a live stream, a carousel (a channel of programmes played as
 * live) or a plain url. The value is the "playType" play parameter.
 */
public enum PlayType {
    VOD(1),
    LIVE(2),
    // format not in the tree: values 3 and 4 guessed from the order of the names PlayParamManager uses
    CAROUSEL(3),
    URL(4);

    private final int value;

    PlayType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
