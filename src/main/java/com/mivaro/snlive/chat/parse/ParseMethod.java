package com.mivaro.snlive.chat.parse;

/**
 * Turns the raw text of one kind of live-room message into its data (a bean, a count ...).
 */
public interface ParseMethod<T> {

    T parseRawString(String content) throws Exception;
}
