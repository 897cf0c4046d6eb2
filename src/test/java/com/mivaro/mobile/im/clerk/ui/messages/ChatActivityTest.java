package com.mivaro.mobile.im.clerk.ui.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.communication.parser.MsgReceiveParser;
import com.mivaro.mobile.im.clerk.communication.parser.MsgReceiver;
import com.mivaro.mobile.im.clerk.communication.parser.SendingMsgList;
import com.mivaro.mobile.im.clerk.control.messages.MessagesController;
import com.mivaro.mobile.im.clerk.control.messages.SessionManager;
import com.mivaro.mobile.im.clerk.entity.AccountBean;
import com.mivaro.mobile.im.clerk.entity.Sessions;
import com.mivaro.mobile.im.clerk.entity.message.Messages;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.host.Screen;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Clerk chat with a customer: texts typed in the chat are sent, kept in the chat's store, shown as rows of the chat's list and the latest as the chat's latest message; a customer's friend card is a row too. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @After
    public void forgetTheUnansweredTexts() {
        // No server answers the texts sent here: their 45 s time-outs would fire in a later test.
        SendingMsgList.getInstance().reset();
    }

    @Test
    public void aTypedTextIsKeptInTheChatAndBecomesItsLatestMessage() throws Exception {
        AccountBean bean = new AccountBean();
        AccountBean.Account account = new AccountBean.Account();
        account.setUserId("clerk1");
        bean.setAccount(account);
        AccountManager.saveAccountInfo("token", bean);
        String customer = "cust-" + System.nanoTime();
        Sessions session = SessionManager.getInstance().createSession(customer, 0, "");
        session.setTitle("Anna");
        // as the chat list opens a chat
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("SESSION", session);
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.msg_to_type)).setText("Hello");
        shadowOf(Looper.getMainLooper()).idle();
        Screen.tap(activity.findViewById(R.id.send_msg));
        ((EditText) activity.findViewById(R.id.msg_to_type)).setText("Is the blue one in stock?");
        shadowOf(Looper.getMainLooper()).idle();
        Screen.tap(activity.findViewById(R.id.send_msg));
        ListView shown = (ListView) activity.findViewById(R.id.lv_chat);
        for (int i = 0; i < 400 && shown.getChildCount() < 2; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<Messages> kept = MessagesController.getInstance().getMessagesBySession(customer);
        assertEquals(2, kept.size());
        assertEquals("Is the blue one in stock?", kept.get(1).getMsgBody().toString());
        assertEquals("clerk1", kept.get(1).getFrom());
        assertEquals(customer, kept.get(1).getTo());
        assertEquals("", ((EditText) activity.findViewById(R.id.msg_to_type)).getText().toString());
        assertEquals("Is the blue one in stock?",
                SessionManager.getInstance().getSession(customer).getLastestMessage().toString());
        // both texts are rows the chat's list shows
        assertEquals(2, shown.getChildCount());
    }

    @Test
    public void aCustomersFriendCardIsARowOfTheChat() throws Exception {
        AccountBean bean = new AccountBean();
        AccountBean.Account account = new AccountBean.Account();
        account.setUserId("clerk1");
        bean.setAccount(account);
        AccountManager.saveAccountInfo("token", bean);
        String customer = "cust-" + System.nanoTime();
        MsgReceiver.getInstance().dealNewMsg(MsgReceiveParser.getInstance().parser("{\"genre\":\"10\",\"messageId\":\""
                + customer + "-1\",\"from\":\"" + customer + "@im.example/phone\",\"to\":\"clerk1\",\"sendate\":\""
                + System.currentTimeMillis() + "\",\"sender\":\"Anna\",\"sequence\":\"1\",\"username\":\"Bob\"}"), false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("SESSION", SessionManager.getInstance().getSession(customer));
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ListView shown = (ListView) activity.findViewById(R.id.lv_chat);
        for (int i = 0; i < 400 && shown.getChildCount() < 1; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<String> texts = new ArrayList<String>();
        Screen.shownTexts(shown, texts);
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.im_friend_card)));
    }
}
