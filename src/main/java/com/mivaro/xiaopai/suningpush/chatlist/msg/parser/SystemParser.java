package com.mivaro.xiaopai.suningpush.chatlist.msg.parser;

import com.mivaro.snlive.chat.parse.ParseMethod;

/**
 * Keeps a "system" message as its text; the chat list shows it as it came.
 */
public class SystemParser implements ParseMethod<String> {
    @Override
    public String parseRawString(String content) throws Exception {
        return content;
    }
}
