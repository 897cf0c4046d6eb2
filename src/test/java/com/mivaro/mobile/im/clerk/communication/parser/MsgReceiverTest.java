package com.mivaro.mobile.im.clerk.communication.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.mivaro.mobile.im.clerk.control.ClientConfig;
import com.mivaro.mobile.im.clerk.control.messages.MessagesController;
import com.mivaro.mobile.im.clerk.control.messages.SessionManager;
import com.mivaro.mobile.im.clerk.entity.Sessions;
import com.mivaro.mobile.im.clerk.entity.message.Messages;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Clerk chat with a customer: a customer's message that comes in is kept in his chat, which lists it as its latest, unread, and the clerk is notified. */
@RunWith(RobolectricTestRunner.class)
public class MsgReceiverTest {

    private static Messages textFrom(String customer, String id, String text) throws Exception {
        return MsgReceiveParser.getInstance().parser("{\"genre\":\"1\",\"messageId\":\"" + id + "\",\"from\":\""
                + customer + "@im.example/phone\",\"to\":\"clerk1\",\"sendate\":\"" + System.currentTimeMillis()
                + "\",\"sender\":\"Anna\",\"sequence\":\"1\",\"content\":\"" + text + "\"}");
    }

    @Test
    public void anIncomingTextIsKeptInTheCustomersChatAsItsLatestUnreadMessage() throws Exception {
        String customer = "cust-" + System.nanoTime();
        // this clerk has the ring switched off (the host has no ringtones)
        ClientConfig.putBoolean(32, "msg_info_ring", false);
        MsgReceiver.getInstance().dealNewMsg(textFrom(customer, customer + "-1", "Hello"), false);
        // the last message of a batch alerts the clerk
        MsgReceiver.getInstance().dealNewMsg(textFrom(customer, customer + "-2", "Still there?"), true);
        // the same message again (the server repeats it) is neither kept twice nor counted twice
        MsgReceiver.getInstance().dealNewMsg(textFrom(customer, customer + "-2", "Still there?"), false);

        assertEquals(2, MessagesController.getInstance().getMessagesBySession(customer).size());
        Sessions session = SessionManager.getInstance().getSession(customer);
        assertEquals("Anna", session.getTitle());
        assertEquals("Still there?", session.getLastestMessage().toString());
        assertEquals(2, session.getUnreadNum());

        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertFalse(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
