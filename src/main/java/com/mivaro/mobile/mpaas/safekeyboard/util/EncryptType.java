/*
 * Type codes 1 to 3 match CipherFactory's constants; EMPTY's 4 makes it return the password
 * unchanged.
 */
package com.mivaro.mobile.mpaas.safekeyboard.util;

public enum EncryptType {
    MD5 (1),
    RSA (2),
    MD5_RSA (3),
    EMPTY(4);


    private int value;

    EncryptType(int value) {
        this.value = value;
    }
    public int getValue() {
        return this.value;
    }
}
