/*
 * Turns a chat text message into a ChatBean with the sender's id and nickname and the message
 * text.
 */
package com.mivaro.xiaopai.suningpush.chatlist.msg.parser;

import com.mivaro.snlive.chat.parse.ParseMethod;
import com.mivaro.xiaopai.suningpush.chatlist.msg.bean.ChatBean;

import org.json.JSONObject;

public class ChatMsgParser implements ParseMethod<ChatBean> {

    @Override
    public ChatBean parseRawString(String content) throws Exception {
        ChatBean chatBean = new ChatBean();
        JSONObject jsonObject = new JSONObject(content);
        chatBean.setUserId(jsonObject.optString("fromCustNum"));
        chatBean.setUname(jsonObject.optString("fromNickName"));
        // The content field holds JSON encoded as a string, so it is parsed again. If content is
        // missing, optString yields an empty string and the JSONObject constructor throws.
        JSONObject jsContent = new JSONObject(jsonObject.optString("content"));
        chatBean.setMessage(jsContent.optString("data"));
        return chatBean;
    }
}
