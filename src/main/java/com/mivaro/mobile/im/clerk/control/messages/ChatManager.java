package com.mivaro.mobile.im.clerk.control.messages;

import android.content.Context;
import android.content.Intent;

import com.mivaro.mobile.im.clerk.entity.Sessions;
import com.mivaro.mobile.im.clerk.ui.messages.ChatActivity;

/**
 * Opens the chat with a customer (from the customer's card): the customer's chat from the chat
 * list, or a new one when the clerk has not talked with him yet.
 */
public class ChatManager {

    private static final ChatManager INSTANCE = new ChatManager();

    public static ChatManager getInstance() {
        return INSTANCE;
    }

    public void startChat(Context context, String customerName, String customerId) {
        Sessions session = SessionManager.getInstance().getSession(customerId);
        boolean newChat = session == null;
        if (newChat) {
            session = SessionManager.getInstance().createSession(customerId, 0, "");
            session.setTitle(customerName);
        }
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("SESSION", session);
        intent.putExtra("friendName", customerName);
        intent.putExtra("newchat", newChat);
        context.startActivity(intent);
    }
}
