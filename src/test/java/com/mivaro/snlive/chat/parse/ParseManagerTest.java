package com.mivaro.snlive.chat.parse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivaro.xiaopai.suningpush.chatlist.msg.MsgParseSuppliers;
import com.mivaro.xiaopai.suningpush.chatlist.msg.bean.ChatBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Live chat: a frame of the live room's message connection reaches the chat list as the message its parser makes. */
@RunWith(RobolectricTestRunner.class)
public class ParseManagerTest {

    private final List<ChatMessage> received = new ArrayList<>();

    private ParseManager manager() {
        ParseManager manager = new ParseManager(new DefaultParseBody(), new MsgParseSuppliers().getParseSuppliers());
        manager.addMsgCallBack(received::add);
        return manager;
    }

    @Test
    public void aChatFrameArrivesAsTheSendersLine() {
        manager().parse("{\"roomId\":\"7\",\"msg\":{\"type\":\"CommonText\",\"fromCustNum\":\"c1\",\"fromNickName\":\"Ann\","
                + "\"content\":\"{\\\"operation\\\":\\\"CommonText\\\",\\\"data\\\":\\\"hello\\\"}\"}}");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertEquals("CommonText", received.get(0).getType());
        ChatBean line = (ChatBean) received.get(0).getData();
        assertEquals("c1", line.getUserId());
        assertEquals("Ann", line.getUname());
        assertEquals("hello", line.getMessage());
    }

    @Test
    public void aFrameOfATypeNoParserReadsIsDropped() {
        ParseManager manager = manager();
        manager.parse("{\"msg\":{\"type\":\"Unknown\",\"fromCustNum\":\"c1\"}}");
        manager.parse("{\"msg\":{\"type\":\"PushPraise\",\"count\":12}}");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertEquals(12L, received.get(0).getData());
    }
}
