package com.mivaro.mobile.microshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.base.initial.GuiderActivity;
import com.mivaro.mobile.microshop.base.initial.InitialActivity;
import com.mivaro.mobile.microshop.custom.bottomtabbar.BottomTabBar;
import com.mivaro.mobile.microshop.home.HomeFragment;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.util.CookieKeeper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (SuningApplication from the manifest, then the launcher): the first start of a version shows the guide
 * pages, a later one goes to the main screen with its four tabs and the home page; a kept login is renewed at the start.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsTheGuideThenTheMainScreen() {
        assertEquals(GuiderActivity.class.getName(), nextPage(launch()));
        String next = nextPage(launch());
        assertEquals(MainActivity.class.getName(), next);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BottomTabBar tabs = (BottomTabBar) main.findViewById(R.id.bottom_bar);
        assertEquals(4, tabs.getTabHost().getTabWidget().getTabCount());
        assertEquals(HomeFragment.class, tabs.getTabHost().getCurrentFragment().getClass());
    }

    @Test
    public void aKeptLoginIsRenewedAtTheStart() throws Exception {
        JsonServer server = new JsonServer();
        String passport = SuningUrl.PASSPORT_SUNING_COM;
        String sumfs = SuningUrl.SUMFS_SUNING_COM;
        try {
            SuningUrl.PASSPORT_SUNING_COM = server.url();
            SuningUrl.SUMFS_SUNING_COM = server.url();
            server.answer("{\"success\":true,\"head\":{\"successFlg\":\"1\"},\"data\":{\"sgTeamLeader\":false}}");
            CookieKeeper.saveCookiesNew("r1", "t1", "a1", "", "");
            UserService user = SuningApplication.getInstance().getUserService();

            launch();
            for (int i = 0; i < 200 && !user.isConvincedLogin(); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertTrue(server.requests.toString(), user.isConvincedLogin());
            assertEquals("/ids/login", server.requests.get(0));
            assertTrue(server.bodies.get(0), server.bodies.get(0).contains("loginChannel="));
        } finally {
            SuningUrl.PASSPORT_SUNING_COM = passport;
            SuningUrl.SUMFS_SUNING_COM = sumfs;
            SuningCaller.getInstance().removeAllCookies();
            server.stop();
        }
    }

    private static InitialActivity launch() {
        InitialActivity activity = Robolectric.buildActivity(InitialActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private static String nextPage(InitialActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }
}
