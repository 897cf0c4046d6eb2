package com.mivaro.mobile.pushapi;

/**
 * A message of the clerk program's push connection: its id, its operation code (what kind of
 * message it is) and its body, a JSON text.
 */
public class PushMessage {

    public String id;

    public String opCode;

    public String body;

    public PushMessage() {
    }

    public PushMessage(String id, String opCode, String body) {
        this.id = id;
        this.opCode = opCode;
        this.body = body;
    }
}
