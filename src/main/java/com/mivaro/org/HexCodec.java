package com.mivaro.org;

import java.nio.charset.StandardCharsets;

/**
 * Text to bytes and back, in UTF-8.
 */
public final class HexCodec {

    private HexCodec() {
    }

    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static String fromBytes(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
