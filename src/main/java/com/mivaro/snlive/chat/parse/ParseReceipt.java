package com.mivaro.snlive.chat.parse;

/**
 * The frame that a ParseBody is reading: its text as it came from the connection.
 */
public class ParseReceipt {

    public final String rawMessage;

    public ParseReceipt(String rawMessage) {
        this.rawMessage = rawMessage;
    }
}
