package com.mivaro.mobile.im.clerk.env;

/** The name under which the chat views make sure the chat database is open: db.ChatEnvironment's. */
public class ChatEnvironment {

    public static void init() {
        com.mivaro.mobile.im.clerk.db.ChatEnvironment.getInstance();
    }
}
