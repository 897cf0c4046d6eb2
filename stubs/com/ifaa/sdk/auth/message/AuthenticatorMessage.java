/*
 * Stand-in for the IFAA fingerprint SDK's request message (com.ifaa.sdk): operation type, protocol version and the
 * server's request data.
 */
package com.ifaa.sdk.auth.message;

public class AuthenticatorMessage {

    private final int type;
    private final int version;
    private String data;

    public AuthenticatorMessage(int type, int version) {
        this.type = type;
        this.version = version;
    }

    public int getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
