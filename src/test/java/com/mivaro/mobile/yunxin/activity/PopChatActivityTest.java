package com.mivaro.mobile.yunxin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** A tap on the new-message popup opens the pop-up chat with the popup's channel, titled with its contact. */
@RunWith(RobolectricTestRunner.class)
public class PopChatActivityTest {

    @Test
    public void tapOnThePopupOpensTheChatOfItsChannel() {
        HashMap<String, String> channel = new HashMap<>();
        channel.put("channelId", "SN_001");
        channel.put("contactName", "Corner shop");
        channel.put("contactUrl", "http://127.0.0.1/head.png");
        Intent pop = new Intent(RuntimeEnvironment.getApplication(), PopMessageActivity.class);
        pop.putExtra("channelInfoMap", channel);
        pop.putExtra("msgType", "100");
        pop.putExtra("msgContent", "Your parcel is on its way");
        PopMessageActivity message = Robolectric.buildActivity(PopMessageActivity.class, pop).setup().get();
        View bubble = message.findViewById(R.id.pop_message_layout);
        bubble.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        bubble.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));

        Intent open = shadowOf(message).getNextStartedActivity();
        assertNotNull("the chat is not opened", open);
        PopChatActivity chat = Robolectric.buildActivity(PopChatActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Corner shop", ((TextView) chat.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.tx_whole_chat).getVisibility());
    }
}
