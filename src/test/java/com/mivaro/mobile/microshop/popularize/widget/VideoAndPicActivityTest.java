package com.mivaro.mobile.microshop.popularize.widget;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.android.controller.ActivityController;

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

    @Test
    public void aRecreatedPageShowsTheCommodityVideosOnce() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":[{\"id\":1,\"type\":2,\"videoDto\":{\"title\":\"Unboxing tea\",\"videoDuration\":\"30\","
                + "\"user\":{\"nick\":\"Ann\"}}}]}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new IntentNavigator(caller).goToVideoAndPic("000000000101");
        Intent started = shadowOf(caller).getNextStartedActivity();
        ActivityController<VideoAndPicActivity> controller = Robolectric.buildActivity(VideoAndPicActivity.class, started).setup().visible();
        waitForTitle(controller.get());

        server.requests.clear();
        controller.recreate();
        List<String> shown = waitForTitle(controller.get());

        List<String> lists = new ArrayList<>();
        for (String request : server.requests) {
            if (request.contains("Video.do?")) {
                lists.add(request);
            }
        }
        assertEquals(lists.toString(), 1, lists.size());
        assertTrue(lists.get(0), lists.get(0).startsWith("/sumis/unionCV/queryUnionProductAppointHgVideo.do?page=1&size=20"));
        assertEquals(shown.toString(), shown.indexOf("Unboxing tea"), shown.lastIndexOf("Unboxing tea"));
    }

    private static List<String> waitForTitle(Activity page) throws Exception {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 400 && !shown.contains("Unboxing tea"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            Screen.shownTexts(page.getWindow().getDecorView(), shown);
        }
        // A second list, had one been added, has had its answer by now.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shown.clear();
        Screen.shownTexts(page.getWindow().getDecorView(), shown);
        return shown;
    }
}
