package com.mivaro.mobile.im.clerk.common;

/** The name under which the chat views make sure the chat database is open: db.ChatEnvironment's. */
public class ChatEnvironment {

    public static void refresh() {
        com.mivaro.mobile.im.clerk.db.ChatEnvironment.getInstance();
    }
}
