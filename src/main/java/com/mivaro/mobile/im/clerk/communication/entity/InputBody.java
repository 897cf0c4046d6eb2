package com.mivaro.mobile.im.clerk.communication.entity;

import com.mivaro.mobile.im.clerk.communication.json.JsonBody;
import com.mivaro.mobile.util.JsonUtils;

/**
 * The input state of a chat: who is (status "1") or is no longer typing to whom, and the read
 * state the clerk sends for a session.
 */
public class InputBody implements JsonBody {

    private String from;
    private String to;
    private String status;

    public InputBody(String from, String to, String status) {
        this.from = from;
        this.to = to;
        this.status = status;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toJson() {
        return JsonUtils.toJson(this);
    }
}
