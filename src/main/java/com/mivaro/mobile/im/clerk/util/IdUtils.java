package com.mivaro.mobile.im.clerk.util;

/** The name under which the message parser turns a chat address into a user id: JidUtil's. */
public class IdUtils {

    public static String normalizeId(String address) {
        return JidUtil.toUserId(address);
    }
}
