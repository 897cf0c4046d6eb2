package com.mivaro.snlive.chat.parse;

import org.json.JSONObject;

/**
 * Reads one frame of the live room's message connection: parseBody takes the message object out
 * of the frame's envelope (null: nothing to deliver), parseType names the message's type, which
 * picks its ParseMethod.
 */
public interface ParseBody {

    JSONObject parseBody(JSONObject jsonObject, ParseReceipt parseReceipt) throws Exception;

    String parseType(JSONObject jsonObject) throws Exception;
}
