package com.mivaro.mobile.microshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabWidget;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.base.initial.GuiderActivity;
import com.mivaro.mobile.microshop.base.initial.InitialActivity;
import com.mivaro.mobile.microshop.custom.bottomtabbar.BottomTabBar;
import com.mivaro.mobile.microshop.home.HomeFragment;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.host.Screen;
import com.mivaro.mobile.newlogin.ui.LoginNewActivity;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.util.CookieKeeper;

import java.net.CookieHandler;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (SuningApplication from the manifest, then the launcher): the first start of a version shows the guide
 * pages, a later one goes to the main screen with its four tabs and the home page; a kept login is renewed at the start.
 * On a phone of 360 by 740 dp a finger reaches every control on the way from the start to the tabs and the login.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The JVM's cookie handler, which the walk's own sandbox (native graphics) replaces: the other tests' sandbox set
     * it once.
     */
    private static CookieHandler othersCookies;

    @BeforeClass
    public static void keepCookieHandler() {
        othersCookies = CookieHandler.getDefault();
    }

    @AfterClass
    public static void giveBackCookieHandler() {
        CookieHandler.setDefault(othersCookies);
    }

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

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFingerReachesTheControlsFromTheStartToTheLogin() {
        try {
            walkFromTheStartToTheLogin();
        } finally {
            // the home page chose the SDK image loader in this sandbox: later tests here start with Meteor's Glide
            Meteor.get().init(true, -1);
        }
    }

    private static void walkFromTheStartToTheLogin() {
        launch();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(launch()).getNextStartedActivity())
                .setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertReachable(main);
        Screen.touch(main.findViewById(R.id.home_a_btn_search_layout));
        assertNotNull(shadowOf(main).getNextStartedActivity());

        TabWidget tabs = ((BottomTabBar) main.findViewById(R.id.bottom_bar)).getTabHost().getTabWidget();
        Screen.touch(tabs.getChildTabViewAt(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertReachable(main);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // pages the main screen itself opened on the way up
        }
        Screen.touch(tabs.getChildTabViewAt(3));
        shadowOf(Looper.getMainLooper()).idle();
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertReachable(login);
    }

    private static void assertReachable(Activity page) {
        List<String> unreachable = new ArrayList<>();
        Screen.unreachable(page.getWindow().getDecorView(), unreachable);
        assertEquals(page + " " + unreachable, 0, unreachable.size());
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
