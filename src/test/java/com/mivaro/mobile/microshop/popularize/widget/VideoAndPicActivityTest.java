package com.mivaro.mobile.microshop.popularize.widget;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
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

/** A commodity's short videos: the video floor shows each video's card with its title, length and author. */
@RunWith(RobolectricTestRunner.class)
public class VideoAndPicActivityTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.sumisUrl = server.url() + "sumis/";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theVideoCardsAreShown() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":[{\"id\":1,\"type\":2,\"videoDto\":{\"title\":\"Unboxing tea\",\"videoDuration\":\"30\","
                + "\"user\":{\"nick\":\"Ann\"}}},{\"id\":2,\"type\":2,\"videoDto\":{\"title\":\"Brewing rice\",\"videoDuration\":\"45\","
                + "\"user\":{\"nick\":\"Bo\"}}}]}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new IntentNavigator(caller).goToVideoAndPic("000000000101");
        Intent started = shadowOf(caller).getNextStartedActivity();

        VideoAndPicActivity page = Robolectric.buildActivity(VideoAndPicActivity.class, started).setup().visible().get();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 400 && !shown.contains("Brewing rice"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            Screen.shownTexts(page.getWindow().getDecorView(), shown);
        }

        assertTrue(shown.toString(), shown.contains("Unboxing tea") && shown.contains("Brewing rice"));
        assertTrue(shown.toString(), shown.contains("00:30") && shown.contains("Ann"));
        assertTrue(server.requests.get(0), server.requests.get(0).startsWith("/sumis/unionCV/queryUnionProductAppointHgVideo.do?page=1&size=20"));
    }
}
