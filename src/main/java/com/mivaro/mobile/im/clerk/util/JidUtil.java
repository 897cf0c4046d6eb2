package com.mivaro.mobile.im.clerk.util;

import android.text.TextUtils;

/**
 * Chat addresses: a user id, or a jid "id@domain/resource" that stands for it.
 */
public class JidUtil {

    /** The user id in an address ("abc@host/res" gives "abc"); a plain id stays as it is. */
    public static String toUserId(String address) {
        if (TextUtils.isEmpty(address)) {
            return address;
        }
        int at = address.indexOf('@');
        return at >= 0 ? address.substring(0, at) : address;
    }

    /**
     * The address of a user id. The chat server's domain is not in the tree and the program's
     * addresses are plain ids (see toUserId), so a plain id stays as it is.
     */
    public static String toJid(String userId) {
        return userId;
    }
}
