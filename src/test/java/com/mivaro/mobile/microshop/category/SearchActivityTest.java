package com.mivaro.mobile.microshop.category;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.host.Screen;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The search page, opened from the home search bar by a new user (no history), shows the hot words of its CMS page,
 * with the ad words of the ad slot in their places.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.libUrl = server.url() + "lib";
        UrlConfig.thumbUrl = server.url() + "thumb";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aNewUserSeesTheHotWords() throws Exception {
        server.answer("{\"data\":[{\"modelFullCode\":\"search_hot\",\"tag\":[{\"elementName\":\"rice cooker\"},"
                + "{\"elementName\":\"green tea\"},{\"elementName\":\"olive oil\"}]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("IS_HOME", true);
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class, intent).setup().visible().get();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 400 && !shown.contains("olive oil"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            Screen.shownTexts(page.getWindow().getDecorView(), shown);
        }

        assertTrue(shown.toString(), shown.contains("rice cooker") && shown.contains("green tea") && shown.contains("olive oil"));
    }

    @Test
    public void anEmptyAdSlotKeepsItsHotWordAndTheNextShowsItsAd() throws Exception {
        JsonServer ads = new JsonServer();
        String smpHost = com.mivaro.mobile.base.config2.UrlConfig.smpHost;
        com.mivaro.mobile.base.config2.UrlConfig.smpHost = ads.url() + "smp";
        try {
            ads.answer("{\"code\":\"0\",\"adType\":\"104\",\"data\":[null,{\"adWord\":\"desk lamp\"}]}");
            server.answer("{\"data\":[{\"modelFullCode\":\"search_hot\",\"tag\":[{\"elementName\":\"rice cooker\"},"
                    + "{\"elementName\":\"green tea\"},{\"elementName\":\"olive oil\"}]}]}");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("IS_HOME", true);
            SearchActivity page = Robolectric.buildActivity(SearchActivity.class, intent).setup().visible().get();
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < 400 && !shown.contains("desk lamp"); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
                shown.clear();
                Screen.shownTexts(page.getWindow().getDecorView(), shown);
            }

            assertTrue(shown.toString(), shown.contains("rice cooker") && shown.contains("desk lamp"));
        } finally {
            com.mivaro.mobile.base.config2.UrlConfig.smpHost = smpHost;
            ads.stop();
        }
    }
}
