package com.mivaro.mobile.im.clerk.ui.messages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.communication.parser.SendingMsgList;
import com.mivaro.mobile.im.clerk.control.messages.SessionManager;
import com.mivaro.mobile.im.clerk.entity.AccountBean;
import com.mivaro.mobile.im.clerk.entity.Sessions;
import com.mivaro.mobile.im.clerk.entity.message.Messages;
import com.mivaro.mobile.microshop.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Clerk chat with a customer: reopened, it shows the latest twelve texts; pulled down at its top, the older ones. */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryTest {

    @After
    public void forgetTheUnansweredTexts() {
        // No server answers the texts sent here: their 45 s time-outs would fire in a later test.
        SendingMsgList.getInstance().reset();
    }

    @Test
    public void pullingAtTheTopShowsTheOlderTexts() throws Exception {
        AccountBean bean = new AccountBean();
        AccountBean.Account account = new AccountBean.Account();
        account.setUserId("clerk1");
        bean.setAccount(account);
        AccountManager.saveAccountInfo("token", bean);
        Sessions session = SessionManager.getInstance().createSession("cust-" + System.nanoTime(), 0, "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("SESSION", session);
        ChatActivity first = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        for (int i = 0; i < 14; i++) {
            ((EditText) first.findViewById(R.id.msg_to_type)).setText("text " + i);
            first.findViewById(R.id.send_msg).performClick();
            idle(2);
        }

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().visible().get();
        ListView list = (ListView) chat.findViewById(R.id.lv_chat);
        idle(10);
        assertEquals(12, list.getAdapter().getCount());
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 250; y += 10) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 5000, MotionEvent.ACTION_UP, 100, 250, 0));
        for (int i = 0; i < 400 && list.getAdapter().getCount() != 14; i++) {
            idle(1);
        }

        assertEquals(14, list.getAdapter().getCount());
        assertEquals("text 0", ((Messages) list.getAdapter().getItem(0)).getMsgBody().toString());
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
    }
}
