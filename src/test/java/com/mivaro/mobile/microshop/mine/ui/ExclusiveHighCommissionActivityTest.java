package com.mivaro.mobile.microshop.mine.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Exclusive high-commission goods: the goods of the activity are listed. */
@RunWith(RobolectricTestRunner.class)
public class ExclusiveHighCommissionActivityTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.sumisUrl = server.url() + "sumis-web";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theGoodsOfTheActivityAreListed() throws Exception {
        server.answer("{\"data\":{\"productList\":[{\"commodityCode\":\"000000012\",\"supplierCode\":\"0070000002\","
                + "\"commodityName\":\"Lamp\"},{\"commodityCode\":\"000000013\",\"supplierCode\":\"0070000002\","
                + "\"commodityName\":\"Desk\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExclusiveHighCommissionActivity.class)
                .putExtra("activityId", "ACT100");
        ExclusiveHighCommissionActivity page = Robolectric.buildActivity(ExclusiveHighCommissionActivity.class, intent).setup().get();

        View root = page.getWindow().getDecorView();
        for (int i = 0; i < 400 && !(shows(root, "Lamp") && shows(root, "Desk")); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(server.requests.get(0), server.requests.get(0).startsWith("/sumis-web/mechanism/private/commodityInfo.do?activeId=ACT100&"));
        assertTrue(shows(root, "Lamp"));
        assertTrue(shows(root, "Desk"));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().trim().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
