package com.mivaro.mobile.im.clerk.util;

import android.text.TextUtils;

import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.entity.message.Messages;

import java.io.File;

/**
 * Tests on chat messages: who sent them and whether their file is on the device.
 */
public class MessageUtils {

    /** True when the sender (a user id or a jid "id@domain/resource") is the signed-in clerk. */
    public static boolean isFromMe(String from) {
        if (TextUtils.isEmpty(from)) {
            return false;
        }
        int at = from.indexOf('@');
        String userId = at >= 0 ? from.substring(0, at) : from;
        return userId.equals(AccountManager.getAccount().getUserId());
    }

    public static boolean isOutgoing(Messages message) {
        return message != null && isFromMe(message.getFrom());
    }

    /** True when the message's media file is stored locally and not empty. */
    public static boolean isFileReady(Messages message) {
        if (message == null || TextUtils.isEmpty(message.getLocalPath())) {
            return false;
        }
        File file = new File(message.getLocalPath());
        return file.isFile() && file.length() > 0;
    }
}
