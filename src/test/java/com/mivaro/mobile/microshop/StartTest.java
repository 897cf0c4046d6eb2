package com.mivaro.mobile.microshop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.base.initial.GuiderActivity;
import com.mivaro.mobile.microshop.base.initial.InitialActivity;
import com.mivaro.mobile.microshop.custom.bottomtabbar.BottomTabBar;
import com.mivaro.mobile.microshop.home.HomeFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (SuningApplication from the manifest, then the launcher): the first start of a version shows the guide
 * pages, a later one goes to the main screen with its four tabs and the home page.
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
