package com.galvedor.lib.util;

import android.text.TextUtils;

import com.galvedor.lib.bean.YxMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Turns what the vendor channels deliver into a YxMessage. The message fields travel as a JSON
 * object or as key-value extras with the keys msgId, title, content, actionType, action and
 * actionParam.
 */
public class MessageParser {
    public static final String KEY_MSG_ID = "msgId";
    public static final String KEY_TITLE = "title";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_ACTION_TYPE = "actionType";
    public static final String KEY_ACTION = "action";
    public static final String KEY_ACTION_PARAM = "actionParam";

    /** Parses a JSON message; text that is no JSON object gives null. */
    public static YxMessage fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            YxMessage message = new YxMessage();
            message.setMsgId(object.optString(KEY_MSG_ID, null));
            message.setTitle(object.optString(KEY_TITLE, null));
            message.setContent(object.optString(KEY_CONTENT, null));
            message.setActionType(object.optString(KEY_ACTION_TYPE, null));
            message.setAction(object.optString(KEY_ACTION, null));
            message.setActionParam(object.optString(KEY_ACTION_PARAM, null));
            return message;
        } catch (JSONException e) {
            YXLog.error("MessageParser", "[fromJson] " + e.getMessage());
            return null;
        }
    }

    /**
     * A notification message carries the fields in its extras; a pass-through message carries the
     * JSON in its content.
     */
    public static YxMessage fromMiPushMessage(MiPushMessage miPushMessage) {
        Map<String, String> extra = miPushMessage.getExtra();
        YxMessage message;
        if (extra != null && extra.containsKey(KEY_ACTION_TYPE)) {
            message = new YxMessage();
            message.setActionType(extra.get(KEY_ACTION_TYPE));
            message.setAction(extra.get(KEY_ACTION));
            message.setActionParam(extra.get(KEY_ACTION_PARAM));
            message.setMsgId(extra.get(KEY_MSG_ID));
        } else {
            message = fromJson(miPushMessage.getContent());
            if (message == null) {
                message = new YxMessage();
            }
        }
        if (TextUtils.isEmpty(message.getMsgId())) {
            message.setMsgId(miPushMessage.getMessageId());
        }
        if (TextUtils.isEmpty(message.getTitle())) {
            message.setTitle(miPushMessage.getTitle());
        }
        if (TextUtils.isEmpty(message.getContent())) {
            message.setContent(miPushMessage.getDescription());
        }
        return message;
    }
}
