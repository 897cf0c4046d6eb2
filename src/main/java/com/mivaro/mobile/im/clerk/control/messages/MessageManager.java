package com.mivaro.mobile.im.clerk.control.messages;

import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.communication.packet.PacketIdGenerator;
import com.mivaro.mobile.im.clerk.entity.Sessions;
import com.mivaro.mobile.im.clerk.entity.message.Messages;

/**
 * Sends a message the clerk made in a session: fills in its addressing, time and state, stores it
 * (which shows it), sends it (media files go up first), and moves the session to it.
 */
public class MessageManager {

    private static final MessageManager INSTANCE = new MessageManager();

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    public void sendMessage(Messages message, Sessions session, boolean publicChat) {
        MessagesController controller = MessagesController.getInstance();
        boolean groupChat = session.getSessionType() != 0;
        String to = session.getSessionId();
        // a text comes without an id (ChatActivity.sendTextMessage); the store and the chat know a message by it
        if (message.getId() == null) {
            message.setId(PacketIdGenerator.nextId());
        }
        message.setSession_id(session.getSessionId());
        message.setFrom(AccountManager.getAccount().getUserId());
        message.setTo(to);
        message.setType(groupChat ? "groupchat" : "chat");
        message.setTime(System.currentTimeMillis() + controller.getTimestamp());
        message.setSendFlag(-1);
        message.setIsRead(1);
        controller.saveAndSend(message);
        switch (message.getContentType()) {
            case 2:
                controller.uploadImage(message, to, groupChat);
                break;
            case 3:
                controller.uploadVoice(message, to, groupChat);
                break;
            case 9:
                controller.uploadVideo(message, to, groupChat);
                break;
            default:
                controller.sendNonFileMessage(message);
                break;
        }
        session.setLastestMessage(controller.getPreviewText(message));
        session.setLastestTime(message.getTime());
        SessionManager.getInstance().saveSession(session);
    }
}
