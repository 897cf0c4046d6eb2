package com.mivaro.snlive.chat.parse;

/**
 * A live-room message of a given type with its data.
 */
public class ChatMsg<T> implements ChatMessage {

    private final String type;
    private final T data;

    public ChatMsg(String type, T data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public T getData() {
        return data;
    }
}
