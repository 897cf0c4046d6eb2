package com.mivaro.xiaopai.suningpush.chatlist.msg.parser;

import com.mivaro.snlive.chat.parse.a;

import org.json.JSONObject;

public class CloseLiveParser extends a<String> {
    @Override
    public String parseRawString(String content) throws Exception {
        JSONObject jsonObject = new JSONObject(content);
        // Only the room id is kept; it is empty when the field is missing.
        return jsonObject.optString("toChatRoomId");
    }
}
