/*
 * Reads the sender's name and the gift name from a gift message whose payload is nested two levels
 * deep as JSON strings.
 */
package com.mivaro.xiaopai.suningpush.chatlist.msg.parser;

import com.mivaro.snlive.chat.parse.ParseMethod;
import com.mivaro.xiaopai.suningpush.chatlist.msg.bean.GiftBean;

import org.json.JSONObject;

public class GiftMsgParser implements ParseMethod<GiftBean> {


    @Override
    public GiftBean parseRawString(String content) throws Exception {
        GiftBean giftBean = new GiftBean();
        JSONObject jsonObject = new JSONObject(content);
        
        // The outer object, its content string and that object's data string are parsed in turn. A
        // missing level gives an empty string and the next constructor throws, so the parse fails
        // rather than returning a partial bean.
        String contentJson = jsonObject.optString("content");
        JSONObject jsContent = new JSONObject(contentJson);
        String data = jsContent.optString("data");
        JSONObject jsData = new JSONObject(data);
        
        if (jsData != null) {
            giftBean.uname = jsData.optString("userCustName");
            giftBean.giftName = jsData.optString("giftName");
        }

        return giftBean;
    }
}
