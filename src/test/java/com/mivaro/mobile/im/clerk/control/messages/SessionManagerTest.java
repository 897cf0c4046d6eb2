package com.mivaro.mobile.im.clerk.control.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.im.clerk.entity.Sessions;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Clerk chat list: the chats stored in the chat database are listed pinned first, then newest, with their unread counts. */
@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    private Sessions session(String id, long time, int top, int unread) {
        Sessions session = SessionManager.getInstance().createSession(id, 0, "hi " + id);
        session.setLastestTime(time);
        session.setIsTop(top);
        session.setUnreadNum(unread);
        return session;
    }

    @Test
    public void storedChatsAreListedPinnedFirstThenNewestWithTheirUnreadCounts() {
        SessionManager manager = SessionManager.getInstance();
        assertTrue(manager.saveSession(session("old", 100, 0, 2)));
        assertTrue(manager.saveSession(session("new", 300, 0, 1)));
        assertTrue(manager.saveSession(session("pinned", 50, 1, 4)));
        // a chat saved again replaces its row
        assertTrue(manager.saveSession(session("old", 200, 0, 3)));

        // the chat database may hold other chats: only these three are looked at
        ArrayList<String> order = new ArrayList<>();
        for (Sessions s : manager.getSessions()) {
            if (s.getSessionId().matches("old|new|pinned")) {
                order.add(s.getSessionId() + ":" + s.getLastestMessage());
            }
        }
        assertEquals("[pinned:hi pinned, new:hi new, old:hi old]", order.toString());
        int all = manager.getUnreadCount(null);
        assertEquals(3, all - manager.getUnreadCount("old"));

        // opening a chat marks it read
        assertTrue(manager.updateSession("pinned"));
        assertEquals(all - 4, manager.getUnreadCount(""));
        assertFalse(manager.hasSession("none"));
    }
}
