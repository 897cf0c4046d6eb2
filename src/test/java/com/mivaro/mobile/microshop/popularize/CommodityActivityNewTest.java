package com.mivaro.mobile.microshop.popularize;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

/** The commodity page, opened as a goods cell opens it: its head shows the commodity and its price. */
@RunWith(RobolectricTestRunner.class)
public class CommodityActivityNewTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.sucsUrl = server.url() + "sucs";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theHeadShowsTheCommodity() throws Exception {
        server.answer("{\"cmmdty\":{\"head\":{\"successFlg\":\"1\"},\"data\":{\"commodity\":{\"commodityName\":\"Green Tea Gift Box\","
                + "\"commodityCode\":\"000000000101\",\"supplierCode\":\"0000000000\",\"commodityPrice\":\"88.00\"}}},"
                + "\"picList\":[\"//img.example/1.jpg\"]}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("commodityCode", "000000000101");
        extras.putString("supplierCode", "0000000000");
        new IntentNavigator(caller).goToCommodityNew(extras);
        Intent started = shadowOf(caller).getNextStartedActivity();

        CommodityActivityNew page = Robolectric.buildActivity(CommodityActivityNew.class, started).setup().visible().get();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 400 && !shown.contains("Green Tea Gift Box"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            Screen.shownTexts(page.getWindow().getDecorView(), shown);
        }

        assertTrue(shown.toString(), shown.contains("Green Tea Gift Box"));
        assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.endsWith("88.00")));
        assertTrue(server.requests.get(0), server.requests.get(0).startsWith(
                "/sucs/api/tuike/cmmdty/promotionInfoPic.json?commodityCode=000000000101&supplierCode=0000000000&"));
    }
}
