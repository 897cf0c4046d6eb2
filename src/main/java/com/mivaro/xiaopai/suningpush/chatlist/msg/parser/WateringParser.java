/*
 * Reads the watering count from a watering message, where the count sits in JSON nested as strings
 * under content and then data.
 */
package com.mivaro.xiaopai.suningpush.chatlist.msg.parser;

import com.mivaro.snlive.chat.parse.ParseMethod;

import org.json.JSONObject;

public class WateringParser implements ParseMethod<Long> {
    @Override
    public Long parseRawString(String content) throws Exception {
        
        long wateringCount = 1;
        
        JSONObject jsData = new JSONObject(content);
        String contentData = jsData.getString("content");
        if (contentData != null) {
            JSONObject jsContent = new JSONObject(contentData);
            String data = jsContent.getString("data");
            if (data != null) {
                JSONObject jsWatering = new JSONObject(data);
                // optLong returns 0 when wateringCount is absent or not a number, and that
                // replaces the starting value of 1. For example, a data object {"wateringCount":3}
                // yields 3.
                wateringCount = jsWatering.optLong("wateringCount");
            }
        }
        return wateringCount;
    }
}
