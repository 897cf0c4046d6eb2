package com.mivaro.snlive.chat.parse;

import org.json.JSONObject;

/**
 * The envelope as the connection sends it: the message is its "msg" member (an object, or an
 * object written as a string), its type the message's "type".
 */
public class DefaultParseBody implements ParseBody {

    @Override
    public JSONObject parseBody(JSONObject jsonObject, ParseReceipt parseReceipt) throws Exception {
        Object msg = jsonObject.opt("msg");
        if (msg instanceof JSONObject) {
            return (JSONObject) msg;
        }
        if (msg instanceof String) {
            return new JSONObject((String) msg);
        }
        return null;
    }

    @Override
    public String parseType(JSONObject jsonObject) throws Exception {
        return jsonObject.optString("type");
    }
}
