package com.galvedor.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.galvedor.lib.bean.YxMessage;
import com.galvedor.lib.util.MessageParser;

/**
 * Reads the push message out of the intent that a vendor's notification click starts.
 */
public class YxMessageUtils {

    /** OPPO puts the message fields into the intent extras. */
    public static YxMessage initYxMessageFromOPPO(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return null;
        }
        YxMessage message = new YxMessage();
        message.setMsgId(extras.getString(MessageParser.KEY_MSG_ID));
        message.setTitle(extras.getString(MessageParser.KEY_TITLE));
        message.setContent(extras.getString(MessageParser.KEY_CONTENT));
        message.setActionType(extras.getString(MessageParser.KEY_ACTION_TYPE));
        message.setAction(extras.getString(MessageParser.KEY_ACTION));
        message.setActionParam(extras.getString(MessageParser.KEY_ACTION_PARAM));
        return message;
    }

    /** Huawei opens the intent's URI; the message is the JSON in its query parameter key. */
    public static YxMessage initYxMessageFromHuaWei(Context context, Intent intent, String key) {
        Uri uri = intent.getData();
        if (uri == null) {
            return null;
        }
        String json = uri.getQueryParameter(key);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return MessageParser.fromJson(json);
    }
}
