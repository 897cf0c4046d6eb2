/*
 * Returns the praise count from a praise message: {"count":12} gives 12, while a missing or
 * non-numeric count gives -1.
 */
package com.mivaro.xiaopai.suningpush.chatlist.msg.parser;

import com.mivaro.snlive.chat.parse.ParseMethod;

import org.json.JSONObject;

public class PraiseParser implements ParseMethod<Long> {
    @Override
    public Long parseRawString(String content) throws Exception {
        JSONObject jsonObject = new JSONObject(content);
        return jsonObject.optLong("count", -1);
    }
}
