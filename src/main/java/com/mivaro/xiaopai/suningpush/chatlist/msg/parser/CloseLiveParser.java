/*
 * Extracts the target chat room id from a close-live message, giving an empty string when
 * toChatRoomId is absent and throwing on malformed JSON.
 */
package com.mivaro.xiaopai.suningpush.chatlist.msg.parser;

import com.mivaro.snlive.chat.parse.ParseMethod;

import org.json.JSONObject;

public class CloseLiveParser implements ParseMethod<String> {
    @Override
    public String parseRawString(String content) throws Exception {
        JSONObject jsonObject = new JSONObject(content);
        return jsonObject.optString("toChatRoomId");
    }
}
