package com.mivaro.mobile.microshop.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.microshop.R;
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

/** Daily recommended (the new page of the B31 group): today's tab lists the day's goods in a list as wide as the page. */
@RunWith(RobolectricTestRunner.class)
public class RecommendNewActivityTest {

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
    public void todaysGoodsAreListedAcrossThePage() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"commodities\":[{\"commodityCode\":\"0001\",\"supplierCode\":\"s1\","
                + "\"commodityName\":\"Jasmine Tea\"},{\"commodityCode\":\"0002\",\"supplierCode\":\"s2\",\"commodityName\":\"Oolong Tea\"}]}}");
        SuningSP.getInstance().putPreferencesVal("MRBTtest", "MRBTtestB31");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putInt("select", 0);
        new IntentNavigator(caller).goToRecommend(extras);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(RecommendNewActivity.class.getName(), started.getComponent().getClassName());

        RecommendNewActivity page = Robolectric.buildActivity(RecommendNewActivity.class, started).setup().visible().get();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 400 && !shown.contains("Oolong Tea"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            Screen.shownTexts(page.getWindow().getDecorView(), shown);
        }

        // Both rows fit: a row is as high as what it shows.
        assertTrue(shown.toString(), shown.contains("Jasmine Tea") && shown.contains("Oolong Tea"));
        assertTrue(server.requests.get(0), server.requests.get(0).startsWith("/sumis-web/everyDayRecommend/queryCommodityList.do?type=1&"));
        View list = page.findViewById(R.id.rrv_selling);
        assertEquals(((View) list.getParent()).getWidth(), list.getWidth());
    }
}
