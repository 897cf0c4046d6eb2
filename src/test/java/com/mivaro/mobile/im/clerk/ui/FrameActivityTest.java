package com.mivaro.mobile.im.clerk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import android.support.v4.app.Fragment;

import com.mivaro.mobile.im.clerk.control.messages.SessionManager;
import com.mivaro.mobile.im.clerk.entity.Sessions;
import com.mivaro.mobile.im.clerk.imageloader.GroupHeadImageInfo;
import com.mivaro.mobile.im.clerk.ui.chatlist.MessageListFragment;
import com.mivaro.mobile.im.clerk.ui.messages.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Clerk chat with customers: the chat list shows the stored chats; tapping one opens that customer's chat; a group's avatar copies as that group's. */
@RunWith(RobolectricTestRunner.class)
public class FrameActivityTest {

    @Test
    public void tappingAStoredChatOpensThatCustomersChat() throws Exception {
        String customer = "cust-" + System.nanoTime();
        Sessions stored = SessionManager.getInstance().createSession(customer, 0, "Hello");
        stored.setTitle("Anna");
        stored.setLastestTime(System.currentTimeMillis());
        stored.setIsTop(1);
        SessionManager.getInstance().saveSession(stored);

        FrameActivity activity = Robolectric.buildActivity(FrameActivity.class).setup().get();
        ListView list = null;
        int row = -1;
        for (int i = 0; i < 400 && row < 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof MessageListFragment && fragment.getView() != null) {
                    list = (ListView) fragment.getView();
                    for (int p = 0; p < list.getCount(); p++) {
                        if (customer.equals(((Sessions) list.getItemAtPosition(p)).getSessionId())) {
                            row = p;
                        }
                    }
                }
            }
        }
        assertTrue("chat not listed", row >= 0);

        list.performItemClick(null, row, row);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(customer, ((Sessions) next.getSerializableExtra("SESSION")).getSessionId());
        assertEquals("Anna", ((Sessions) next.getSerializableExtra("SESSION")).getTitle());
    }

    @Test
    public void aGroupsAvatarCopiesAsThatGroupsAvatar() {
        GroupHeadImageInfo group = new GroupHeadImageInfo("g7");

        assertEquals("group_g7", group.clone().getFileName());
    }
}
