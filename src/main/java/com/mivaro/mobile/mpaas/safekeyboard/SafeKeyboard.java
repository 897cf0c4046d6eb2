package com.mivaro.mobile.mpaas.safekeyboard;

import com.mivaro.mobile.mpaas.safekeyboard.callback.OnReceiveKeyboardError;

/**
 * The safe keyboard's configuration: the RSA public key that wraps the one-off key of the typed
 * input, and the receiver of the keyboard's errors. Without a public key the encrypted input is
 * empty.
 */
public final class SafeKeyboard {

    private static volatile String sPublicKey;
    private static volatile OnReceiveKeyboardError sErrorCallback;

    private SafeKeyboard() {
    }

    public static String getPublicKey() {
        return sPublicKey;
    }

    public static OnReceiveKeyboardError getErrorCallback() {
        return sErrorCallback;
    }
}
