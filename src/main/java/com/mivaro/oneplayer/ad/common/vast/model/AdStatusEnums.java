/*
 * Lists ad lifecycle states with integer codes. REQUESTED carries 11 although it is declared
 * fourth, so ordinal() and getCode() differ.
 */
package com.mivaro.oneplayer.ad.common.vast.model;

public enum AdStatusEnums {
    IDLE(0), INITED(1), REQUESTING(2), REQUESTED(11), PREPAREING(3), PREPARED(4), PLAYING(5), PAUSE(6), ADERROR(7), ADFINISH(8), STOP(9), ERROR(10);

    private int code;

    AdStatusEnums(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
