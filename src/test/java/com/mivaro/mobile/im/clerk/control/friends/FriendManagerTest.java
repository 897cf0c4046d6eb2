package com.mivaro.mobile.im.clerk.control.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.im.clerk.config.AppContext;
import com.mivaro.mobile.im.clerk.entity.Friends;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Clerk chat: a customer's profile is fetched from the clerk server's friend list and kept for the chat screens. */
@RunWith(RobolectricTestRunner.class)
public class FriendManagerTest {

    private final JsonServer server = new JsonServer();
    private final String baseUrl = AppContext.BASE_URL;

    public FriendManagerTest() throws Exception {
    }

    @After
    public void restore() {
        AppContext.BASE_URL = baseUrl;
        server.stop();
    }

    @Test
    public void theCustomersProfileIsFetchedAndKept() throws Exception {
        AppContext.BASE_URL = server.url();
        server.answer("{\"successFlg\":\"1\",\"friendList\":[{\"userId\":\"cust7\",\"nickName\":\"Anna\","
                + "\"remarkName\":\"VIP Anna\",\"mobile\":\"13800000000\",\"gender\":\"2\",\"headPicType\":\"1\","
                + "\"headPicNo\":\"h9\"}]}");

        FriendManager.getInstance().loadFriend("cust7");
        Friends friend = null;
        for (int i = 0; i < 400 && friend == null; i++) {
            Thread.sleep(25);
            friend = FriendManager.getInstance().getFriend("cust7");
        }

        assertNotNull("profile not kept", friend);
        assertEquals("Anna", friend.getName());
        assertEquals("VIP Anna", friend.getNoteName());
        assertEquals(2, friend.getGender());
        assertEquals("h9", friend.getAvatarCode());
        String request = server.requests.get(0);
        assertTrue(request, request.startsWith("/suning-web-mobile/shopguide/getFriends.do?"));
        assertTrue(request, request.contains("followUserIds=cust7"));
    }
}
