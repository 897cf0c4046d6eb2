package com.mivaro.mobile.im.clerk.util;

/** The names under which MessagesController turns a chat address into a user id: JidUtil's. */
public class JidUtils {

    public static String normalizeAddress(String address) {
        return JidUtil.toUserId(address);
    }

    public static String extractUserId(String address) {
        return JidUtil.toUserId(address);
    }
}
