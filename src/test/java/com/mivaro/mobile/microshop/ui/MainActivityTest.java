package com.mivaro.mobile.microshop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.im.clerk.config.AppContext;
import com.mivaro.mobile.im.clerk.entity.message.Messages;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.ui.home.HomeFragment;
import com.mivaro.mobile.microshop.ui.mine.MineFragment;
import com.mivaro.mobile.microshop.ui.visit.VisitFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The store owner's main page: it opens showing its four tabs and, in its pager, its home, visit and mine pages, which take the page changes, results and intents it hands them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private JsonServer server;
    private String baseUrl;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        baseUrl = AppContext.BASE_URL;
        AppContext.BASE_URL = server.url();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        AppContext.BASE_URL = baseUrl;
        server.stop();
    }

    @Test
    public void opensWithItsThreePages() {
        MainActivity page = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // its four tabs show, and its pager has the page's room
        for (int tab : new int[]{R.id.frame_home_tipview, R.id.frame_wander_tipview, R.id.frame_message_tipview, R.id.frame_mine_tipview}) {
            assertTrue(page.findViewById(tab).isShown() && page.findViewById(tab).getHeight() > 0);
        }
        assertTrue(page.viewPager.getHeight() > 0);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) page.viewPager.getAdapter();
        assertEquals(4, pages.getCount());
        assertTrue(pages.getItem(0) instanceof HomeFragment);
        assertTrue(pages.getItem(2) instanceof VisitFragment);
        assertTrue(pages.getItem(3) instanceof MineFragment);
        page.viewPager.setCurrentItem(3);
        page.onActivityResult(1, Activity.RESULT_OK, null);
        page.viewPager.setCurrentItem(2);
        page.onNewIntent(new Intent());
        assertFalse(page.isFinishing());
    }

    @Test
    public void aMessageOfAChatNotKeptStillOpensThePage() {
        // As a notification of a chat that is not in the chat list starts it.
        Messages msg = new Messages();
        msg.setSession_id("s1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("msg", msg);
        MainActivity page = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(page.isFinishing());
        assertTrue(page.findViewById(R.id.frame_home_tipview).isShown());
    }
}
