package com.mivaro.oneplayer.commonutils.control.model;

/**
 * One player error: the player's code and extra code, where it came from, and a message.
 */
public class ErrMsg {

    private int what;
    private int extra;
    private int type;
    private String message;

    public ErrMsg(int what, int extra, int type, String message) {
        this.what = what;
        this.extra = extra;
        this.type = type;
        this.message = message;
    }

    public int getWhat() {
        return what;
    }

    public int getExtra() {
        return extra;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ErrMsg{what=" + what + ", extra=" + extra + ", type=" + type + ", message='" + message + "'}";
    }
}
