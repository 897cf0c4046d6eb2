package com.mivaro.mobile.microshop.redpacket.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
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

/** All red-packet records: each receiver is a row of its own height, one under the other. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketRecordsListActivityTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.sumisUrl = server.url() + "sumis-web/";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theReceiversAreListedRowUnderRow() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{\"packetReceivers\":["
                + "{\"nickName\":\"Anna\",\"receiveTime\":\"2026-01-02\",\"isSend\":\"1\"},"
                + "{\"nickName\":\"Bert\",\"receiveTime\":\"2026-01-03\",\"isSend\":\"1\"}]}}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new IntentNavigator(from).goToRedPacketRecords(new Bundle());
        Activity page = Robolectric.buildActivity(RedPacketRecordsListActivity.class, shadowOf(from).getNextStartedActivity())
                .setup().visible().get();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 400 && !shown.contains("Bert"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            Screen.shownTexts(page.getWindow().getDecorView(), shown);
        }

        // A row as high as the list would leave the second one unlaid.
        assertTrue(shown.toString(), shown.contains("Anna") && shown.contains("Bert"));
    }
}
