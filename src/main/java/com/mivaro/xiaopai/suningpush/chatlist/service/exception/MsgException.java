package com.mivaro.xiaopai.suningpush.chatlist.service.exception;

/**
 * A chat message the server refused; the message is the server's text, shown to the anchor.
 */
public class MsgException extends Exception {

    public MsgException(String message) {
        super(message);
    }
}
