/*
 * Keyboard layouts with fixed integer codes that are not in declaration order, so use getValue
 * rather than ordinal.
 */
package com.mivaro.mobile.mpaas.safekeyboard.util;

public enum KeyboardType {

    NUMBERPRIORITY(0),
    CHARACTER(5),
    NUMBER(3),
    CARDID(1),
    POINTNUMBER(2);

    private int value;

    KeyboardType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

}
