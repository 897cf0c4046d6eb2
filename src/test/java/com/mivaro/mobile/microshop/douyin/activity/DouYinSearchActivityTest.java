package com.mivaro.mobile.microshop.douyin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.host.Screen;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Douyin search, first visit (no history): the page shows the hot words of its CMS page, and
 * typing a word shows the delete mark.
 */
@RunWith(RobolectricTestRunner.class)
public class DouYinSearchActivityTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        SuningUrl.LIB_SUNING_COM = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aNewUserSeesTheHotWords() throws Exception {
        server.answer("{\"data\":[{\"modelFullCode\":\"search_hot_01\",\"tag\":[{\"elementName\":\"lip balm\"},"
                + "{\"elementName\":\"tea cup\"}]}]}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new IntentNavigator(from).goToDouYinSearch(new Bundle());
        Activity page = Robolectric.buildActivity(DouYinSearchActivity.class, shadowOf(from).getNextStartedActivity())
                .setup().visible().get();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 400 && !shown.contains("tea cup"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            Screen.shownTexts(page.getWindow().getDecorView(), shown);
        }

        assertTrue(shown.toString(), shown.contains("lip balm") && shown.contains("tea cup"));
    }

    @Test
    public void typingAWordShowsTheDeleteMark() throws Exception {
        server.answer("{\"data\":[]}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new IntentNavigator(from).goToDouYinSearch(new Bundle());
        Activity page = Robolectric.buildActivity(DouYinSearchActivity.class, shadowOf(from).getNextStartedActivity())
                .setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) page.findViewById(R.id.et_search)).setText("lip");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_search_delete).getVisibility());
    }
}
