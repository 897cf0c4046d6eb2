package com.mivaro.mobile.im.clerk.communication.packet;

import com.mivaro.mobile.im.clerk.communication.json.JsonBody;

/**
 * A request to the chat server: its packet id, its command code and its body.
 */
public class RequestPacket {

    private String id;
    private String code;
    private JsonBody body;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public JsonBody getBody() {
        return body;
    }

    public void setBody(JsonBody body) {
        this.body = body;
    }
}
