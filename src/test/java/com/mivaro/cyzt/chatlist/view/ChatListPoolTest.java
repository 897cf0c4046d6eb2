package com.mivaro.cyzt.chatlist.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivaro.cyzt.chatlist.model.ChatMsgItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Live room chat list: messages that arrive while the list is paused wait, and reach it on resume higher priority first. */
@RunWith(RobolectricTestRunner.class)
public class ChatListPoolTest {

    private static ChatMsgItem<String> item(String text, int priority) {
        ChatMsgItem<String> item = new ChatMsgItem<>();
        item.data = text;
        item.priority = priority;
        return item;
    }

    @Test
    public void pausedMessagesReachTheListOnResumeHigherPriorityFirst() {
        final List<String> shown = new ArrayList<>();
        ChatListPool<ChatMsgItem<String>> pool = new ChatListPool<>(new ChatListPool.ListView<ChatMsgItem<String>>() {
            public void add(ChatMsgItem<String> t) { shown.add(t.data); }
            public void addAll(List<ChatMsgItem<String>> list) { for (ChatMsgItem<String> t : list) shown.add(t.data); }
            public void scrollToBottom(boolean isSmooth) { }
        });
        pool.pause();
        pool.add(item("hello", 0));
        pool.add(item("gift", 2));
        pool.add(item("enter", 1));
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        assertEquals(0, shown.size());

        pool.resume();
        for (int i = 0; i < 200 && shown.size() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("[gift, enter, hello]", shown.toString());
    }
}
